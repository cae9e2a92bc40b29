/*
 * Declares DataManager, the single contract through which screens read and write the session and
 * org settings kept on the device and start backend requests. The session and settings members are
 * plain synchronous getters and setters that return or store a value directly. The API members
 * instead hand back an RxJava Observable, a Retrofit Call or a LiveData, each carrying the
 * server's answer later. Most API methods take the auth token as their first String argument
 * instead of reading getAccessToken, so a caller reads the token and passes it in on each request.
 * The dashboard card fetches take a JSON body and a zone string and no token.
 */
package app.data;

import app.utils.AppConstants;
import app.ui.tutor.graph.model.CourseStatsModel;
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel;
import co.valmera.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel;
import co.valmera.app.data.model.base.AuthTokenModel;
import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.base.ForceUpdateModel;
import co.valmera.app.data.model.base.NameIdModel;
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel;
import co.valmera.app.data.model.homework.HomeworkListModel;
import co.valmera.app.data.model.batchV2.BatchesListingModel;
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel;
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel;
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse;
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse;
import co.valmera.app.data.model.chat.CreateConversationResponse;
import co.valmera.app.data.model.chatV2.CategoryPostResponseModel;
import co.valmera.app.data.model.chatV2.CategoryResponseModel;
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel;
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel;
import co.valmera.app.data.model.chatV2.filters.FiltersData;
import co.valmera.app.data.model.common.SurveyMonkey.SurveyMonkeyHash;
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsResponseModel;
import co.valmera.app.data.model.freeresources.TagsListModel;
import co.valmera.app.data.model.grow.videos.GrowVideoTemplateFormModel;
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse;
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel;
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel;
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel;
import co.valmera.app.data.model.liveClasses.LiveStreamResponseModel;
import co.valmera.app.data.model.login_signup_otp.GenerateOtp;
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse;
import co.valmera.app.data.model.notifications.NotificationRecipientsModel;
import co.valmera.app.data.model.notifications.landing.LandingScreenBaseResponseModel;
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.valmera.app.data.model.payments.settings.FeeSettingsModel;
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel;
import co.valmera.app.data.model.sms.SmsCountModel;
import co.valmera.app.data.model.sms.SmsDetailsModel;
import co.valmera.app.data.model.splash.OrgSettingsResponse;
import co.valmera.app.data.model.student.AddStudentErrorModel;
import co.valmera.app.data.model.student.TestLinkModel;
import co.valmera.app.data.model.tests.student.StudentTestStatsModelv2;
import co.valmera.app.data.model.tutordashboard.AddFacultyContactsModel;
import co.valmera.app.data.model.util.BlockedPackagesResponseModel;
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel;
import co.valmera.app.data.model.videostore.content.GetBatchContentModel;
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel;
import co.valmera.app.data.model.videostore.course.CourseListModel;
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel;
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel;
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel;
import co.valmera.app.data.model.videostore.overview.GetOverviewModel;
import co.valmera.app.data.model.videostore.overview.LikeResponseModel;
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel;
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel;
import co.valmera.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel;
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel;
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel;
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel;
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel;
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel;
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel;
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel;
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel;
import co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel;
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel;
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel;
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel;
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel;
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel;
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel;
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel;
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse;
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel;
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel;
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel;
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel;
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel;
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel;
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel;
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel;
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel;
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel;
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel;
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel;
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel;
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel;
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.Response;
import androidx.lifecycle.LiveData;
import app.data.remote.resource.ApiResource;
import co.valmera.app.data.model.jwplayer.HelpVideoData;

import java.util.ArrayList;

/**
 * The one way screens reach the backend and the saved session: the API calls (answered by
 * ApiServiceImpl, named as it names them) and the session and org settings kept on the device.
 * A Java interface so that Kotlin callers may use both {@code dataManager.accessToken} and
 * {@code getAccessToken()}.
 */
public interface DataManager extends SuspendApi {

    // region session

    String getAccessToken();

    /**
     * Pairs with getAccessToken. The API methods below take their token as a String argument, so a
     * caller that held on to an earlier value keeps sending that value until it reads
     * getAccessToken again.
     */
    void setAccessToken(String accessToken);

    /**
     * refreshAuthTokenModel takes only a JSON body and no token argument, so whatever it needs
     * from the session has to travel inside that body.
     */
    String getRefreshToken();

    void setRefreshToken(String refreshToken);

    /**
     * The expiry is a String, not a number or date, so it is kept in whatever text form the caller
     * has. saveExpiryTime, further down, takes the same kind of argument.
     */
    void setTokenExpiryTime(String expiryTime);

    /**
     * Returned as a primitive int, so no null ever comes back, even when no user has been saved.
     */
    int getUserId();

    void setUserId(int userId);

    /**
     * The type is a bare int with no enum, so callers compare it against whatever numeric codes
     * they use.
     */
    int getUserType();

    void setUserType(int userType);

    /**
     * A plain String with no Nullable mark, unlike getPhoneNumber.
     */
    String getUserName();

    void setUserName(String name);

    String getUserEmail();

    void setUserEmail(String email);

    /**
     * A separate getter from getPhoneNumber. Only that one is marked Nullable, so callers cannot
     * rely on this one to mean the same thing or to signal absence the same way.
     */
    String getUserMobile();

    void setUserMobile(String mobile);

    /**
     * Bio, date of birth, image URL and created date can only be written through this interface,
     * because no matching getters are declared here. The date of birth and created date are plain
     * Strings, so their format is whatever the caller stores.
     */
    void setUserBio(String bio);

    void setUserDob(String dob);

    void setUserImageUrl(String imageUrl);

    void setUserCreatedDate(String createdDate);

    /**
     * The student's own id. getSelectedStudentId and getSelectedUserId are separate readers for
     * the student a parent has chosen.
     */
    int getStudentId();

    void setStudentId(int studentId);

    /**
     * Parent, tutor and guest ids can only be written here. tutorId() in the tutor-screens region
     * is the reader declared for the tutor's id.
     */
    void setParentId(int parentId);

    void setTutorId(int tutorId);

    void setGuestId(int guestId);

    /**
     * Returns the children as raw JSON text, so the caller parses it into its own model.
     */
    String getChildrenJson();

    /**
     * Takes already-serialised JSON. Nothing here checks that the text is valid JSON.
     */
    void setChildrenJson(String childrenJson);

    /**
     * Parents are kept as JSON text like the children, but only a setter is declared for them.
     */
    void setParentsJson(String parentsJson);

    /**
     * Declared beside getSelectedUserId in the student region. The two are separate members, so a
     * caller should use the one whose store it means to read.
     */
    int getSelectedStudentId();

    void setSelectedStudentId(int studentId);

    /**
     * Reads back as an int, while setUserLoggedInMode takes an AppConstants.AppMode. Callers
     * therefore compare this against a numeric form of the mode, not against the enum itself.
     */
    int getUserLoggedInMode();

    void setUserLoggedInMode(AppConstants.AppMode mode);

    /**
     * The push token as last stored. getDeviceToken in the account region is also described as
     * returning the FCM token.
     */
    String getFcmToken();

    void setFcmToken(String token);

    /**
     * The flag lets a caller skip sending the push token again once it has been delivered.
     * onSessionRefresh marks it as needing to be sent again.
     */
    boolean isFcmTokenSentToServer();

    void setFcmTokenSentToServer(boolean sent);

    /**
     * Kept apart from the sent flag, so a token can be refreshed and not yet sent, and both flags
     * have to be checked before deciding to send.
     */
    boolean isFcmTokenRefreshed();

    void setFcmTokenRefreshed(boolean refreshed);

    /** Wipes the signed-in user's data; app-wide values stay. */
    void clearCache();

    // endregion

    // region org settings

    OrgSettingsResponse getOrgSettings();

    /**
     * Stores the whole settings object that getOrgSettings returns. The single-field setters below
     * each take one value on its own.
     */
    void setOrgSettings(OrgSettingsResponse orgSettings);

    /**
     * The format strings are written here at login and read through getDateTimeStampPref and
     * getTimeFormatPref in the account region.
     */
    void setDateTimeStampPref(String dateFormat);

    void setTimeFormatPref(String timeFormat);

    /**
     * Returns an ArrayList rather than a List, so callers get a concrete list type they can index
     * and change.
     */
    ArrayList<HelpVideoData> getHelpVideos();

    void setHelpVideos(ArrayList<HelpVideoData> helpVideos);

    String getCurrencySymbol();

    void setCurrencySymbol(String symbol);

    /**
     * The reader is named getPremiumPlanType and the writer setPremiumType. No getter named
     * getPremiumType exists.
     */
    String getPremiumPlanType();

    void setPremiumType(String type);

    /**
     * Takes a boxed Long, so null can be passed. The signature does not state the unit of the
     * expiry.
     */
    void setPremiumExpiry(Long expiry);

    /**
     * The status is an int, and getPremiumStatus reads it back as an int too.
     */
    void setPremiumStatus(int status);

    /**
     * The model arrives as a String, presumably serialised, and has no getter in this interface.
     */
    void setUpgradeToProModel(String model);

    /**
     * Returns GetOverviewModel.States, while setDefaultState stores a key and a name as two
     * Strings. clearState in the account region forgets the choice.
     */
    GetOverviewModel.States getStates();

    /**
     * The key comes first and the name second. Both are Strings, so passing them swapped still
     * compiles.
     */
    void setDefaultState(String key, String name);

    /**
     * The org's details as raw JSON. hasFeature, isWhitelisted and getWhiteLabelData are described
     * as reading from these details.
     */
    String getOrganizationDetailsJson();

    void setOrganizationDetailsJson(String json);

    /**
     * Despite the name, the value is a String of JSON. The caller decodes it into a map and
     * encodes it again before calling the setter.
     */
    String getYourScheduleDotHashMap();

    void setYourScheduleDotHashMap(String json);

    void setOrgName(String name);

    void setAppIconUrl(String url);

    void setOrgAppColor(String color);

    void setImgMarketing(String url);

    void setContactUs(String deeplink);

    /**
     * The feature switches from here on take int rather than boolean, so callers pass the numeric
     * value as received. Nothing in the signatures limits it to 0 or 1.
     */
    void setIsStoreEnabled(int enabled);

    void setIsGroupStudyEnabled(int enabled);

    void setIsContentStoreFeature(int enabled);

    void setIsWatermarkActive(int active);

    void setIsWebSocketEnabled(int enabled);

    void setFacebookAppId(String appId);

    void setOrgCreatedDate(String date);

    /**
     * A plain count. No getter for it is declared in this interface.
     */
    void setTotalSignedUp(int count);

    void setTotalStudyMaterial(int count);

    void setAppUsageStartDate(String date);

    void setYoutubeHtml(String html);

    void setYoutubeKey(String key);

    void setUxCamEnabled(int enabled);

    void setRestrictScreenCast(int restrict);

    void setSendSmsEnabled(int enabled);

    void setIsNewStoreUI(int enabled);

    void setNewLoader(int enabled);

    void setIsWebStoreEnabled(int enabled);

    /**
     * Stored as a String with no URL type, so no format is checked at this boundary.
     */
    void setWebStoreUrl(String url);

    void setIsDiy(int diy);

    void setIsActiveSubscriber(int active);

    void setSmsSetting(int setting);

    void setEmailSetting(int setting);

    void setNotificationSetting(int setting);

    /**
     * Written as a float. getTax, in the student region, reads it back as a float.
     */
    void setTax(float tax);

    /**
     * Takes a boxed Integer, so null can be passed to clear or leave the caretaker's tutor id
     * unset.
     */
    void setCaretakerTutorId(Integer tutorId);

    /**
     * Hashes are kept per screen, so each screen number has its own value.
     */
    String getDeeplinkHash(int screen);

    /**
     * The hash comes first and the screen number second, the reverse of what the getter's single
     * argument might suggest.
     */
    void setDeeplinkHash(String hash, int screen);

    // endregion

    // region API

    Observable<BaseResponseModel> acceptContentUpdate(String token, int courseId);

    /**
     * batchId is a String here. Other batch calls such as fetchBatchContent take it as an int, so
     * callers convert between the two.
     */
    Observable<AddFacultyContactsModel> addBatchCoowners(String token, String batchId, JsonObject body);

    Observable<AddStudentErrorModel> addBatchStudents(String token, String batchId, JsonObject body);

    /**
     * courseId is an int, and the coowners to add go in the JSON body.
     */
    Observable<FacultyAddedResponseModel> addCourseCoowner(String token, int courseId, JsonObject body);

    Observable<BaseResponseModel> addCourseToLibrary(String token, JsonObject body);

    Observable<BaseResponseModel> addLiveVideoRecharge(String token, JsonObject body);

    Observable<CartResponseModel> addNewCourseCart(String token, JsonObject body);

    /**
     * Takes no token, only the body. So do fetchCourseCoupons, fetchMaxDiscountCoupon and the
     * coupon-management fetches.
     */
    Observable<CourseCouponApplyModel> applyCourseCoupon(JsonObject body);

    Observable<BaseResponseModel> createBatchClass(String token, JsonObject body);

    Observable<CartResponseModel> createCartOrder(String token, JsonObject body);

    Observable<CreateConversationResponse> createConversation(String token, JsonObject body);

    Observable<CreateLeadResponse> createEzCredLead(String token, JsonObject body);

    /**
     * Returns the OV session model. The two calls below return CreateLiveSessionResponseModel
     * instead, so the same response handling cannot be shared without mapping.
     */
    Observable<CreateOVLiveSessionResponseModel> createOVLiveSession(String token, JsonObject body);

    Observable<CreateLiveSessionResponseModel> createScheduledLiveSession(String token, JsonObject body);

    Observable<CreateLiveSessionResponseModel> createStudentLiveSession(String token, JsonObject body);

    /**
     * Identifies the resource by a String batchCode plus an int id. Swapping the kinds does not
     * compile, but passing the wrong batch string would.
     */
    Observable<BaseResponseModel> deleteBatchResource(String token, String batchCode, int id);

    Observable<BaseResponseModel> deleteCourse(String token, int courseId);

    /**
     * Returns a Retrofit Call rather than an Observable. A Call runs once, through execute, which
     * blocks the calling thread and so cannot be used on Android's main thread, or through
     * enqueue, which runs in the background. Retrying needs clone().
     */
    Call<BaseResponseModel> deleteDevicesCall(String token, JsonObject body);

    Observable<BaseResponseModel> deleteFolders(String token, JsonObject body);

    Observable<BaseResponseModel> deleteInstallment(String token, JsonObject body);

    Observable<BaseResponseModel> deleteNotification(String token, String notificationId);

    Observable<BaseResponseModel> deleteVideoFolders(String token, JsonObject body);

    Observable<BaseResponseModel> deleteVideos(String token, JsonObject body);

    Observable<BaseResponseModel> editCourse(String token, JsonObject body);

    /**
     * courseId is a boxed Integer and can be null, while sessionId is a primitive int and always
     * has to be given.
     */
    Observable<EndLiveClassResponseModel> endLiveClass(String token, int sessionId, Integer courseId, JsonObject body);

    /**
     * The card fetches that follow share this shape: a JSON body describing the request and a zone
     * string, and no token argument.
     */
    Observable<ActionCarouselBaseResponseModel> fetchActionCarousel(JsonObject body, String zone);

    /**
     * batchCode is an int here, unlike the String batchCode of deleteBatchResource. The boxed
     * Integer arguments may be null, while the primitive ones always carry a value.
     */
    Observable<GetBatchContentModel> fetchBatchContent(String token, Integer typeId, int batchCode, int startValue, String resourceType, Integer showFreeBatches, Integer showGradeBar);

    /**
     * orgId is a boxed Integer and can be null.
     */
    Observable<NameIdModel> fetchBatchCoowner(String token, String batchCode, Integer orgId);

    /**
     * showGradeBar is a primitive int here but a boxed Integer in fetchBatchContent and fetchTags.
     */
    Observable<NameIdModel> fetchBatchSubjects(String token, int id, int showGradeBar);

    /**
     * showFreeBatches is a String here, but fetchCourseTabOrder and fetchTags take it as an
     * Integer.
     */
    Observable<BatchTabsOrderSettings> fetchBatchTabsOrder(String token, String showFreeBatches);

    /**
     * The page arguments come as limit then offset. fetchCoursesTabFilter and fetchUpcomingLive
     * take offset then limit. Both are ints, so a swap compiles and silently asks for the wrong
     * page.
     */
    Observable<BatchesListingModel> fetchBatchesListing(String token, int limit, int offset, String not_consumer_id, String sortBy, Integer isLiveBatchRequired, Integer status);

    Observable<BlockedPackagesResponseModel> fetchBlockedPackages(String token);

    Observable<CarouselCardNewResponse> fetchCarouselCardNew(JsonObject body, String zone);

    Observable<CarouselCardsWithTextBaseResponseModel> fetchCarouselCardsWithText(JsonObject body, String zone);

    Observable<CarouselEventsBaseResponseModel> fetchCarouselEvents(JsonObject body, String zone);

    Observable<CarouselFeaturedCardBaseResponseModel> fetchCarouselFeatured(JsonObject body, String zone);

    Observable<GetCategoriesModel> fetchCategories(String token, String type);

    Observable<CategoryResponseModel> fetchCategoryOrgCat(String token, String filterId);

    /**
     * The query arguments are seven consecutive Strings, then two ints. The mobile, countryExt,
     * name and email Strings can be swapped without any compile error, so they must be passed in
     * this order.
     */
    Observable<ChatUsersResponseModel> fetchChatUsers(String token, String status, String receiverType, String mobile, String countryExt, String name, String email, int orgId, int batchId);

    Observable<DynamicCardCommonResponseModel> fetchCommonDynamicCard(JsonObject body, String zone);

    /**
     * Its zone argument is named zoneCode, but it takes the same String as the other card fetches.
     */
    Observable<ContentCarouselBaseResponseModel> fetchContentCarousel(JsonObject body, String zoneCode);

    Observable<ContinueBaseResponseModel> fetchContinueCard(JsonObject body, String zone);

    /**
     * Coupon details and history take only a body and no token, unlike most tutor calls.
     */
    Observable<CouponBaseModel> fetchCouponDetails(JsonObject body);

    Observable<CouponHistoryBaseModel> fetchCouponHistory(JsonObject body);

    Observable<CourseCouponsModel> fetchCourseCoupons(JsonObject body);

    Observable<CourseFeedbackBaseResponseModel> fetchCourseFeedbackCard(JsonObject body, String zone);

    /**
     * The course status is a free String, not an enum.
     */
    Observable<CourseListModel> fetchCourseListUrl(String token, String courseStatus);

    Observable<CourseListingCardBaseResponseModel> fetchCourseListingCard(JsonObject body, String zone);

    Observable<BatchTabsOrderSettings> fetchCourseTabOrder(String token, Integer showFreeBatches);

    /**
     * showGradeBar and status are primitive ints that always have to be given, while enabled is a
     * boxed Integer that may be null.
     */
    Observable<StudentTestStatsModelv2> fetchCourseTestStats(String token, int showGradeBar, String batchId, int status, Integer enabled);

    /**
     * The order is limit then offset.
     */
    Observable<GetCourseUpdatesModel> fetchCourseUpdates(String token, int batchId, int limit, int offset);

    /**
     * The order here is offset then limit, the reverse of fetchCourseUpdates. Passing them in
     * fetchCourseUpdates order would ask for the wrong page.
     */
    Observable<CourseListModel> fetchCoursesTabFilter(String token, String type, String fetchHide, Integer isFlow, String search, String fetchBatch, int offset, int limit);

    Observable<DynamicScheduleCardResponseModel> fetchDynamicScheduleCard(JsonObject body, String zone);

    Observable<EmptyResourceBaseResponseModel> fetchEmptyResourceCard(JsonObject body, String zone);

    Observable<EzCredCardResposeModel> fetchEzCredCard(JsonObject body, String zone);

    /**
     * batchId is a boxed Integer and can be null.
     */
    Observable<FeeSettingsModel> fetchFeeSettings(String token, Integer batchId);

    Observable<FeedbackBaseResponseModel> fetchFeedbackCard(JsonObject body, String zone);

    /**
     * The page arguments are named take and skip and are boxed Integers, so either may be null.
     */
    Observable<FiltersData> fetchFilters(String token, String q, String isLeadRequired, Integer take, Integer skip);

    Observable<FixedBaseResponseModel> fetchFixedCard(JsonObject body, String zone);

    Observable<FocusContentBaseResponseModel> fetchFocusContentCard(JsonObject body, String zone);

    /**
     * The build type goes in as a String along with the token.
     */
    Observable<ForceUpdateModel> fetchForceUpdate(String token, String buildType);

    Observable<GamesCardResposeModel> fetchGamesCard(JsonObject body, String zone);

    /**
     * Takes only a JSON body and no token.
     */
    Observable<CourseStatsModel> fetchGraphResult(JsonObject body);

    Observable<InfoBaseResponseModel> fetchInfoCard(JsonObject body, String zone);

    Observable<InlineVideoResponseModel> fetchInlineVideoCard(JsonObject body, String zone);

    Observable<KycVideoCardResposeModel> fetchKycVideoCard(JsonObject body, String zone);

    /**
     * Takes only the token.
     */
    Observable<LandingScreenBaseResponseModel> fetchLandingPages(String token);

    Observable<ListingWithoutFilterBaseResponseModel> fetchListingWithoutFilter(JsonObject body, String zone);

    Observable<LiveClassesMainResponseModel> fetchLiveClassesMain(JsonObject body, String zone);

    Observable<LiveClassesNewResponseModel> fetchLiveClassesNew(JsonObject body, String zone);

    Observable<LiveStreamResponseModel> fetchLiveRecharge(String token);

    /**
     * Takes the same four arguments as fetchOrgSettingsLogin but delivers the answer as LiveData
     * wrapped in ApiResource, for callers that observe it from a lifecycle owner.
     */
    LiveData<ApiResource<OrgSettingsResponse>> fetchLoginOrgSettings(String appCountryCode, String appTimeZone, int orgId, String orgCode);

    /**
     * templateId, batchCode and courseCodeV2 are adjacent Strings, so their order is not checked
     * by the compiler.
     */
    Observable<GrowVideoTemplateFormModel> fetchMarketingTemplateForm(String token, String templateId, String batchCode, String courseCodeV2);

    Observable<CourseMaxDiscountCouponModel> fetchMaxDiscountCoupon(JsonObject body);

    Observable<NotificationRecipientsModel> fetchNotificationRecipients(String token, String type);

    Observable<OnboardingProcessModel> fetchOnboardingCard(JsonObject body, String zone);

    Observable<OrgDetailsResponse> fetchOrgDetails(String token);

    /**
     * Takes no token, only the country code, time zone, org id and org code.
     */
    Observable<OrgSettingsResponse> fetchOrgSettingsLogin(String appCountryCode, String appTimeZone, int orgId, String orgCode);

    /**
     * not_consumer_id is an int here, but a String in fetchBatchesListing.
     */
    Observable<ParticipantsResponseModel> fetchParticipants(String token, String batchCode, String filter, int not_consumer_id, int limit);

    Observable<PaymentCarouselBaseResponseModel> fetchPaymentCarousel(JsonObject body, String zone);

    /**
     * attendId is a boxed Integer here, but a primitive int in fetchTestAppearance.
     */
    Observable<GatewaysPayloadResponse> fetchPaymentGateways(String token, Integer attendId, String refId);

    Observable<PurchaseCourseResponseModel> fetchPurchaseCourse(JsonObject body, String zone);

    /**
     * orgId is passed as a String, while several calls below take it as an int or Integer.
     */
    Observable<BaseBundleModel> fetchRecommendedCourses(String token, String orgId);

    /**
     * offset is a boxed Integer and can be null, and the filter goes in the body.
     */
    Observable<FreeResourceV2ApiModel> fetchResourceFolderByBatch(String token, String orgId, Integer offset, JsonObject body);

    Observable<SafetyNetBaseResponseModel> fetchSafetyNetCard(JsonObject body, String zone);

    /**
     * Unlike the other card fetches, it takes no zone, only the body.
     */
    Observable<ItemYourScheduleCardResponseModel> fetchScheduleCard(JsonObject body);

    /**
     * fetchShareCard, fetchShareCardAlt and fetchShareCardBatch share this signature and return
     * type, so the method name alone picks which one runs.
     */
    Observable<ShareCardBaseResponseModel> fetchShareCard(JsonObject body, String zone);

    Observable<ShareCardBaseResponseModel> fetchShareCardAlt(JsonObject body, String zone);

    Observable<ShareCardBaseResponseModel> fetchShareCardBatch(JsonObject body, String zone);

    Observable<SignedPayloadResponse> fetchSignedPayload(String token, JsonObject body);

    Observable<SmsDetailsModel> fetchSmsDetails(String token);

    /**
     * The text to measure is sent in the body, and the answer comes back as SmsCountModel.
     */
    Observable<SmsCountModel> fetchSmsLength(String token, JsonObject body);

    Observable<StaggeredTextBaseResponseModel> fetchStaggeredText(JsonObject body, String zone);

    Observable<StatsCardBaseResponseModel> fetchStatsCard(JsonObject body, String zone);

    Observable<StatsTilesResponseModel> fetchStatsTiles(JsonObject body, String zone);

    /**
     * Takes only a JSON body.
     */
    Observable<FetchStoreTabsResponseModel> fetchStoreTabs(JsonObject body);

    /**
     * surveyId, collector and region are adjacent Strings after the token.
     */
    Observable<SurveyMonkeyHash> fetchSurveyMonkeyHash(String token, String surveyId, String collector, String region);

    /**
     * showFreeBatches and showGradeBar are boxed Integers and may be null, with filterType between
     * them as a String.
     */
    Observable<TagsListModel> fetchTags(String token, Integer showFreeBatches, String filterType, Integer showGradeBar);

    /**
     * attendId is a primitive int here.
     */
    Observable<TestLinkModel> fetchTestAppearance(String token, int attendId);

    Observable<TextListBaseResponseModel> fetchTextListCard(JsonObject body, String zone);

    /**
     * isScheduled is a boxed Integer that may be null. The page order is offset then limit.
     */
    Observable<UpcomingListResponseModel> fetchUpcomingLive(String token, int batchId, Integer isScheduled, int offset, int limit);

    Observable<WebViewBaseResponseModel> fetchWebViewCard(JsonObject body, String zone);

    /**
     * Takes only a body, with no zone.
     */
    Observable<FetchCardsResponseModel> fetchWelleNia(JsonObject body);

    /**
     * generateOtp and retryOtp take the same body type and return GenerateOtp, so callers can
     * handle both answers the same way.
     */
    Observable<GenerateOtp> generateOtp(JsonObject body);

    /**
     * All three filters are boxed, so any can be null. getOverview in the courses region takes
     * courseId as an int and a primitive boolean instead.
     */
    Observable<GetOverviewModel> getCourseOverview(String token, Integer courseId, Boolean isLibrary, Integer status);

    /**
     * The answer is a raw JsonObject, so the caller reads its fields by name.
     */
    Observable<JsonObject> guestLogin(JsonObject body);

    Observable<JoinHMSSessionResponseModel> joinHmsSession(String token, JsonObject body);

    Observable<BaseResponseModel> patchBatchClass(String token, JsonObject body);

    /**
     * token1 and token are both Strings, so passing them swapped still compiles.
     */
    Observable<BaseResponseModel> patchBatchFolderResource(String token1, String token, int folderId, JsonObject body);

    Observable<BaseResponseModel> patchBatchResourceVideo(String token, String batchId, int folderId, JsonObject body);

    /**
     * Shares its name with the live-region patchEnquiryActivity(String, int, JsonObject).
     * Overloads are chosen by their arguments, so this one is picked only when all five arguments
     * are given.
     */
    Observable<BaseResponseModel> patchEnquiryActivity(String token, int id, int limit, JsonObject body, Integer isWhatsappRequired);

    Observable<BaseResponseModel> patchFolder(String token, int orgId, JsonObject body);

    /**
     * The first argument is named zone, not token, although its type and position match the token
     * of other calls.
     */
    Observable<BaseResponseModel> patchNotification(String zone, String notificationId, JsonObject body);

    /**
     * orgId is a boxed Integer here, but a primitive int in patchVideoFolder and patchFolder.
     */
    Observable<BaseResponseModel> patchVideo(String token, Integer orgId, JsonObject body);

    Observable<BaseResponseModel> patchVideoFolder(String token, int orgId, JsonObject body);

    /**
     * Sends no body, only the batch id and an optional isFlow, which may be null.
     */
    Observable<BaseResponseModel> postBatchRequestStudent(String token, String batchId, Integer isFlow);

    Observable<BaseResponseModel> postBatchResources(String token, String batchId, JsonObject body);

    Observable<CategoryPostResponseModel> postCategoryMapping(String token, JsonObject body);

    Observable<BaseResponseModel> postDeviceUser(String token, JsonObject body);

    Observable<AddFacultyContactsModel> postEnquiryCaretaker(String token, JsonObject body);

    Observable<BaseResponseModel> postEventCourse(String token, Integer typeId, JsonObject body);

    Observable<AddFacultyContactsModel> postFacultyCaretaker(String token, JsonObject body);

    Observable<BaseResponseModel> postFolderBatch(String token, String batchId, JsonObject body);

    Observable<BaseResponseModel> postInstallmentAlert(String token, JsonObject body);

    Observable<BaseResponseModel> postNotification(String token, JsonObject body);

    Observable<BaseResponseModel> postResource(String token, Integer orgId, JsonObject body);

    Observable<BaseResponseModel> postStoreEvent(String token, JsonObject body);

    Observable<FreeResourceV2ApiModel> postStudentResources(String token, String batchId, Integer typeId, JsonObject body);

    /**
     * orgId comes last here, after the body, unlike calls that take it before the body.
     */
    Observable<BaseResponseModel> postTutorParents(String token, JsonObject body, int orgId);

    Observable<FreeResourceV2ApiModel> postVideoFolder(String token, Integer orgId, JsonObject body);

    Observable<BaseResponseModel> postVideoFolders(String token, JsonObject body);

    Observable<PublishUnpublishResponseModel> putCourseStatus(String token, JsonObject body);

    /**
     * token and myToken are both Strings, so their order is not checked by the compiler.
     */
    Observable<BaseResponseModel> putUrlBody(String token, String myToken, JsonObject body);

    Observable<BaseResponseModel> rechargeSms(String token, JsonObject body);

    /**
     * Takes only a body, so it can run without a valid access token.
     */
    Observable<AuthTokenModel> refreshAuthTokenModel(JsonObject body);

    /**
     * Returns a raw JsonObject like guestLogin. getGuestToken's value is described as being sent
     * at registration.
     */
    Observable<JsonObject> registerUser(JsonObject body);

    Observable<GenerateOtp> retryOtp(JsonObject body);

    Observable<SubscribeCartResponseModel> subscribeCart(String token, JsonObject body);

    Observable<BaseResponseModel> updateChatParticipants(String token, JsonObject body);

    Observable<BaseResponseModel> updateChatPermissions(String token, JsonObject body);

    Observable<BaseResponseModel> updateConversation(String token, JsonObject body);

    Observable<LikeResponseModel> updateCourseLike(String token, JsonObject body);

    Observable<BaseResponseModel> updateCoursePermissions(String token, int courseId, JsonObject body);

    Observable<BaseResponseModel> updateFeatureStatus(String token, JsonObject body);

    Observable<AddStudentErrorModel> updateParentToStudent(String token, String orgId, JsonObject body);

    /**
     * verifyUserAsync and verifyUserCall take the same body. The first answers through an
     * Observable and the second through a Retrofit Call, which the caller has to execute or
     * enqueue.
     */
    Observable<JsonObject> verifyUserAsync(JsonObject body);

    Call<JsonObject> verifyUserCall(JsonObject body);

    // endregion

    // region live

    /** The existing live session {@code sessionId} (GET v2/live/get/existing/{sessionId}). */
    Observable<GetExistingSessionResponseModel> getExistingSessionById(String token, int sessionId, Integer isAgora);

    /** Joins a student to a live session and returns it (POST v2/live/create/student). */
    Observable<GetExistingSessionResponseModel> getExistingSession(String token, JsonObject body);

    /** Starts live session {@code sessionId}, or changes its setting (PUT v2/live/start/{sessionId}). */
    Observable<CreateOVLiveSessionResponseModel> patchEnquiryActivity(String token, int sessionId, JsonObject body);

    /** Whether the device was last seen on a network. */
    boolean isNetworkConnected();

    /**
     * Only stores the flag. isNetworkConnected returns what was last set here.
     */
    void setNetworkConnected(boolean connected);

    /** The signed-in user's phone number; null when none is saved. */
    @androidx.annotation.Nullable
    String getPhoneNumber();

    // endregion

    // region student
    // The profile, its tabs, leaderboards and test stats of the student screens; getSelectedUserId is
    // the selected student's id (the store's currentParentViewingStudentId), -1 when none.

    int getSelectedUserId();

    /**
     * The student screens' calls below take the user id as an int. getSelectedUserId can supply it
     * and returns -1 when no student is selected.
     */
    Observable<co.valmera.app.data.model.studentprofile.TabsResponseModel> fetchProfileTabs(String token, int userId);

    /**
     * The basic form takes only the tab and sub-tab. fetchPerformanceData adds five String
     * filters.
     */
    Observable<co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel> fetchPerformanceBasic(String token, int userId, int tabCategoryId, int subTabId);

    /**
     * batchIdColl, courses, startDate, endDate and testType are adjacent Strings, so a swap
     * compiles. Their formats are not fixed by the signature.
     */
    Observable<co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel> fetchPerformanceData(String token, int userId, int tabCategoryId, int subTabId, String batchIdColl, String courses, String startDate, String endDate, String testType);

    /**
     * Returns a TabListResponseDataModel typed with BatchProgressModel. The same wrapper carries
     * AssignmentModel in the assignment calls.
     */
    Observable<co.valmera.app.data.model.studentprofile.TabListResponseDataModel<co.valmera.app.data.model.studentprofile.batch.BatchProgressModel>> fetchBatchProgressTab(String token, int userId, int tabCategoryId);

    Observable<co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel> fetchPaymentsTab(String token, int userId, int tabCategoryId);

    Observable<co.valmera.app.data.model.studentprofile.TabListResponseDataModel<co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel>> fetchAssignmentTabData(String token, int userId, int tabCategoryId);

    /**
     * Takes the same five String filters in the same order as fetchPerformanceData.
     */
    Observable<co.valmera.app.data.model.studentprofile.TabListResponseDataModel<co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel>> fetchAssignmentTabs(String token, int userId, int tabCategoryId, String batchIdColl, String courses, String startDate, String endDate, String testType);

    /**
     * The body comes before userId here, while updateProfileDetails takes userId before the body.
     */
    Observable<BaseResponseModel> patchProfilesUser(String token, JsonObject body, int userId);

    Observable<co.valmera.app.data.model.studentprofile.info.InfoResponseModel> fetchProfileInfo(String token, int userId, int tabCategoryId);

    Observable<BaseResponseModel> updateProfileDetails(String token, int userId, JsonObject body);

    /**
     * tutorId is a boxed Integer and may be null, while recordId and instalmentId are required
     * ints.
     */
    Observable<co.valmera.app.data.model.payments.SendReminderModel> fetchSendReminder(String token, int recordId, int instalmentId, Integer tutorId);

    /**
     * batchTestId and batchIdArray are Strings, and the page order is limit then offset.
     */
    Observable<co.valmera.app.data.model.leaderboard.LeaderboardResponse> fetchLeaderboardTestStats(String token, int testId, int limit, int offset, String batchTestId, String batchIdArray);

    Observable<co.valmera.app.data.model.leaderboard.LeaderboardResponse> fetchCourseLeaderboard(String token, int contentId, int limit, int offset, int courseId);

    /**
     * Returns a Call, so it is run with execute or enqueue rather than subscribed to.
     */
    Call<co.valmera.app.data.model.s3Upload.UploadResponseModel> getS3SignedUrl(String token, JsonObject body);

    /**
     * Takes the whole destination URL as a String, not a path, with the content type given
     * separately. The answer is a raw OkHttp ResponseBody, which the caller should close after
     * reading.
     */
    Call<okhttp3.ResponseBody> putFileUpload(String url, okhttp3.RequestBody body, String contentType);

    /** The signed-in tutor's premium status (a YesNo value). */
    int getPremiumStatus();

    /** The tax rate of the tutor's fee settings. */
    float getTax();

    /** The offline records of a course's content in a download state (3: downloaded). */
    Observable<java.util.List<app.data.content.ContentItem>> getContentItemsCount(String courseId, int status);

    /**
     * Takes the content id as a String, the same key getDownloadState reads.
     */
    void deleteDownload(String contentId);

    /** The download state of the content's offline record; -1 when none is kept. */
    int getDownloadState(String contentId);

    /**
     * Stores an access token like setAccessToken, but is declared separately. The interface does
     * not say whether the two write the same value.
     */
    void saveAccessToken(String accessToken);

    /**
     * Takes the expiry as a String, like setTokenExpiryTime.
     */
    void saveExpiryTime(String expiryTime);

    // endregion

    // region home

    /** The number of cards the dashboard shows, as it last counted them (kept for this run only). */
    int getCardCount();

    /**
     * getCardCount returns the value last set here.
     */
    void setCardCount(int count);

    /** Keeps the device-check keys the dashboard fetched (for this run only). */
    void setSafetyNetKeys(String apiKey, String nonce);

    // endregion

    // region account

    /** The org's total number of students, as its details report it. */
    void setTotalStudents(int count);

    /** The org this app is made for (its numeric id). */
    String getOrgId();

    /** The push token of this device (the FCM token). */
    String getDeviceToken();

    /** The id this device signs in with (sent as fingerprintId); made once and kept. */
    String getDeviceFingerprint();

    /** The access token a guest session had before a real login replaced it. */
    String getLastAuthToken();

    /**
     * getLastAuthToken returns what was last stored here.
     */
    void setLastAuthToken(String token);

    /** The guest session's token, sent at registration so the guest's data moves to the new account. */
    String getGuestToken();

    /** The org's login settings as kept (JSON); the saved copy writes them back. */
    String getOrgPreference();

    /**
     * getOrgPreference and getSavedOrgPreference are separate readers, so a caller that puts
     * preferences back reads the saved copy.
     */
    String getSavedOrgPreference();

    /**
     * Takes the org preference as a JSON String.
     */
    void setSavedOrgPreference(String json);

    /** The number or email the user last signed in with; the saved copy writes it back. */
    String getUserPreference();

    /**
     * A separate reader from getUserPreference, holding the kept copy.
     */
    String getSavedUserPreference();

    /**
     * Takes the value as a plain String, a number or an email.
     */
    void setSavedUserPreference(String value);

    /** The white-label (org branding) data that a logout keeps: the org's details JSON. */
    String getWhiteLabelData();

    /** Puts back what a logout keeps: the user's name, the push token and the white-label data. */
    void restoreUserData(String userName, String deviceToken, String whiteLabelData);

    /** Marks the session as new: the push token must be sent to the server again. */
    void onSessionRefresh();

    /** Forgets the state the user last chose (GetOverviewModel.States). */
    void clearState();

    /** Whether the org's details switch this feature on. */
    boolean hasFeature(String flag);

    /** Whether the org's details list this flag among the whitelisted ones. */
    boolean isWhitelisted(String flag);

    /** The org's date and time formats, as the login settings gave them. */
    String getDateTimeStampPref();

    /**
     * Reads back the format written by setTimeFormatPref.
     */
    String getTimeFormatPref();

    // endregion

    // region tutor screens

    /** The signed-in tutor's id (the caretaker's own tutor id for a caretaker). */
    int tutorId();

    /**
     * A separate member from getUserId. Nothing here says the two return the same id.
     */
    int getCurrentUserId();

    /**
     * Takes the day as a plain int, with no range stated by the signature.
     */
    Observable<BatchTimingModel> fetchBatchClass(String token, int batchId, int day);

    /**
     * Removes a class by its int id alone, with no batch argument.
     */
    Observable<BaseResponseModel> deleteBatchClass(String token, int classId);

    /**
     * The page order is limit then offset, and search is a String after them.
     */
    Observable<HomeworkListModel> fetchBatchHomeworks(String token, int batchId, int limit, int offset, String search);

    /**
     * The same arguments as fetchBatchHomeworks plus a boxed Integer studentId that may be null.
     */
    Observable<HomeworkListModel> fetchStudentHomeworks(String token, int batchId, int limit, int offset, String search, Integer studentId);

    /** Deletes folders of a batch's resources: body {"folderIdColl": [ids]}. */
    Observable<BaseResponseModel> deleteBatchResourceFolders(String token, String batchCode, JsonObject body);

    /** Adds a video to the free study material (POST v2/videos). */
    Observable<co.valmera.app.data.model.resources.AddBatchVideoResponseModel> postVideoAddBatch(String token, JsonObject body);

    /** Adds a video to a batch's study material (POST batches/{batchCode}/resources). */
    Observable<co.valmera.app.data.model.resources.AddBatchVideoResponseModel> createBatchResource(String token, String batchCode, JsonObject body);

    // endregion

    // region videostore

    /** Keeps the content item's offline record on the device. */
    void updateContentItem(app.data.content.ContentItem item);

    /** The offline download state of the content; -1 when no record is kept. */
    int getOfflineContentStatus(String id);

    /**
     * Takes the same String id as getOfflineContentStatus and returns an int progress.
     */
    int getOfflineContentProgress(String id);

    /**
     * Takes the content id as a String, like the other offline-content calls.
     */
    void deleteOfflineContent(String id);

    /**
     * courseId is a required int here.
     */
    Observable<co.valmera.app.data.model.videostore.course.GetCourseDetailModel> getCourseDetail(String token, int courseId);

    /** The course whose detail was last loaded; -1 before any. */
    int getCourseId();

    /**
     * Returns the same SubscribeCartResponseModel as subscribeCart, so both answers can share
     * handling.
     */
    Observable<SubscribeCartResponseModel> purchaseCourse(String token, JsonObject body);

    /**
     * Takes only the token.
     */
    Observable<co.valmera.app.data.model.videostore.storetabs.TabsListModel> fetchCourseTabsList(String token);

    /**
     * Takes a user id and a tab category, like the other profile-tab calls.
     */
    Observable<co.valmera.app.data.model.studentprofile.course.CoursesTabResponse> fetchCoursesTab(String token, int userId, int tabCategoryId);

    /** Whether the course survey of this hash is to be shown now; a yes counts as shown. */
    boolean shouldShowCourseSurvey(String hash);

    /** A course's faculties, a page at a time, and the faculties recommended to add (GET v2/course/coowner/{courseId}). */
    Observable<co.valmera.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel> fetchCourseCoowners(String token, int courseId, int limit, int offset, String search);

    /** Adds (status 1) or removes (status 0) a course's faculty: {facultyId, status} (PUT v2/course/coowner/{courseId}). */
    Observable<BaseResponseModel> updateCourseCoowner(String token, int courseId, JsonObject body);

    // endregion

    // region notifications and grow

    Observable<co.valmera.app.data.model.notifications.NotificationResponseModel> fetchNotifications(String token, int limit, int offset, String type, Integer studentId);

    /**
     * Takes only the token and no id. putNotificationsById targets one notification.
     */
    Observable<BaseResponseModel> putNotifications(String token);

    /**
     * The notification id is a String, as in deleteNotification.
     */
    Observable<BaseResponseModel> putNotificationsById(String token, String notificationId);

    Observable<co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel> fetchPosterFilterTags(String token);

    /**
     * categoryId comes before the page arguments, which run limit then offset.
     */
    Observable<co.valmera.app.data.model.grow.posters.PostersModel> fetchPosters(String token, int categoryId, int limit, int offset);

    Observable<co.valmera.app.data.model.grow.videos.VideoCollateralFiltersResponse> fetchVideoCollateralFilters(String token);

    /**
     * The type is a String before the page arguments, which run limit then offset.
     */
    Observable<co.valmera.app.data.model.grow.videos.VideoTemplates> fetchVideoTemplates(String token, String type, int limit, int offset);

    /** A page of the videos the user made from templates (GET v3/marketingVideoCollateral/video/list). */
    Observable<co.valmera.app.data.model.grow.videos.MyVideosTemplatesModel> fetchMyVideoTemplates(String token, int limit, int offset);

    // endregion

    // region courses

    /** The course overview (GET v2/course/{courseId}); [storeEvent] marks a fresh look after an edit or purchase. */
    Observable<GetOverviewModel> getOverview(String token, int courseId, boolean storeEvent);

    /** The list position of the kept content item with this id; -1 when none is kept. */
    int getContentPosition(String id);

    /**
     * A plain String holder. getSelectedContentId returns what setSelectedContentId last stored.
     */
    String getSelectedContentId();

    /**
     * Overwrites the selection, with no check that the id is kept offline.
     */
    void setSelectedContentId(String id);

    // endregion

    // region livestream

    /** A page of live recordings of a batch or course (GET /v2/live/classes/list/videos). */
    Observable<co.valmera.app.data.model.liveClasses.LiveClassListingResponseModel> fetchLiveVideosList(String token, Integer type, Integer entityId, String search, int limit, int offset);

    /** A live class's details (GET /v2/course/live/videos). */
    Observable<co.valmera.app.data.model.liveClasses.LiveClassInfoResponseModel> fetchLiveClassInfo(String token, Integer sessionId, Integer isAgora);

    /**
     * Takes an int id plus a JSON body, unlike the other deletes, which take only a path id.
     */
    Observable<BaseResponseModel> deleteLiveVideo(String token, int id, JsonObject body);

    // endregion

    // region dashboard

    /** The categories (or subjects) a category sheet offers, from the URL its deeplink names. */
    Observable<co.valmera.app.data.model.wellenia.courseIn.CategoryDataModel> fetchCategoryData(String token, String url);

    // endregion
}
