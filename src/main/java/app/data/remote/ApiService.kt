/*
 * Declares the app's REST endpoints for Retrofit, which builds an implementation of ApiService at
 * runtime from the annotations. Each method gives an HTTP verb and a path relative to the base
 * URL, or takes a whole URL through @Url. It also gives the x-access-token or x-cms-access-token
 * header, the query values, and a JSON body as a Gson JsonObject or a typed model. Most methods
 * return RxJava 2 Observables that emit the parsed reply once; a few return Call, LiveData or
 * suspend results. Many methods share one endpoint, above all POST /cams/graph-api, where the body
 * picks the data and the return type only picks how the reply is parsed. The interface keeps no
 * state, so every call carries its own token and, for paged lists, its own limit and offset.
 */
package app.data.remote

import androidx.lifecycle.LiveData

import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel;
import co.valmera.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel;
import co.valmera.app.data.model.attendance.GetAttendanceModel;
import co.valmera.app.data.model.attendance.StudentAttendanceModel;
import co.valmera.app.data.model.base.AddCoownerResponseV2;
import co.valmera.app.data.model.base.AuthTokenModel;
import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.base.ForceUpdateModel;
import co.valmera.app.data.model.base.NameIdModel;
import co.valmera.app.data.model.base.NameIdModelV1;
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel;
import co.valmera.app.data.model.batch.list.BatchBaseListModel;
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.batch.list.BatchListModel;
import co.valmera.app.data.model.batch.list.GetBatchesModel;
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel;
import co.valmera.app.data.model.batch.list.TotalBatchesModel;
import co.valmera.app.data.model.batch.settings.BatchSettingsModel;
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse;
import co.valmera.app.data.model.batchV2.BatchesListingModel;
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel;
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel;
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse;
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse;
import co.valmera.app.data.model.callnhelp.CallbackRequestResponse;
import co.valmera.app.data.model.caretaker.GetCaretakersModel;
import co.valmera.app.data.model.caretaker.GetTutorsModel;
import co.valmera.app.data.model.chat.ChatContactApiModel;
import co.valmera.app.data.model.chat.CreateConversationResponse;
import co.valmera.app.data.model.chatV2.CategoryPostResponseModel;
import co.valmera.app.data.model.chatV2.CategoryResponseModel;
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel;
import co.valmera.app.data.model.chatV2.ConversationMessagesResponse;
import co.valmera.app.data.model.chatV2.ConversationModelV2;
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel;
import co.valmera.app.data.model.chatV2.ReportAbusiveChat;
import co.valmera.app.data.model.chatV2.ReportConversationModel;
import co.valmera.app.data.model.chatV2.filters.FiltersData;
import co.valmera.app.data.model.cms.solutions.TestSolutionResponse;
import co.valmera.app.data.model.cms.submit.SubmitTestResponse;
import co.valmera.app.data.model.cms.test.TestGetResponse;
import co.valmera.app.data.model.cms.test.TestInstructionsResponse;
import co.valmera.app.data.model.common.SurveyMonkey.SurveyMonkeyHash;
import co.valmera.app.data.model.counselling.CounsellingModel;
import co.valmera.app.data.model.credit.CreditInfoModel;
import co.valmera.app.data.model.credit.CreditsModel;
import co.valmera.app.data.model.credit.SmsRechargeResponseModel;
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsResponseModel;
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
import co.valmera.app.data.model.wellenia.courseIn.CategoryDataModel;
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
import co.valmera.app.data.model.enquiry.EnquiryHistoryList;
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel;
import co.valmera.app.data.model.enquiry.EnquiryListModel;
import co.valmera.app.data.model.enquiry.GetTutorResponse;
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel;
import co.valmera.app.data.model.freeresources.FolderDetailModel;
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse;
import co.valmera.app.data.model.freeresources.NewAddedTagModel;
import co.valmera.app.data.model.freeresources.TagsListModel;
import co.valmera.app.data.model.gradingSetting.GradeResponse;
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel;
import co.valmera.app.data.model.grow.posters.PostersModel;
import co.valmera.app.data.model.grow.videos.CreateVideoTemplateResponseModel;
import co.valmera.app.data.model.grow.videos.GrowVideoTemplateFormModel;
import co.valmera.app.data.model.grow.videos.MyVideosTemplatesModel;
import co.valmera.app.data.model.grow.videos.VideoCollateralFiltersResponse;
import co.valmera.app.data.model.grow.videos.VideoTemplates;
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse;
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel;
import co.valmera.app.data.model.homework.AssignmentDetailModel;
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel;
import co.valmera.app.data.model.homework.AssignmentStudentModel;
import co.valmera.app.data.model.homework.CreateHomeworkResponseModel;
import co.valmera.app.data.model.homework.HomeworkListModel;
import co.valmera.app.data.model.jwplayer.JWSignatureData;
import co.valmera.app.data.model.jwplayer.SubscriberUpdateResponse;
import co.valmera.app.data.model.leaderboard.LeaderboardResponse;
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel;
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel;
import co.valmera.app.data.model.liveClasses.GetLiveSessionDetailsResponse;
import co.valmera.app.data.model.liveClasses.LiveClassInfoResponseModel;
import co.valmera.app.data.model.liveClasses.LiveClassListingResponseModel;
import co.valmera.app.data.model.liveClasses.LiveDataResponseModel;
import co.valmera.app.data.model.liveClasses.LiveStreamResponseModel;
import co.valmera.app.data.model.liveClasses.SessionEndResponseModel;
import co.valmera.app.data.model.liveClasses.courseList.CourseListResponseModel;
import co.valmera.app.data.model.login_signup_otp.GenerateOtp;
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse;
import co.valmera.app.data.model.notices.edit.NoticeHistoryEditModel;
import co.valmera.app.data.model.notices.history.GetAnnouncementResponseModel;
import co.valmera.app.data.model.notices.history.NoticeHistoryModel;
import co.valmera.app.data.model.notifications.NotificationRecipientsModel;
import co.valmera.app.data.model.notifications.NotificationResponseModel;
import co.valmera.app.data.model.notifications.landing.LandingScreenBaseResponseModel;
import co.valmera.app.data.model.offline.OfflineActivityResponse;
import co.valmera.app.data.model.parent.searchstudent.SearchStudentModel;
import co.valmera.app.data.model.payments.SendReminderModel;
import co.valmera.app.data.model.payments.TutorBankDetailsModel;
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.valmera.app.data.model.payments.ezcredit.EzCreditSchemesResponse;
import co.valmera.app.data.model.payments.feerecord.FeeRecordModel;
import co.valmera.app.data.model.payments.settings.FeeSettingsModel;
import co.valmera.app.data.model.payments.structure.FeeStructureModel;
import co.valmera.app.data.model.payments.structure.FeeStructurePostModel;
import co.valmera.app.data.model.payments.studentpayments.StudentSummaryModel;
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel;
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel;
import co.valmera.app.data.model.payments.transactions.UnpaidSummaryModel;
import co.valmera.app.data.model.payments.transactions.UpcomingSummaryModel;
import co.valmera.app.data.model.resources.AddBatchVideoResponseModel;
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel;
import co.valmera.app.data.model.resources.YoutubeItemModel;
import co.valmera.app.data.model.s3Upload.UploadResponseModel;
import co.valmera.app.data.model.s3Upload.UploadResponseModelProfile;
import co.valmera.app.data.model.safetynet.DeviceAttestationResponse;
import co.valmera.app.data.model.safetynet.SafetynetData;
import co.valmera.app.data.model.signups.AllStudentsResponse;
import co.valmera.app.data.model.signups.SignUpsModel;
import co.valmera.app.data.model.sms.SmsCountModel;
import co.valmera.app.data.model.sms.SmsDetailsModel;
import co.valmera.app.data.model.splash.OrgSettingsResponse;
import co.valmera.app.data.model.student.AddStudentErrorModel;
import co.valmera.app.data.model.student.TestLinkModel;
import co.valmera.app.data.model.student.dashboard.StudentBatchTestModel;
import co.valmera.app.data.model.student.dashboard.StudentDashboardModel;
import co.valmera.app.data.model.studentlist.StudentListModel;
import co.valmera.app.data.model.studentlist.StudentsArrayModel;
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel;
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel;
import co.valmera.app.data.model.studentprofile.TabsResponseModel;
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel;
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse;
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel;
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel;
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel;
import co.valmera.app.data.model.tabs.BottomTabsResponse;
import co.valmera.app.data.model.tests.BatchTestModel;
import co.valmera.app.data.model.tests.CreateTestOkModel;
import co.valmera.app.data.model.tests.TopicsModel;
import co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse;
import co.valmera.app.data.model.tests.stats.BatchStatsModel;
import co.valmera.app.data.model.tests.student.StudentTestStatsModelv2;
import co.valmera.app.data.model.tests.subjectiveTest.SubmitTestResponseModel;
import co.valmera.app.data.model.timetable.TimetableEventModel;
import co.valmera.app.data.model.tutorStudentdetails.StudentDetailsModel;
import co.valmera.app.data.model.tutordashboard.AddFacultyContactsModel;
import co.valmera.app.data.model.tutordashboard.TutorDashboardModel;
import co.valmera.app.data.model.user.DeleteUserApiModel;
import co.valmera.app.data.model.util.BlockedPackagesResponseModel;
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel;
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel;
import co.valmera.app.data.model.videostore.content.GetBatchContentModel;
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel;
import co.valmera.app.data.model.videostore.course.CourseListModel;
import co.valmera.app.data.model.videostore.course.GetCourseDetailModel;
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel;
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel;
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel;
import co.valmera.app.data.model.videostore.overview.GetOverviewModel;
import co.valmera.app.data.model.videostore.overview.LikeResponseModel;
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel;
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel;
import co.valmera.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel;
import co.valmera.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel;
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel;
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUserResponseModel;
import co.valmera.app.data.model.videostore.storetabs.TabsListModel;
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponRedemptionBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel;

import app.course.overview.AddressListResponse;
import app.course.overview.ShipmentAddressResponse;
import app.ui.common.videostore.store.CouponResponseModel;
import app.ui.tutor.graph.model.CourseStatsModel;
import app.ui.tutor.graph.model.CourseDetailsModel;
import app.ui.tutor.graph.model.BatchSummaryModel;
import app.ui.tutor.graph.payload.GraphApiPayloadResponse;
import app.ui.tutor.fees.record.FeeRecordResponse;

import app.data.remote.resource.ApiResource;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

interface ApiService {

    /**
     * No token header is sent, so this can run before login. orgCode fills the path and is
     * percent-encoded; a null orgCode is rejected. With orgCode "abc" and versionName "1.2" the
     * request is orgs/abc/forceUpdate?versionName=1.2, and with a null versionName it is
     * orgs/abc/forceUpdate.
     */
    @GET("orgs/{orgCode}/forceUpdate")
    fun fetchForceUpdate(
            @Path("orgCode") orgCode: String?,
            @Query(value = "versionName") versionName: String?
    ): Observable<ForceUpdateModel>

    /**
     * Every query value here is nullable. Empty strings are still sent, as
     * "search=" for example, and the server receives them as empty values rather than as absent
     * ones. When a value is null, the parameter is left out of the URL completely.
     */
    @GET("students/fees/transactions")
    fun fetchFeeTransactions(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "type") type: String?,
            @Query(value = "search") search: String?,
            @Query(value = "limit") limit: Int,
            @Query(value = "offset") offset: Int,
            @Query(value = "startDate") startDate: String?,
            @Query(value = "endDate") endDate: String?,
            @Query(value = "studentId") studentId: Int?): Observable<FeeTransactionModel>

    @GET("students/fees/summary?type=unpaid")
    fun fetchUnpaidSummaryStudent(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "search") search: String?,
            @Query(value = "startDate") startDate: String?,
            @Query(value = "endDate") endDate: String?,
            @Query(value = "studentId") studentId: Int?
    ): Observable<UnpaidSummaryModel>

    /**
     * Same request as fetchUnpaidSummaryStudent except for the fixed type=upcoming; the reply is
     * parsed as UpcomingSummaryModel.
     */
    @GET("students/fees/summary?type=upcoming")
    fun fetchUpcomingSummaryStudent(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "search") search: String?,
            @Query(value = "startDate") startDate: String?,
            @Query(value = "endDate") endDate: String?,
            @Query(value = "studentId") studentId: Int?
    ): Observable<UpcomingSummaryModel>

    /**
     * Same request again with type=paid fixed in the URL; the reply is parsed as PaidSummaryModel.
     */
    @GET("students/fees/summary?type=paid")
    fun fetchPaidSummary(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "search") search: String?,
            @Query(value = "startDate") startDate: String?,
            @Query(value = "endDate") endDate: String?,
            @Query(value = "studentId") studentId: Int?
    ): Observable<PaidSummaryModel>

    /**
     * batchCode is percent-encoded into one path segment, so a "/" in a code does not split the
     * path. The JsonObject goes out as the request body, and a null body or batchCode stops the
     * call before it is sent.
     */
    @POST("batches/{batchCode}/students")
    fun addBatchStudents(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?,
            @Body body: JsonObject?
    ): Observable<AddStudentErrorModel>

    /**
     * The leading slash makes the path resolve from the host root, so any path segments of the
     * base URL are dropped. Retrofit builds exactly the same request from patchEnquiryDetails, so
     * only the body a caller passes tells the two apart.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun patchEnquiryStatus(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "enquiryId") enquiryId: Int,
            @Body body: JsonObject?,
            @Query(value = "tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Creates an activity under the enquiry. The Int enquiryId always fills the path, and tutorId
     * is added as &tutorId=... only when it is non-null.
     */
    @POST("/enquiries/{enquiryId}/activities")
    fun postEnquiryActivity(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "enquiryId") enquiryId: Int,
            @Body body: JsonObject?,
            @Query(value = "tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Same PATCH /enquiries/{enquiryId} as patchEnquiryStatus, with the same header, body and
     * optional tutorId.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun patchEnquiryDetails(
            @Header("x-access-token") accessToken: String?,
            @Path("enquiryId") enquiryId: Int,
            @Body body: JsonObject?,
            @Query(value = "tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Both ids are required Ints. With enquiryId 5 and activityId 9 the path is
     * /enquiries/5/activities/9, and tutorId is added only when non-null.
     */
    @PATCH("/enquiries/{enquiryId}/activities/{activityId}")
    fun patchEnquiryActivity(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "enquiryId") enquiryId: Int,
            @Path(value = "activityId") activityId: Int,
            @Body body: JsonObject?,
            @Query(value = "tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    @DELETE("/enquiries/{enquiryId}")
    fun deleteEnquiry(
            @Header("x-access-token") accessToken: String?,
            @Path("enquiryId") enquiryId: Int,
            @Query(value = "tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Posts a new enquiry to the host-root path /enquiries. tutorId is an optional query value
     * next to the JSON body.
     */
    @POST("/enquiries")
    fun postEnquiry(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?,
            @Query(value = "tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * status=created is fixed in the relative URL, so this method asks only for created
     * activities. tutorId is added as &tutorId=... when non-null. With no leading slash the path
     * resolves under the base URL's own path.
     */
    @GET("v2/enquiries/{enquiryId}/activities?status=created")
    fun fetchEnquiryActivities(@Header("x-access-token") accessToken: String?,
                               @Path("enquiryId") enquiryId: Int,
                               @Query("tutorId") tutorId: Int?
    ): Observable<EnquiryListActivityModel>

    /**
     * limit and offset are nullable here. When both are null the URL carries no paging values at
     * all, unlike the methods whose Int limit and offset are always sent.
     */
    @GET("/enquiries/{enquiryId}/history")
    fun fetchEnquiryHistory(@Header("x-access-token") accessToken: String?,
                            @Path("enquiryId") enquiryId: Int,
                            @Query("limit") limit: Int?,
                            @Query("offset") offset: Int?,
                            @Query("tutorId") tutorId: Int?
    ): Observable<EnquiryHistoryList>


    /**
     * batchCode is required for the path. studentId is added only when non-null, so a null leaves
     * students/dashboard/batches/{batchCode} with no query.
     */
    @GET("students/dashboard/batches/{batchCode}")
    fun fetchStudentBatchDashboard(@Header("x-access-token") accessToken: String?,
                                   @Path("batchCode") batchCode: String?,
                                   @Query(value = "studentId") studentId: Int?
    ): Observable<StudentBatchTestModel>

    /**
     * With a null studentId this is a bare GET students/dashboard; otherwise ?studentId=... is
     * added.
     */
    @GET("students/dashboard")
    fun fetchStudentDashboard(@Header("x-access-token") accessToken: String?,
                              @Query(value = "studentId") studentId: Int?
    ): Observable<StudentDashboardModel>

    /**
     * Query values drop out of the URL when they are null, and non-null strings are sent even
     * when empty. Note that the query key
     * "activitystatus" is all lowercase, while the Kotlin name activityStatus is not.
     */
    @GET("v2/enquiries")
    fun fetchEnquiries(
            @Header("x-access-token") accessToken: String?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("sort") sort: String?,
            @Query("search") search: String?,
            @Query("followUpType") followUpType: String?,
            @Query("status") status: String?,
            @Query("tutorId") tutorId: Int?,
            @Query("startDate") startDate: String?,
            @Query("endDate") endDate: String?,
            @Query("source") source: String?,
            @Query("activitystatus") activityStatus: String?,
            @Query("assignedLead") assignedLead: String?,
            @Query("subject") subject: String?
    ): Observable<EnquiryListModel>


    /**
     * The JSON body goes through the converter as it is; Retrofit rejects a null body with "Body
     * parameter value must not be null". rechargeSms posts to v2/org/smsRecharge instead of this
     * v3 path.
     */
    @POST("v3/redeemCoins/smsRecharge")
    fun postSmsRecharge(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<SmsRechargeResponseModel>

    /**
     * limit and offset are non-null Ints, so both are always in the URL, as in
     * credits?limit=10&offset=20.
     */
    @GET("credits")
    fun fetchCredits(@Header("x-access-token") accessToken: String?,
                     @Query(value = "limit") limit: Int,
                     @Query(value = "offset") offset: Int
    ): Observable<CreditsModel>

    /**
     * Sends no x-access-token header, only the body. It returns a Call, which runs once through
     * execute() on the calling thread or enqueue() with a callback; a retry needs clone().
     * refreshAuthTokenModel posts to the same path but returns an Observable.
     */
    @POST("users/refreshAccessToken")
    fun refreshAccessToken(@Body body: JsonObject?): Call<AuthTokenModel>

    /**
     * The only input is the token; a null token leaves the header out instead of failing.
     */
    @GET("payments/accounts")
    fun fetchBankAccounts(
            @Header("x-access-token") accessToken: String?
    ): Observable<TutorBankDetailsModel>

    /**
     * A PUT to the host-root path /v2/course/edit. Only the JSON body says which course is edited,
     * because the URL has no id.
     */
    @PUT("/v2/course/edit")
    fun editCourse(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * This has the same path and method as patchFeesSettingsAlt. Both exist, and they send identical
     * requests.
     */
    @PATCH("/fees/settings")
    fun patchFeesSettings(@Header("x-access-token") accessToken: String?, @Body body: JsonObject?,
                          @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * A GET from the host root; tutorId is added only when non-null.
     */
    @GET("/fees/settings")
    fun fetchFeeSettings(@Header("x-access-token") accessToken: String?,
                         @Query("tutorId") tutorId: Int?
    ): Observable<FeeSettingsModel>


    /**
     * Takes a JsonElement instead of a JsonObject, so the body may be a JSON array as well as an
     * object. patchFeeStructure takes the same type.
     */
    @POST("/fees/structure")
    fun postFeeStructure(@Header("x-access-token") accessToken: String?,
                         @Body body: com.google.gson.JsonElement?,
                         @Query(value = "tutorId") tutorId: Int?
    ): Observable<FeeStructurePostModel>

    /**
     * All three query values are nullable Ints, so a call with all nulls is a bare GET
     * /fees/structure.
     */
    @GET("/fees/structure")
    fun fetchFeeStructure(@Header("x-access-token") accessToken: String?,
                          @Query("limit") limit: Int?,
                          @Query("offset") offset: Int?,
                          @Query(value = "tutorId") tutorId: Int?
    ): Observable<FeeStructureModel>

    /**
     * The same path as postFeeStructure with PATCH, also taking a JsonElement body.
     */
    @PATCH("/fees/structure")
    fun patchFeeStructure(@Header("x-access-token") accessToken: String?,
                          @Body body: com.google.gson.JsonElement?,
                          @Query(value = "tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * The Int structureId always fills the path, as in /fees/structure/12, and tutorId is added
     * only when set.
     */
    @DELETE("/fees/structure/{structureId}")
    fun deleteFeeStructure(@Header("x-access-token") accessToken: String?,
                           @Path("structureId") structureId: Int,
                           @Query(value = "tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * The tutor-side transaction list at host-root /fees/transactions. limit and offset are always
     * sent. batchIds is a single String query value, so any list of ids must already be joined
     * into one string before the call.
     */
    @GET("/fees/transactions")
    fun fetchFeeTransactionsTutor(@Header("x-access-token") accessToken: String?,
                                  @Query("type") type: String?,
                                  @Query("search") search: String?,
                                  @Query("limit") limit: Int,
                                  @Query("offset") offset: Int,
                                  @Query("startDate") startDate: String?,
                                  @Query("endDate") endDate: String?,
                                  @Query(value = "tutorId") tutorId: Int?,
                                  @Query("batchIds") batchIds: String?
    ): Observable<FeeTransactionModel>

    /**
     * The fixed type=unpaid comes first in the query; search, dates, tutorId and batchIds follow,
     * each only when non-null.
     */
    @GET("/fees/summary?type=unpaid")
    fun fetchUnpaidSummaryTutor(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "search") search: String?,
            @Query(value = "startDate") startDate: String?,
            @Query(value = "endDate") endDate: String?,
            @Query(value = "tutorId") tutorId: Int?,
            @Query(value = "batchIds") batchIds: String?
    ): Observable<UnpaidSummaryModel>

    /**
     * Same request shape as fetchUnpaidSummaryTutor with type=upcoming fixed in the URL.
     */
    @GET("/fees/summary?type=upcoming")
    fun fetchUpcomingFeeSummary(@Header("x-access-token") accessToken: String?,
                                @Query(value = "search") search: String?,
                                @Query(value = "startDate") startDate: String?,
                                @Query(value = "endDate") endDate: String?,
                                @Query(value = "tutorId") tutorId: Int?,
                                @Query(value = "batchIds") batchIds: String?
    ): Observable<UpcomingSummaryModel>

    /**
     * Same request shape with type=paid fixed in the URL.
     */
    @GET("/fees/summary?type=paid")
    fun fetchPaidSummaryTutor(@Header("x-access-token") accessToken: String?,
                              @Query(value = "search") search: String?,
                              @Query(value = "startDate") startDate: String?,
                              @Query(value = "endDate") endDate: String?,
                              @Query(value = "tutorId") tutorId: Int?,
                              @Query(value = "batchIds") batchIds: String?
    ): Observable<PaidSummaryModel>

    /**
     * Posts a payment to /fees/record/payment; tutorId is added only when non-null.
     */
    @POST("/fees/record/payment")
    fun postFeePayment(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?,
            @Query(value = "tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * The leading slash resolves from the host root, while fetchEnquiryCaretakerTutors below uses
     * a path relative to the base URL.
     */
    @GET("/v2/enquiry/caretakers")
    fun fetchCaretakers(
            @Header("x-access-token") accessToken: String?
    ): Observable<GetCaretakersModel>

    /**
     * No leading slash, so this resolves under the base URL's path. The reply has the same model
     * as fetchCaretakerTutors.
     */
    @GET("v2/enquiry/caretaker/tutors")
    fun fetchEnquiryCaretakerTutors(
            @Header("x-access-token") accessToken: String?
    ): Observable<GetTutorsModel>

    /**
     * Same reply model as fetchEnquiryCaretakerTutors, under v2/fees instead of v2/enquiry.
     */
    @GET("v2/fees/caretaker/tutors")
    fun fetchCaretakerTutors(
            @Header("x-access-token") accessToken: String?
    ): Observable<GetTutorsModel>


    /**
     * The static Content-Type replaces the media type the converter puts on the body, so the
     * request is labelled application/json whatever the converter chose.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun patchProfiles(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Posts to host-root /v2/enquiries/caretaker/multiple. The body alone names the caretakers,
     * because the URL has no id.
     */
    @POST("/v2/enquiries/caretaker/multiple")
    fun postCaretakerMultiple(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>


    /**
     * A relative v2 path, unlike the host-root /v2 paths around it, so the base URL's path
     * segments stay in front of it.
     */
    @POST("v2/enquiries/message")
    fun postEnquiryMessage(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The same URL and verb as postFacultyCaretaker; this one parses the reply only as
     * BaseResponseModel.
     */
    @POST("/v2/enquiry/caretakers")
    fun postCaretakerEnquiry(@Header("x-access-token") accessToken: String?,
                             @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * This path has no leading slash, while postEnquiryCaretaker uses "/v2/fees/caretakers". The
     * two reach the same URL only when the base URL ends at the host.
     */
    @POST("v2/fees/caretakers")
    fun postFeesCaretakers(@Header("x-access-token") accessToken: String?,
                           @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The same POST /v2/enquiry/caretakers as postCaretakerEnquiry, but the reply is parsed as
     * AddFacultyContactsModel.
     */
    @POST("/v2/enquiry/caretakers")
    fun postFacultyCaretaker(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<AddFacultyContactsModel>


    /**
     * This is a POST and carries a body, so it may change data on the
     * server.
     */
    @POST("/v2/fees/caretakers")
    fun postEnquiryCaretaker(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<AddFacultyContactsModel>

    /**
     * The Int caretakerTutorId always fills the path. The leading slash resolves from the host
     * root.
     */
    @DELETE("/v2/enquiry/caretakers/{caretakerTutorId}")
    fun deleteCaretakerEnquiry(@Header("x-access-token") accessToken: String?,
                               @Path(value = "caretakerTutorId") caretakerTutorId: Int): Observable<BaseResponseModel>

    /**
     * No leading slash, unlike deleteCaretakerEnquiry, so this path resolves under the base URL's
     * path.
     */
    @DELETE("v2/fees/caretakers/{caretakerTutorId}")
    fun deleteCaretakerFees(@Header("x-access-token") accessToken: String?,
                            @Path(value = "caretakerTutorId") caretakerTutorId: Int): Observable<BaseResponseModel>

    /**
     * A token-only GET from the host root.
     */
    @GET("/v2/org/home/tabs")
    fun fetchBottomTabs(
            @Header("x-access-token") accessToken: String?
    ): Observable<BottomTabsResponse>

    /**
     * The path name is "id"; an Int id of 15 gives tutors/events/15.
     */
    @DELETE("tutors/events/{id}")
    fun deleteTutorEvent(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "id") id: Int
    ): Observable<BaseResponseModel>

    /**
     * Unlike postTutorEvents, no static Content-Type is set here, so the body keeps the media type
     * the converter gives it.
     */
    @PATCH("tutors/events")
    fun patchTutorEvents(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The static Content-Type replaces the body's media type with application/json.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/events")
    fun postTutorEvents(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * date, studentId, search and filter are left out when null. limit, offset and myClasses are
     * Ints and always sent, so myClasses is in every request, for example myClasses=0.
     */
    @GET("v2/events")
    fun fetchTimetableEvents(@Header("x-access-token") accessToken: String?,
                             @Query(value = "date") date: String?,
                             @Query(value = "studentId") studentId: Int?,
                             @Query("limit") limit: Int,
                             @Query("offset") offset: Int,
                             @Query("search") search: String?,
                             @Query("filter") filter: String?,
                             @Query(value = "myClasses") myClasses: Int
    ): Observable<TimetableEventModel>

    /**
     * filter and batchType are left out when null, and so is tutorId. fetchBatchListFilter makes
     * the same request without a tutorId.
     */
    @GET("tutors/batches")
    fun fetchTutorBatches(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "filter") filter: String?,
            @Query(value = "batchType") batchType: Int?,
            @Query(value = "tutorId") tutorId: Int?
    ): Observable<BatchBaseListModel>

    /**
     * Every query value is nullable, so a call with all nulls is a bare GET v2/users. signedUp is
     * an Int, sent as its decimal string.
     */
    @GET("v2/users")
    fun fetchUsers(@Header("x-access-token") accessToken: String?,
                   @Query(value = "limit") limit: Int?,
                   @Query(value = "offset") offset: Int?,
                   @Query(value = "type") type: String?,
                   @Query(value = "search") search: String?,
                   @Query(value = "signedUp") signedUp: Int?
    ): Observable<DeleteUserApiModel>

    /**
     * batchIdColl is sent unless it is null. An empty string sends "batchIdColl=" with no value.
     */
    @GET("/tutors/students")
    fun fetchTutorStudents(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "limit") limit: Int?,
            @Query(value = "offset") offset: Int?,
            @Query(value = "search") search: String?,
            @Query(value = "ownership") ownership: Int?,
            @Query(value = "tutorId") tutorId: Int?,
            @Query(value = "batchIdColl") batchIdColl: String?
    ): Observable<SearchStudentModel>


    /**
     * Posts the JSON body to v3/captureTemplateExport and reads the reply only as
     * BaseResponseModel.
     */
    @POST("v3/captureTemplateExport")
    fun postCaptureTemplateExport(@Header("x-access-token") accessToken: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * Uses the x-cms-access-token header instead of x-access-token, as fetchTestInstructions,
     * startTest and evaluateTest do. Both ids are Strings and must be non-null to fill the path.
     */
    @GET("test/{testId}/student/{studentTestId}/solutions")
    fun fetchTestSolutions(@Header("x-cms-access-token") cmsAccessToken: String?,
                           @Path(value = "testId") testId: String?,
                           @Path(value = "studentTestId") studentTestId: String?
    ): Observable<TestSolutionResponse>

    /**
     * A token-only GET.
     */
    @GET("v2/notifications/landingPages")
    fun fetchLandingPages(
            @Header("x-access-token") accessToken: String?
    ): Observable<LandingScreenBaseResponseModel>

    /**
     * The return type LiveData<ApiResource<...>> works only with a call adapter factory for
     * LiveData; without one, Retrofit fails when it first sets this method up. All four parameters
     * are non-null Kotlin types, so every query value is sent. Because a GET has no body, the
     * static Content-Type is sent as a plain header. fetchOrgSettingsLogin makes the same request
     * as an Observable.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun fetchLoginOrgSettings(@Query("appCountryCode") appCountryCode: String, @Query("appTimeZone") appTimeZone: String, @Query("orgId") orgId: Int, @Query("orgCode") orgCode: String): LiveData<ApiResource<OrgSettingsResponse>>

    /**
     * A token-only GET for the organisation's details.
     */
    @GET("v2/org/details")
    fun fetchOrgDetails(@Header("x-access-token") accessToken: String?): Observable<OrgDetailsResponse>

    /**
     * A PATCH of user settings with the body labelled application/json by the static header.
     */
    @Headers("Content-Type: application/json")
    @PATCH("users/settings")
    fun updateUserSettings(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Posts a template-creation body. The reply, CreateVideoTemplateResponseModel, differs from
     * the base model most posts use.
     */
    @POST("v3/marketingVideoCollateral/video/create")
    fun createVideoTemplate(@Header("x-access-token") accessToken: String?, @Body body: JsonObject?): Observable<CreateVideoTemplateResponseModel>


    /**
     * A PATCH with no body, so Retrofit sends an empty body. tutorOffline is added only when
     * non-null, as in .../end/44?tutorOffline=1.
     */
    @PATCH("v2/live/classes/session/end/{sessionId}")
    fun endLiveSession(@Header("x-access-token") accessToken: String?,
                       @Path("sessionId") sessionId: Int,
                       @Query("tutorOffline") tutorOffline: Int?
    ): Observable<SessionEndResponseModel>

    @PATCH("v2/live/classes/session/start/{sessionId}")
    fun startLiveSessionPatch(@Header("x-access-token") accessToken: String?,
                              @Path("sessionId") sessionId: Int
    ): Observable<BaseResponseModel>

    /**
     * Posts a session-creation body and parses the reply as CreateLiveSessionResponseModel, as
     * createLiveSession and createScheduledLiveSession do.
     */
    @POST("v2/live/classes/student")
    fun createStudentLiveSession(@Header("x-access-token") accessToken: String?,
                                 @Body body: JsonObject?
    ): Observable<CreateLiveSessionResponseModel>

    /**
     * Host-root path; the same reply model as createStudentLiveSession.
     */
    @POST("/v2/live/classes/schedule/createSession")
    fun createScheduledLiveSession(@Header("x-access-token") accessToken: String?,
                                   @Body body: JsonObject?
    ): Observable<CreateLiveSessionResponseModel>

    /**
     * limit and offset are always sent.
     */
    @GET("v3/marketingVideoCollateral/video/list")
    fun fetchMyVideoTemplates(@Header("x-access-token") accessToken: String?,
                              @Query("limit") limit: Int,
                              @Query("offset") offset: Int
    ): Observable<MyVideosTemplatesModel>

    /**
     * A token-only GET for the poster category tags.
     */
    @GET("v3/posterTemplateCategories")
    fun fetchPosterFilterTags(@Header("x-access-token") accessToken: String?): Observable<PosterFilterTagsResponseModel>

    /**
     * categoryId, limit and offset are all non-null Ints, so every request carries all three, as
     * in v3/marketingCollateral?categoryId=3&limit=20&offset=0.
     */
    @GET("v3/marketingCollateral")
    fun fetchPosters(@Header("x-access-token") accessToken: String?,
                     @Query("categoryId") categoryId: Int,
                     @Query("limit") limit: Int,
                     @Query("offset") offset: Int
    ): Observable<PostersModel>

    /**
     * The Int batchTestId always fills the path, and the body is labelled application/json.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/tests/{batchTestId}")
    fun patchBatchTest(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchTestId") batchTestId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Host-root path; the body names the batches, because the URL has no batch id.
     */
    @POST("/v2/batches/multiple/appDownloads")
    fun postAppDownloads(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * All six filters are nullable and each is sent only when set. With only screenName or only
     * screenName and tabCategoryId non-null, this method builds the same request as
     * fetchCourseFiltersByScreen or fetchCourseFiltersTab, which share its path and reply model.
     */
    @GET("v2/course/filters")
    fun fetchCourseFilters(
            @Header("x-access-token") accessToken: String?,
            @Query("typeId") typeId: Int?,
            @Query("search") search: String?,
            @Query("offset") offset: Int?,
            @Query("limit") limit: Int?,
            @Query("screenName") screenName: String?,
            @Query("tabCategoryId") tabCategoryId: Int?
    ): Observable<CouponResponseModel>

    /**
     * The narrowest form of the v2/course/filters request; a null screenName leaves a bare GET.
     */
    @GET("v2/course/filters")
    fun fetchCourseFiltersByScreen(
            @Header("x-access-token") accessToken: String?,
            @Query("screenName") screenName: String?
    ): Observable<CouponResponseModel>

    /**
     * This sends screenName and tabCategoryId, each only when it is non-null.
     */
    @GET("v2/course/filters")
    fun fetchCourseFiltersTab(
            @Header("x-access-token") accessToken: String?,
            @Query("screenName") screenName: String?,
            @Query("tabCategoryId") tabCategoryId: Int?
    ): Observable<CouponResponseModel>

    /**
     * Posts to the shared /cams/graph-api endpoint with no token header. The JSON body carries the
     * whole query, and the method only chooses CouponBaseModel as the parse target, exactly as
     * fetchCouponBase does.
     */
    @POST("/cams/graph-api")
    fun fetchCouponDetails(@Body body: JsonObject?): Observable<CouponBaseModel>

    /**
     * Builds the same request as fetchCouponDetails and parses the same model.
     */
    @POST("/cams/graph-api")
    fun fetchCouponBase(@Body body: JsonObject?): Observable<CouponBaseModel>

    /**
     * The same graph-api POST as fetchCouponStudentDetails, with the same reply model.
     */
    @POST("/cams/graph-api")
    fun fetchCouponStudent(@Body body: JsonObject?): Observable<CouponStudentBaseModel>

    /**
     * A graph-api POST whose reply is read as CourseCouponsModel; the body decides which coupons
     * come back.
     */
    @POST("/cams/graph-api")
    fun fetchCourseCoupons(@Body body: JsonObject?): Observable<CourseCouponsModel>

    /**
     * A graph-api POST whose reply is read as CouponListingBaseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCouponListing(@Body body: JsonObject?): Observable<CouponListingBaseModel>

    /**
     * A graph-api POST whose reply is read as CouponHistoryBaseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCouponHistory(@Body body: JsonObject?): Observable<CouponHistoryBaseModel>

    /**
     * The same request and reply model as fetchCouponStudent.
     */
    @POST("/cams/graph-api")
    fun fetchCouponStudentDetails(@Body body: JsonObject?): Observable<CouponStudentBaseModel>

    /**
     * The same graph-api POST as the coupon reads, parsed as CouponRedemptionBaseModel.
     */
    @POST("/cams/graph-api")
    fun redeemCouponCard(@Body body: JsonObject?): Observable<CouponRedemptionBaseModel>

    /**
     * A graph-api POST parsed as CourseCouponApplyModel; no token header is sent.
     */
    @POST("/cams/graph-api")
    fun applyCourseCoupon(@Body body: JsonObject?): Observable<CourseCouponApplyModel>


    /**
     * storeEvent is a Boolean sent as "true" or "false", or left out when null. Kotlin callers may
     * leave out endSession, and its default of null keeps it out of the URL; Java callers pass all
     * four arguments. A null courseId is rejected.
     */
    @GET("v2/course/{courseId}")
    fun getCourseOverview(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "courseId") courseId: Int?,
            @Query(value = "storeEvent") storeEvent: Boolean?,
            @Query(value = "endSession") endSession: Int? = null
    ): Observable<GetOverviewModel>

    /**
     * No token header, so this works before login. retryOtp posts to v2/otp/retry with the same
     * reply model.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/generate")
    fun generateOtp(
            @Body body: JsonObject?
    ): Observable<GenerateOtp>

    /**
     * This is the same URL as getCourseOverview, but it carries no storeEvent or endSession
     * parameter and the response is parsed as a different model.
     */
    @GET("v2/course/{courseId}")
    fun fetchCourseDetail(@Header("x-access-token") accessToken: String?,
                          @Path(value = "courseId") courseId: Int
    ): Observable<GetCourseDetailModel>

    /**
     * The Kotlin parameter isFree fills the query key freeContent. folderId, search, courseId and
     * freeContent are left out when null, while limit and offset are always sent.
     */
    @GET("v2/course/content/get")
    fun fetchBatchContent(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "folderId") folderId: Int?,
            @Query(value = "limit") limit: Int,
            @Query(value = "offset") offset: Int,
            @Query(value = "search") search: String?,
            @Query(value = "courseId") courseId: Int?,
            @Query(value = "freeContent") isFree: Int?
    ): Observable<GetBatchContentModel>

    /**
     * The body is labelled application/json. The reply is parsed as NameIdModelV1, not
     * NameIdModel.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/courses")
    fun createTutorCourses(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<NameIdModelV1>

    /**
     * A host-root path; the reply is parsed as NameIdModel.
     */
    @POST("/v2/course/subcategory")
    fun postCourseSubcategory(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<NameIdModel>

    /**
     * A token-only GET of the student's saved addresses.
     */
    @GET("v2/course/student/address")
    fun fetchStudentAddress(
            @Header("x-access-token") accessToken: String?
    ): Observable<AddressListResponse>

    /**
     * id is a nullable Int but must be non-null for the path to be built.
     */
    @DELETE("v2/course/student/address/{id}")
    fun deleteCourseAddress(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "id") id: Int?
    ): Observable<BaseResponseModel>

    /**
     * The body is a typed AddShipmentAddressModel instead of a JsonObject, so the converter
     * serialises its fields. It is a non-null Kotlin parameter, so a body is always present.
     */
    @POST("v2/course/student/address")
    fun postStudentAddress(
            @Header("x-access-token") accessToken: String?,
            @Body body: AddShipmentAddressModel
    ): Observable<ShipmentAddressResponse>

    /**
     * The same body model as postStudentAddress, sent with PUT to the address path plus the id. A
     * null id is rejected.
     */
    @PUT("v2/course/student/address/{id}")
    fun updateStudentAddress(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "id") id: Int?,
            @Body body: AddShipmentAddressModel
    ): Observable<ShipmentAddressResponse>

    /**
     * The Int courseId, limit and offset are always present.
     */
    @GET("v2/course/content/updates/get/{courseId}")
    fun fetchCourseUpdates(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "courseId") courseId: Int,
            @Query(value = "limit") limit: Int,
            @Query(value = "offset") offset: Int
    ): Observable<GetCourseUpdatesModel>

    @POST("/v2/course/content/updates/accept/{courseId}")
    fun acceptContentUpdate(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "courseId") courseId: Int
    ): Observable<BaseResponseModel>

    /**
     * The same PATCH profiles as patchProfiles, with userId added as a required query value, as in
     * profiles?userId=42.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun patchProfilesUser(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?,
            @Query(value = "userId") userId: Int
    ): Observable<BaseResponseModel>

    /**
     * No token header. The reply is left as a raw JsonObject, so callers read its fields by name.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/users/register")
    fun registerUser(
            @Body body: JsonObject?
    ): Observable<JsonObject>

    /**
     * The Observable form of verifyUserCall: same URL, body and static Content-Type.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUserAsync(
            @Body body: JsonObject?
    ): Observable<JsonObject>

    /**
     * The Call form of verifyUserAsync; it runs once through execute() or enqueue().
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUserCall(
            @Body body: JsonObject?
    ): Call<JsonObject>

    /**
     * The query value and the body may be declared in any order; Retrofit places each by its
     * annotation, not by its position.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/profiles/users/details/update")
    fun updateProfileDetails(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "userId") userId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>


    /**
     * userId is a required Int query value.
     */
    @GET("/v2/profiles/users/tabs")
    fun fetchProfileTabs(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "userId") userId: Int
    ): Observable<TabsResponseModel>

    /**
     * The first of several GETs on /v2/profiles/users/data. Each builds userId and tabCategoryId
     * the same way and differs only in the model it asks the converter to fill, so the
     * tabCategoryId passed must match the reply shape InfoResponseModel expects.
     */
    @GET("/v2/profiles/users/data")
    fun fetchProfileInfo(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "userId") userId: Int,
            @Query(value = "tabCategoryId") tabCategoryId: Int
    ): Observable<InfoResponseModel>

    /**
     * The same request as fetchProfileInfo, parsed as CoursesTabResponse.
     */
    @GET("/v2/profiles/users/data")
    fun fetchCoursesTab(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "userId") userId: Int,
            @Query(value = "tabCategoryId") tabCategoryId: Int
    ): Observable<CoursesTabResponse>

    /**
     * Retrofit reads the full generic type from the method signature, so the converter fills
     * TabListResponseDataModel with AssignmentModel items, not untyped maps.
     */
    @GET("/v2/profiles/users/data")
    fun fetchAssignmentTabData(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "userId") userId: Int,
            @Query("tabCategoryId") tabCategoryId: Int
    ): Observable<TabListResponseDataModel<AssignmentModel>>

    /**
     * This adds the filter set on top of fetchAssignmentTabData. Every non-null filter string is
     * sent, so empty strings reach the server as empty values.
     */
    @GET("/v2/profiles/users/data")
    fun fetchAssignmentTabs(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "userId") userId: Int,
            @Query("tabCategoryId") tabCategoryId: Int,
            @Query(value = "batchIdColl") batchIdColl: String?,
            @Query(value = "courses") courses: String?,
            @Query("startDate") startDate: String?,
            @Query("endDate") endDate: String?,
            @Query(value = "testType") testType: String?
    ): Observable<TabListResponseDataModel<AssignmentModel>>

    /**
     * Adds the required Int subTabId to the profile-data request, with no filters.
     */
    @GET("/v2/profiles/users/data")
    fun fetchPerformanceBasic(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "userId") userId: Int,
            @Query("tabCategoryId") tabCategoryId: Int,
            @Query(value = "subTabId") subTabId: Int
    ): Observable<PerformanceResponseModel>

    /**
     * This is the same performance request with filters. The non-null strings are sent even when
     * empty.
     */
    @GET("/v2/profiles/users/data")
    fun fetchPerformanceData(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "userId") userId: Int,
            @Query("tabCategoryId") tabCategoryId: Int,
            @Query(value = "subTabId") subTabId: Int,
            @Query(value = "batchIdColl") batchIdColl: String?,
            @Query(value = "courses") courses: String?,
            @Query("startDate") startDate: String?,
            @Query("endDate") endDate: String?,
            @Query(value = "testType") testType: String?
    ): Observable<PerformanceResponseModel?>

    /**
     * The same profile-data request, parsed as PaymentsResponseModel.
     */
    @GET("/v2/profiles/users/data")
    fun fetchPaymentsTab(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "userId") userId: Int,
            @Query(value = "tabCategoryId") tabCategoryId: Int
    ): Observable<PaymentsResponseModel>

    /**
     * The same profile-data request, parsed as a TabListResponseDataModel of BatchProgressModel
     * items.
     */
    @GET("/v2/profiles/users/data")
    fun fetchBatchProgressTab(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "userId") userId: Int,
            @Query(value = "tabCategoryId") tabCategoryId: Int
    ): Observable<TabListResponseDataModel<BatchProgressModel>>

    /**
     * subjectId and batchId are non-null Ints, so both are always sent. The static Content-Type
     * goes out as a plain header on this bodyless GET.
     */
    @GET("v2/tests/chapters")
    @Headers("Content-Type: application/json")
    fun fetchTestChapters(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "subjectId") subjectId: Int,
            @Query("batchId") batchId: Int
    ): Observable<NameIdModel>

    /**
     * Both ids go into the path, as in tests/chapters/4/batchId/9.
     */
    @GET("tests/chapters/{chapterId}/batchId/{batchId}")
    @Headers("Content-Type: application/json")
    fun fetchTopicsByChapter(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "chapterId") chapterId: Int,
            @Path(value = "batchId") batchId: Int
    ): Observable<TopicsModel>

    /**
     * batchId is the segment right after v3, so batchId 12 gives v3/12/homework.
     */
    @POST("v3/{batchId}/homework")
    fun createHomework(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchId") batchId: Int,
            @Body body: JsonObject?
    ): Observable<CreateHomeworkResponseModel>

    /**
     * A plural "homeworks" path for the tutor's list. search is left out when null, and limit and
     * offset are always sent.
     */
    @GET("v3/{batchId}/homeworks")
    fun fetchBatchHomeworks(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchId") batchId: Int,
            @Query(value = "limit") limit: Int,
            @Query(value = "offset") offset: Int,
            @Query(value = "search") search: String?
    ): Observable<HomeworkListModel>

    /**
     * The student's homework list, with batchId at the end of the path and an optional studentId.
     */
    @GET("v3/student/homeworks/{batchId}")
    fun fetchStudentHomeworks(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchId") batchId: Int,
            @Query(value = "limit") limit: Int,
            @Query(value = "offset") offset: Int,
            @Query(value = "search") search: String?,
            @Query(value = "studentId") studentId: Int?
    ): Observable<HomeworkListModel>

    /**
     * The Int homeworkId always fills the path.
     */
    @GET("v3/homework/{homeworkId}")
    fun fetchHomeworkDetail(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "homeworkId") homeworkId: Int
    ): Observable<AssignmentDetailModel>

    /**
     * A plain DELETE with the id in the path and no body.
     */
    @DELETE("v3/homework/delete/{homeworkId}")
    fun deleteHomework(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "homeworkId") homeworkId: Int
    ): Observable<BaseResponseModel>

    /**
     * A v3 PATCH with the id in the path; patchHomeworkEdit edits through v2/homeworks/edit with
     * the id only in the body.
     */
    @PATCH("v3/homework/edit/{homeworkId}")
    fun editHomework(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "homeworkId") homeworkId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The student-side detail, with studentId as an optional query value. fetchStudentHomeworkById
     * returns the same model from a tutor-side path.
     */
    @GET("v3/student/homework/{homeworkId}")
    fun fetchStudentHomeworkDetail(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "homeworkId") homeworkId: Int,
            @Query(value = "studentId") studentId: Int?
    ): Observable<AssignmentStudentDetailModel>

    /**
     * Both ids are path segments, as in v3/homework/8/31, and the reply model matches
     * fetchStudentHomeworkDetail.
     */
    @GET("v3/homework/{homeworkId}/{studentId}")
    fun fetchStudentHomeworkById(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "homeworkId") homeworkId: Int,
            @Path(value = "studentId") studentId: Int
    ): Observable<AssignmentStudentDetailModel>

    /**
     * Both ids are required path segments; the new status travels in the body.
     */
    @PATCH("v3/homework/updateStatus/{homeworkId}/{studentId}")
    fun patchHomeworkStatus(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "homeworkId") homeworkId: Int,
            @Path(value = "studentId") studentId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A host-root path, unlike most of the v3 homework calls.
     */
    @POST("/v3/student/homework/resubmit/{assignmentId}")
    fun resubmitHomework(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "assignmentId") assignmentId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A v2 PATCH that takes the id in the path and the details in the body.
     */
    @PATCH("v2/homeworks/complete/{homeworkId}")
    fun completeHomework(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "homeworkId") homeworkId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * resourceID is a nullable Int but must be non-null. The path name "resourceID" must match the
     * placeholder exactly, capital letters included.
     */
    @PATCH("/v2/videos/{resourceID}")
    fun patchVideo(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "resourceID") resourceID: Int?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Three path values are filled by name, as in v2/course/content/testStats/5/ab12/77. testId is
     * a String and must be non-null, and studentId is added only when set.
     */
    @GET("v2/course/content/testStats/{courseId}/{testId}/{contentId}")
    @Headers("Content-Type: application/json")
    fun fetchCourseTestStats(
            @Header("x-access-token") accessToken: String?,
            @Path("courseId") courseId: Int,
            @Path(value = "testId") testId: String?,
            @Path(value = "contentId") contentId: Int,
            @Query(value = "studentId") studentId: Int?
    ): Observable<StudentTestStatsModelv2>

    /**
     * The Int folderId always fills the path, and the body carries the changes.
     */
    @PATCH("v2/videos/folders/{folderId}")
    fun patchVideoFolder(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "folderId") folderId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A null parentFolderId is rejected, so a top-level folder cannot be made through this method.
     */
    @POST("v2/videos/folder/{parentFolderId}")
    fun postVideoFolder(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "parentFolderId") parentFolderId: Int?,
            @Body body: JsonObject?
    ): Observable<FreeResourceV2ApiModel>

    /**
     * Creates folders without any id in the URL; the body holds everything.
     */
    @POST("v2/videos/folders")
    fun postVideoFolders(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    @HTTP(method = "DELETE", path = "v2/videos/folders", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteVideoFolders(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A DELETE with a body, like deleteVideoFolders; batchCode fills the path and must be
     * non-null.
     */
    @HTTP(method = "DELETE", path = "v2/resources/{batchCode}", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteResources(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchCode") batchCode: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Both the batch code and the Int folderId are path segments.
     */
    @PATCH("v2/resources/{batchCode}/{folderId}")
    fun patchBatchFolderResource(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchCode") batchCode: String?,
            @Path(value = "folderId") folderId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A plain DELETE on the batch-scoped resource path, with no body.
     */
    @DELETE("batches/{batchCode}/resources/{videoId}")
    fun deleteBatchResource(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchCode") batchCode: String?,
            @Path(value = "videoId") videoId: Int
    ): Observable<BaseResponseModel>

    /**
     * The same path as deleteBatchResource, with PATCH and a body.
     */
    @PATCH("batches/{batchCode}/resources/{videoId}")
    fun patchBatchResourceVideo(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchCode") batchCode: String?,
            @Path(value = "videoId") videoId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Returns a Call, so the caller decides whether to run it with execute() or enqueue().
     */
    @POST("/v2/course/content/activity/offline")
    fun postOfflineActivity(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Call<OfflineActivityResponse>

    /**
     * A token-only GET on a path relative to the base URL.
     */
    @GET("conversationContacts")
    fun fetchConversationContacts(
            @Header("x-access-token") accessToken: String?
    ): Observable<ChatContactApiModel>

    /**
     * notificationId is a String here, while patchNotificationCall takes an Int for the same path
     * placeholder.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun patchNotification(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "notificationId") notificationId: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The same URL, verb and parameters as submitData and postNotificationAsync; this is the
     * Observable form.
     */
    @POST("v2/notifications")
    fun postNotification(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * No caller and no comment names a path for this post. It is declared on the path of
     * postNotification, next to which ApiServiceImpl defines it with the same token and JsonObject
     * body and the same client, d(); if the server shows another path, change it here.
     */
    @POST("v2/notifications")
    fun submitData(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A String id fills the path; a null id is rejected.
     */
    @DELETE("v2/notifications/{notificationId}")
    fun deleteNotification(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "notificationId") notificationId: String?
    ): Observable<BaseResponseModel>

    @PUT("v2/notifications")
    fun putNotifications(
            @Header("x-access-token") accessToken: String?
    ): Observable<BaseResponseModel>

    /**
     * The single-notification form of putNotifications, also sent with an empty body.
     */
    @PUT("v2/notifications/{notificationId}")
    fun putNotificationsById(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "notificationId") notificationId: String?
    ): Observable<BaseResponseModel>

    /**
     * The body is labelled application/json; batchCode must be non-null.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/permissions")
    fun patchBatchPermissions(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchCode") batchCode: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Returns a Call rather than an Observable; each Call runs once, through execute() on the
     * calling thread or enqueue() with a callback.
     */
    @POST("v2/users/getS3SignedUrl")
    fun getS3SignedUrl(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Call<UploadResponseModel>

    @PUT
    fun putFileUpload(
            @Url url: String?,
            @Body body: RequestBody?,
            @Header("Content-Type") contentType: String?
    ): Call<ResponseBody>

    /**
     * No token header, unlike getS3SignedUrl. It also returns a Call, with its own reply model.
     */
    @POST("v2/users/getS3SignedProfileUrl")
    fun getS3SignedProfileUrl(
            @Body body: JsonObject?
    ): Call<UploadResponseModelProfile>


    /**
     * PUT on the same path that addCourseCoowner POSTs to and fetchCourseCoowners reads.
     */
    @PUT("v2/course/coowner/{courseId}")
    fun updateCourseCoowner(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "courseId") courseId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>


    /**
     * limit and offset are always sent; search is added only when non-null.
     */
    @GET("v2/course/coowner/{courseId}")
    fun fetchCourseCoowners(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "courseId") courseId: Int,
            @Query(value = "limit") limit: Int,
            @Query(value = "offset") offset: Int,
            @Query(value = "search") search: String?
    ): Observable<AllFacultiesResponseModel>

    /**
     * ownerType is left out when null. The static Content-Type goes out as a header on this GET.
     */
    @GET("v2/batch/coowner/{batchCode}")
    @Headers("Content-Type: application/json")
    fun fetchBatchCoowner(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchCode") batchCode: String?,
            @Query("ownerType") ownerType: Int?
    ): Observable<NameIdModel>

    /**
     * A plural "batches/coowners" path with the code at the end; addBatchCoownersV2 puts the code
     * in the middle of batches/{batchCode}/coowners.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/coowners/{batchCode}")
    fun addBatchCoowners(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchCode") batchCode: String?,
            @Body body: JsonObject?
    ): Observable<AddFacultyContactsModel>

    /**
     * The Int classId always fills the path.
     */
    @DELETE("v2/batch/class/{classId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchClass(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "classId") classId: Int
    ): Observable<BaseResponseModel>

    /**
     * Retrofit keeps the trailing slash, so the request is v2/batch/class/?batchId=3&day=2. Both
     * values are required Ints.
     */
    @GET("v2/batch/class/")
    @Headers("Content-Type: application/json")
    fun fetchBatchClass(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "batchId") batchId: Int,
            @Query(value = "day") day: Int
    ): Observable<BatchTimingModel>


    /**
     * A DELETE with a body, keyed by the Int batchId rather than the batch code the add calls use.
     */
    @HTTP(method = "DELETE", path = "v2/batches/coowner/{batchId}", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteBatchCoowner(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchId") batchId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>


    /**
     * A plain DELETE on batches/{batchCode}; a null code is rejected.
     */
    @DELETE("batches/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteBatch(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?
    ): Observable<BaseResponseModel>

    /**
     * courseId and batchId are both required Ints.
     */
    @GET("v2/batch/subjects")
    @Headers("Content-Type: application/json")
    fun fetchBatchSubjects(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "courseId") courseId: Int,
            @Query("batchId") batchId: Int
    ): Observable<NameIdModel>

    /**
     * Posts a new subject and parses the reply as NameIdModel.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/subject")
    fun createBatchSubject(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<NameIdModel>

    /**
     * The body is declared before the path parameter; Retrofit places each by its annotation, so
     * the order does not change the request.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/create/{batchCode}")
    fun createBatch(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?,
            @Path("batchCode") batchCode: String?
    ): Observable<BaseResponseModel>

    /**
     * PATCH v2/batches/{batchCode}/edit with an application/json body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/{batchCode}/edit")
    fun editBatch(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchCode") batchCode: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The reply is parsed as AddCoownerResponseV2, not the AddFacultyContactsModel that
     * addBatchCoowners uses.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/coowners")
    fun addBatchCoownersV2(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchCode") batchCode: String?,
            @Body body: JsonObject?
    ): Observable<AddCoownerResponseV2>

    /**
     * Sends a token along with the registration body, unlike registerUser.
     */
    @POST("v2/tutors/register")
    fun registerTutor(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET of the tutor's batches.
     */
    @GET("tutors/batches/details")
    fun fetchBatchDetailsList(@Header("x-access-token") accessToken: String?): Observable<BatchListModel>

    /**
     * PATCH with a body that lists the batches; the reply is ArchiveBatchesResponse.
     */
    @PATCH("v2/batches/archive")
    fun archiveBatches(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<ArchiveBatchesResponse>

    /**
     * The same path as postMarkAttendanceBatch with PATCH instead of POST.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/markAttendance/{batchId}")
    fun patchAttendanceMark(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchId") batchId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The POST form of the markAttendance path. The body is labelled application/json.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/markAttendance/{batchId}")
    fun postMarkAttendanceBatch(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchId") batchId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * No batch id in the URL; the remarks body carries every target.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/attendance/remarks")
    fun patchAttendanceRemarks(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Differs from fetchStudentAttendanceTab only by the "student/" segment. batchId must be
     * non-null, month and year are left out when null, and limit and offset are always sent.
     */
    @GET("v2/attendance/tab/student/{batchId}")
    fun fetchStudentAttendance(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchId") batchId: Int?,
            @Query("studentId") studentId: Int?,
            @Query("month") month: Int?,
            @Query("year") year: Int?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int): Observable<StudentAttendanceModel>


    /**
     * The same query values as fetchStudentAttendance on v2/attendance/tab/{batchId}, the path
     * fetchBatchTiming also reads.
     */
    @GET("v2/attendance/tab/{batchId}")
    fun fetchStudentAttendanceTab(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchId") batchId: Int?,
            @Query("studentId") studentId: Int?,
            @Query("month") month: Int?,
            @Query("year") year: Int?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int): Observable<StudentAttendanceModel>


    /**
     * attDate and classId are left out when null, so the server's defaults apply to whatever is
     * missing.
     */
    @GET("v2/batches/attendance/history/{batchId}")
    @Headers("Content-Type: application/json")
    fun fetchAttendanceHistory(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchId") batchId: Int,
            @Query("attDate") attDate: String?,
            @Query("classId") classId: Int?
    ): Observable<GetAttendanceModel>

    /**
     * The same path as fetchStudentAttendanceTab, but with attDate, a String myClasses and search,
     * and a reply parsed as BatchTimingModel.
     */
    @GET("v2/attendance/tab/{batchId}")
    @Headers("Content-Type: application/json")
    fun fetchBatchTiming(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchId") batchId: Int,
            @Query(value = "attDate") attDate: String?,
            @Query(value = "myClasses") myClasses: String?,
            @Query(value = "limit") limit: Int,
            @Query(value = "offset") offset: Int,
            @Query(value = "search") search: String?): Observable<BatchTimingModel>

    /**
     * Posts the feedback body to v2/attendance/feedback.
     */
    @POST("v2/attendance/feedback")
    fun postAttendanceFeedback(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * batchCode must be non-null; search and studentId are added only when set.
     */
    @GET("students/{batchCode}/announcements")
    fun fetchStudentAnnouncements(@Header("x-access-token") accessToken: String?,
                                  @Path(value = "batchCode") batchCode: String?,
                                  @Query(value = "limit") limit: Int,
                                  @Query(value = "offset") offset: Int,
                                  @Query(value = "search") search: String?,
                                  @Query(value = "studentId") studentId: Int?
    ): Observable<NoticeHistoryModel?>


    /**
     * The tutor form of fetchStudentAnnouncements on the batches path, with no studentId.
     */
    @GET("batches/{batchCode}/announcements")
    fun fetchBatchAnnouncements(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchCode") batchCode: String?,
            @Query(value = "limit") limit: Int,
            @Query(value = "offset") offset: Int,
            @Query(value = "search") search: String?
    ): Observable<NoticeHistoryModel?>

    /**
     * A Call form of posting an announcement. The reply is parsed as NoticeHistoryModel, not the
     * base model.
     */
    @POST("batches/{batchCode}/announcements")
    fun postBatchAnnouncementsCall(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?,
            @Body body: JsonObject?
    ): Call<NoticeHistoryModel>

    /**
     * A PUT to a URL chosen at call time, with no token and an empty body. A null url is rejected.
     */
    @PUT
    fun putUrl(
            @Url url: String?
    ): Observable<BaseResponseModel>

    /**
     * A PATCH with no id in the path; the body says which stats change.
     */
    @Headers("Content-Type: application/json")
    @PATCH("tests/stats/update")
    fun patchTestStats(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The POST counterpart of patchTestStats on tests/stats.
     */
    @Headers("Content-Type: application/json")
    @POST("tests/stats")
    fun postTestStats(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Every query value is nullable, so only batchCode is certain to be in the URL.
     */
    @GET("v3/batch/tests/{batchCode}")
    @Headers("Content-Type: application/json")
    fun fetchBatchTests(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "batchCode") batchCode: String?,
            @Query("studentId") studentId: Int?,
            @Query(value = "search") search: String?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?
    ): Observable<BatchTestModel>

    /**
     * The caller builds the whole path and query string. A relative url resolves against the base
     * URL and an absolute one replaces it, and the token header is still added.
     */
    @GET
    fun fetchCourseListUrl(
            @Header("x-access-token") accessToken: String?,
            @Url url: String?
    ): Observable<CourseListModel>

    /**
     * The Int courseId always fills the path, and the body holds the permissions.
     */
    @PUT("v2/course/shared/permissions/{courseId}")
    fun updateCoursePermissions(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "courseId") courseId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A host-root path; the body names who gets notified.
     */
    @POST("/v2/course/recommend/notify")
    fun notifyCourseRecommendation(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Entries from the filters map are added after the fixed query values, and a key that repeats
     * one of them is sent twice. A null map, or a null key or value inside it, makes Retrofit
     * throw before sending.
     */
    @GET("/v2/course/recommend/users")
    fun fetchRecommendUsers(
            @Header("x-access-token") accessToken: String?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("recommendCourseId") recommendCourseId: Int,
            @Query("search") search: String?,
            @QueryMap filters: Map<String, String>?
    ): Observable<RecommendUserResponseModel>

    /**
     * A GET on a caller-chosen URL with no token header; a null url is rejected.
     */
    @GET
    fun fetchUrlGet(
            @Url url: String?
    ): Observable<BaseResponseModel>

    /**
     * A POST to a caller-chosen URL with no token and no body, so Retrofit sends an empty body.
     */
    @POST
    fun postUrl(@Url url: String?): Observable<BaseResponseModel>


    /**
     * Like fetchCourseListUrl, but with CategoryDataModel as the reply model.
     */
    @GET
    fun fetchCategoryData(
            @Header("x-access-token") accessToken: String?,
            @Url url: String?
    ): Observable<CategoryDataModel>

    /**
     * The body comes before the path parameter, and Retrofit places each by its annotation. The
     * Int studentId fills the path.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/students/{studentId}/parents")
    fun postTutorParents(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?,
            @Path("studentId") studentId: Int
    ): Observable<BaseResponseModel>

    /**
     * The body is labelled application/json; the URL has no ids.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students")
    fun postParentStudents(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * webEngageLuid is added only when non-null, and the reply is left as a raw JsonObject.
     */
    @GET("v2/users/details")
    @Headers("Content-Type: application/json")
    fun fetchUserDetails(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "webEngageLuid") webEngageLuid: String?
    ): Observable<JsonObject>

    /**
     * The search terms go in a POST body, not in the query string.
     */
    @POST("parents/students/search")
    @Headers("Content-Type: application/json")
    fun searchParentStudents(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ):Observable<SearchStudentModel>

    /**
     * POST on the co-owner path that updateCourseCoowner PUTs to, with the reply parsed as
     * FacultyAddedResponseModel.
     */
    @POST("v2/course/coowner/{courseId}")
    fun addCourseCoowner(@Header("x-access-token") accessToken: String?,
                         @Path("courseId") courseId: Int,
                         @Body addCoownerparam: JsonObject?
    ): Observable<FacultyAddedResponseModel>

    /**
     * The Int testId fills the path. batchTestId and batchIdArray are String query values, left
     * out when null.
     */
    @GET("/v2/leaderboard/batches/tests/stats/{testId}")
    fun fetchLeaderboardTestStats(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "testId") testId: Int,
            @Query(value = "limit") limit: Int,
            @Query(value = "offset") offset: Int,
            @Query(value = "batchTestId") batchTestId: String?,
            @Query(value = "batchIdArray") batchIdArray: String?
    ): Observable<LeaderboardResponse>

    /**
     * Uses the x-cms-access-token header; testId must be non-null.
     */
    @GET("test/{testId}/instructions")
    fun fetchTestInstructions(@Header("x-cms-access-token") cmsAccessToken: String?,
                              @Path(value = "testId") testId: String?
    ): Observable<TestInstructionsResponse>

    /**
     * Posts with the x-cms-access-token header and parses the reply as TestGetResponse.
     */
    @POST("test/start")
    fun startTest(@Header("x-cms-access-token") cmsAccessToken: String?,
                  @Body body: JsonObject?
    ): Observable<TestGetResponse>

    /**
     * The same header as startTest; the reply is parsed as SubmitTestResponse.
     */
    @POST("test/evaluate")
    fun evaluateTest(@Header("x-cms-access-token") cmsAccessToken: String?,
                     @Body body: JsonObject?
    ): Observable<SubmitTestResponse>

    /**
     * childQuestionId is a String path value and must be non-null.
     */
    @GET("v3/customerFeedback/question/{childQuestionId}")
    fun fetchCustomerFeedbackQuestion(
            @Header("x-access-token") accessToken: String?,
            @Path(value = "childQuestionId") childQuestionId: String?
    ): Observable<CustomerFeedbackResponseModel>

    /**
     * Posts an answer body to v3/customerFeedback/answer.
     */
    @POST("v3/customerFeedback/answer")
    fun postCustomerFeedbackAnswer(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * courseId is a required query value next to the contentId path value, as in
     * .../leaderboard/7?limit=10&offset=0&courseId=3.
     */
    @GET("/v2/course/content/leaderboard/{contentId}")
    fun fetchCourseLeaderboard(@Header("x-access-token") accessToken: String?,
                               @Path(value = "contentId") contentId: Int,
                               @Query(value = "limit") limit: Int,
                               @Query(value = "offset") offset: Int,
                               @Query(value = "courseId") courseId: Int
    ): Observable<LeaderboardResponse>

    /**
     * A DELETE with a body on the path that postAttachment POSTs to.
     */
    @HTTP(method = "DELETE", path = "v2/attachments", hasBody = true)
    fun deleteAttachments(@Header("x-access-token") accessToken: String?,
                          @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The POST counterpart of deleteAttachments.
     */
    @POST("v2/attachments")
    fun postAttachment(@Header("x-access-token") accessToken: String?,
                       @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The same query values and reply model as fetchLiveVideosList, on /v2/course/live/list/videos
     * instead.
     */
    @GET("/v2/course/live/list/videos")
    fun fetchLiveClassVideos(@Header("x-access-token") accessToken: String?,
                             @Query(value = "type") type: Int?,
                             @Query(value = "entityId") entityId: Int?,
                             @Query(value = "search") search: String?,
                             @Query(value = "limit") limit: Int,
                             @Query(value = "offset") offset: Int
    ): Observable<LiveClassListingResponseModel>

    /**
     * sessionId and isAgora are nullable and left out when null.
     */
    @GET("/v2/course/live/videos")
    fun fetchLiveClassInfo(@Header("x-access-token") accessToken: String?,
                           @Query(value = "sessionId") sessionId: Int?,
                           @Query(value = "isAgora") isAgora: Int?
    ): Observable<LiveClassInfoResponseModel>

    /**
     * The /v2/live/classes form of fetchLiveClassVideos.
     */
    @GET("/v2/live/classes/list/videos")
    fun fetchLiveVideosList(@Header("x-access-token") accessToken: String?,
                            @Query(value = "type") type: Int?,
                            @Query(value = "entityId") entityId: Int?,
                            @Query(value = "search") search: String?,
                            @Query(value = "limit") limit: Int,
                            @Query(value = "offset") offset: Int
    ): Observable<LiveClassListingResponseModel>

    /**
     * A DELETE with a body; the Int id fills the path.
     */
    @HTTP(method = "DELETE", path = "v2/live/video/delete/{id}", hasBody = true)
    fun deleteLiveVideo(@Header("x-access-token") accessToken: String?,
                        @Path(value = "id") id: Int,
                        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A plain DELETE on a host-root path; a null sessionId is rejected.
     */
    @DELETE("/v2/live/classes/createSession/{sessionId}")
    fun deleteSession(@Header("x-access-token") accessToken: String?,
                      @Path(value = "sessionId") sessionId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Unlike deleteSession, this DELETE carries a body and uses a different path.
     */
    @HTTP(method = "DELETE", path = "v2/live/delete/{sessionId}", hasBody = true)
    fun deleteLiveSession(@Header("x-access-token") accessToken: String?,
                          @Path(value = "sessionId") sessionId: Int?,
                          @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A plain DELETE with the Int id in the path.
     */
    @DELETE("v2/live/classes/{id}")
    fun deleteLiveClass(@Header("x-access-token") accessToken: String?,
                        @Path(value = "id") id: Int
    ): Observable<BaseResponseModel>

    /**
     * The same POST as refreshAccessToken with no token header, returned as an Observable instead
     * of a Call.
     */
    @POST("users/refreshAccessToken")
    fun refreshAuthTokenModel(@Body body: JsonObject?): Observable<AuthTokenModel>

    /**
     * Every query value is nullable, so a call with all nulls is a bare GET /v2/chats/filter/get.
     */
    @GET("/v2/chats/filter/get")
    fun fetchFilters(@Header("x-access-token") accessToken: String?,
                     @Query(value = "type") type: String?,
                     @Query(value = "search") search: String?,
                     @Query(value = "limit") limit: Int?,
                     @Query(value = "offset") offset: Int?
    ): Observable<FiltersData>

    /**
     * The query key "_conversationId" begins with an underscore, while the Kotlin name does not.
     * limit and offset are always sent.
     */
    @GET("/v2/chats/participants/get")
    fun fetchParticipants(@Header("x-access-token") accessToken: String?,
                          @Query(value = "_conversationId") conversationId: String?,
                          @Query(value = "search") search: String?,
                          @Query(value = "limit") limit: Int,
                          @Query(value = "offset") offset: Int
    ): Observable<ParticipantsResponseModel>

    /**
     * conversationType=1 is fixed in the URL, and the Int participantUserId is added after it with
     * "&".
     */
    @GET("/v2/chats/conversations/check?conversationType=1")
    fun fetchConversationCheck(@Header("x-access-token") accessToken: String?,
                               @Query(value = "participantUserId") participantUserId: Int
    ): Observable<CreateConversationResponse>

    /**
     * The same reply model as fetchConversationCheck.
     */
    @POST("/v2/chats/conversations/add")
    fun createConversation(@Header("x-access-token") accessToken: String?,
                           @Body body: JsonObject?
    ): Observable<CreateConversationResponse>

    /**
     * The same path as fetchConversationList, queried by _conversationId instead of paging values.
     */
    @GET("v2/chats/conversationList/get")
    fun fetchConversationById(@Header("x-access-token") accessToken: String?,
                              @Query(value = "_conversationId") conversationId: String?
    ): Observable<ConversationModelV2>

    /**
     * _lastMessageId is left out when null, so the first call can be made without one.
     */
    @GET("/v2/chats/conversations/get")
    fun fetchConversationMessages(@Header("x-access-token") accessToken: String?,
                                  @Query(value = "_conversationId") conversationId: String?,
                                  @Query(value = "_lastMessageId") lastMessageId: String?
    ): Observable<ConversationMessagesResponse>

    /**
     * A POST, not a PATCH, is used to update a message.
     */
    @POST("/v2/chats/message/update")
    fun updateChatMessage(@Header("x-access-token") accessToken: String?,
                          @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET on a relative path.
     */
    @GET("v2/chats/report/meta/get")
    fun fetchConversationReportMeta(@Header("x-access-token") accessToken: String?): Observable<ReportConversationModel>

    /**
     * The body is a typed ReportAbusiveChat model rather than a JsonObject.
     */
    @POST("v2/chats/report/conversation/new")
    fun postConversationReport(@Header("x-access-token") accessToken: String?,
                          @Body body: ReportAbusiveChat
    ): Observable<BaseResponseModel>

    /**
     * A POST with the permissions in the body; the URL has no ids.
     */
    @POST("/v2/chats/permissions/update")
    fun updateChatPermissions(@Header("x-access-token") accessToken: String?,
                              @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A POST with the participant changes in the body.
     */
    @POST("/v2/chats/participants/update")
    fun updateChatParticipants(@Header("x-access-token") accessToken: String?,
                               @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A POST with the conversation changes in the body.
     */
    @POST("/v2/chats/conversations/update")
    fun updateConversation(@Header("x-access-token") accessToken: String?,
                           @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A POST whose body names the conversation to leave.
     */
    @POST("/v2/chats/conversations/leave")
    fun leaveConversation(@Header("x-access-token") accessToken: String?,
                          @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * status and search are left out when null; limit and offset are always sent.
     */
    @GET("v3/homework/{homeworkId}/students")
    fun fetchAssignmentStudents(@Header("x-access-token") accessToken: String?,
                                @Path(value = "homeworkId") homeworkId: Int,
                                @Query(value = "limit") limit: Int,
                                @Query(value = "offset") offset: Int,
                                @Query(value = "search") search: String?,
                                @Query(value = "status") status: String?
    ): Observable<AssignmentStudentModel>

    /**
     * A host-root v3 path with the Int assignmentId in it.
     */
    @POST("/v3/student/homework/addattachment/{assignmentId}")
    fun addHomeworkAttachment(@Header("x-access-token") accessToken: String?,
                               @Path(value = "assignmentId") assignmentId: Int,
                               @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Two path values, as in v2/students/batches/abc/tests/12/stats, with an optional studentId.
     */
    @GET("v2/students/batches/{batchCode}/tests/{batchTestId}/stats")
    @Headers("Content-Type: application/json")
    fun fetchStudentTestStats(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?,
            @Path(value = "batchTestId") batchTestId: Int,
            @Query(value = "studentId") studentId: Int?
    ): Observable<StudentTestStatsModelv2>

    /**
     * A host-root path; the body carries the profile.
     */
    @POST("/v3/zoom/profile")
    fun postZoomProfile(@Header("x-access-token") accessToken: String?,
                        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The Observable form of fetchLoginOrgSettings, with the same four always-present query
     * values.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun fetchOrgSettingsLogin(@Query("appCountryCode") appCountryCode: String,
                              @Query("appTimeZone") appTimeZone: String,
                              @Query("orgId") orgId: Int,
                              @Query("orgCode") orgCode: String
    ): Observable<OrgSettingsResponse>

    /**
     * A suspend function returning Response, so a non-2xx reply does not throw; the caller checks
     * isSuccessful() and reads errorBody() itself.
     */
    @POST("/v1/100ms/getStreamUrl")
    suspend fun fetchStreamUrl(@Header("x-access-token") accessToken: String?, @Body body: JsonObject?): Response<HmsStreamUrlResponse>

    /**
     * The Observable counterpart to the stream-URL call under host-root /v1/100ms.
     */
    @POST("/v1/100ms/joinSession")
    fun joinHmsSession(@Header("x-access-token") accessToken: String?, @Body body: JsonObject?): Observable<JoinHMSSessionResponseModel>

    /**
     * The body is org.json's JSONObject rather than the Gson JsonObject most methods here take.
     * The method returns a Call.
     */
    @POST("v2/users/youtube/subscriberActivity")
    fun postYoutubeSubscriberActivity(
            @Header("x-access-token") accessToken: String?,
            @Body body: JSONObject?
    ): Call<BaseResponseModel>


    /**
     * A suspend function returning the body type directly, so a non-2xx reply is thrown as
     * HttpException instead of being returned.
     */
    @POST("v2/users/youtube/subscriberActivity")
    suspend fun postYoutubeSubscriberSuspend(
            @Header("x-access-token") accessToken: String?,
            @Body body: JSONObject?
    ): BaseResponseModel

    /**
     * The Call form of updateSubscriberActivityAsync, with the same URL and body.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivity(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Call<SubscriberUpdateResponse>

    /**
     * The Observable form of updateSubscriberActivity.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivityAsync(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<SubscriberUpdateResponse>

    /**
     * Both Int ids fill the path, as in v2/course/announcement/update/5/9.
     */
    @PATCH("v2/course/announcement/update/{courseId}/{announcementId}")
    fun patchCourseAnnouncement(@Header("x-access-token") accessToken: String?,
                                @Path(value = "courseId") courseId: Int,
                                @Path(value = "announcementId") announcementId: Int,
                                @Body body: JsonObject?
    ): Observable<BaseResponseModel>


    /**
     * The batch form of editing an announcement. editAnnouncement PATCHes the v2/ version of this
     * path and returns a Call.
     */
    @PATCH("batches/{batchCode}/announcements/{announcementId}")
    fun patchAnnouncement(@Header("x-access-token") accessToken: String?,
                          @Path(value = "batchCode") batchCode: String?,
                          @Path(value = "announcementId") announcementId: Int,
                          @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The same path that patchLiveSessionCreate PATCHes.
     */
    @POST("/v2/live/classes/createSession")
    fun createLiveSession(@Header("x-access-token") accessToken: String?,
                          @Body body: JsonObject?
    ): Observable<CreateLiveSessionResponseModel>

    /**
     * A null sessionId is rejected; isAgora is added only when set.
     */
    @GET("v2/live/get/existing/{sessionId}")
    fun fetchExistingSession(@Header("x-access-token") accessToken: String?,
                             @Path(value = "sessionId") sessionId: Int?,
                             @Query(value = "isAgora") isAgora: Int?
    ): Observable<GetExistingSessionResponseModel>

    /**
     * PATCH on the createSession path, parsed like createLiveSession.
     */
    @PATCH("/v2/live/classes/createSession")
    fun patchLiveSessionCreate(@Header("x-access-token") accessToken: String?,
                               @Body body: JsonObject?
    ): Observable<CreateLiveSessionResponseModel>

    /**
     * The static header has no space after the colon. Retrofit splits at the first colon and trims
     * the value, so it behaves like the other Content-Type headers. tutorOffline is added only
     * when non-null.
     */
    @Headers("Content-Type:application/json")
    @PUT("v2/live/end/{sessionId}")
    fun endLiveClass(
            @Header("x-access-token") token: String?,
            @Path("sessionId") sessionId: Int,
            @Query("tutorOffline") tutorOffline: Int?,
            @Body body: JsonObject?
    ): Observable<EndLiveClassResponseModel>

    /**
     * A null sessionId is rejected.
     */
    @GET("/v2/live/classes/{sessionId}")
    fun fetchLiveSessionDetails(
            @Header("x-access-token") accessToken: String?,
            @Path("sessionId") sessionId: Int?
    ): Observable<GetLiveSessionDetailsResponse>

    /**
     * A PUT whose body carries the schedule; the reply model is CreateOVLiveSessionResponseModel.
     */
    @PUT("v2/live/schedule/update")
    fun updateLiveSchedule(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<CreateOVLiveSessionResponseModel>

    /**
     * A PUT with the Int sessionId in the path and a body.
     */
    @PUT("v2/live/start/{sessionId}")
    fun startOVLiveSession(
            @Header("x-access-token") accessToken: String?,
            @Path("sessionId") sessionId: Int,
            @Body body:JsonObject?
    ): Observable<CreateOVLiveSessionResponseModel>

    /**
     * The create step for the same reply model as startOVLiveSession.
     */
    @POST("v2/live/create/new")
    fun createOVLiveSession(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<CreateOVLiveSessionResponseModel>

    /**
     * type and entityId are left out when null.
     */
    @GET("/v2/live/classes/before")
    fun fetchLiveBefore(
            @Header("x-access-token") accessToken: String?,
            @Query("type") type: Int?,
            @Query("entityId") entityId: Int?
    ): Observable<LiveDataResponseModel>

    /**
     * Posts a body that lists several students at once.
     */
    @POST("batches/students/multiple")
    fun addStudentsMultiple(@Header("x-access-token") accessToken: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The Kotlin parameter parentId fills the query key categoryId, which is left out when null.
     */
    @GET("v2/course/categoryList/get")
    fun fetchCategories(@Header("x-access-token") accessToken: String?, @Query(value = "categoryId") parentId: String?): Observable<GetCategoriesModel>

    /**
     * level=1 is fixed in the URL, and categoryId is added after it when non-null.
     */
    @GET("v2/course/categoryList/get?level=1")
    fun fetchCategoryLevel1(@Header("x-access-token") accessToken: String?, @Query(value = "categoryId") parentId: String?): Observable<GetCategoriesModel>

    /**
     * catFormat=deeplink is fixed in the URL, and tabCategoryId is added only when non-null.
     */
    @GET("v2/course/category/get?catFormat=deeplink")
    fun fetchCategoryTab(@Header("x-access-token") accessToken: String?, @Query(value = "tabCategoryId") tabCategoryId: Int?): Observable<GetCategoryResponseModel>

    /**
     * Posts the body to v2/storeDeeplink.
     */
    @POST("v2/storeDeeplink")
    fun postStoreDeeplink(@Header("x-access-token") accessToken: String?,
                          @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The Kotlin parameter videoId fills the {batchCode} placeholder and must be non-null.
     */
    @POST("v2/resources/{batchCode}")
    fun postBatchResources(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") videoId: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The Kotlin parameter videoId fills {resourceID}. The leading slash resolves from the host
     * root.
     */
    @POST("/v2/resource/{resourceID}")
    fun postResource(
            @Header("x-access-token") accessToken: String?,
            @Path("resourceID") videoId: Int?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * batchId is a String here and must be non-null.
     */
    @POST("v2/folders/{batchId}")
    fun postFolderBatch(
            @Header("x-access-token") accessToken: String?,
            @Path("batchId") batchId: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * attachmentId must be non-null; the path starts at the host root.
     */
    @POST("/v2/folder/file/{attachmentId}")
    fun postFolderFile(
            @Header("x-access-token") accessToken: String?,
            @Path("attachmentId") attachmentId: Int?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The Int folderId always fills the path.
     */
    @GET("v2/attachments/{folderId}")
    fun fetchFolderDetail(
            @Header("x-access-token") accessToken: String?,
            @Path("folderId") folderId: Int
    ): Observable<FolderDetailModel>

    /**
     * pcIds is a single String value, so any list must be joined before the call.
     */
    @GET("/v2/orgCat/get")
    fun fetchCategoryOrgCat(
            @Header("x-access-token") accessToken: String?,
            @Query("pcIds") pcIds: String?
    ): Observable<CategoryResponseModel>

    /**
     * No token header, so leads can be posted without a session.
     */
    @Headers("Content-Type: application/json")
    @POST("users/leads")
    fun postUsersLeads(
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The nullable values are omitted when null. limit and offset are always sent.
     */
    @GET("v2/batches/details")
    fun fetchBatchesListing(@Header("x-access-token") accessToken: String?,
                            @Query("limit") limit: Int,
                            @Query("offset") offset: Int,
                            @Query(value = "search") search: String?,
                            @Query("sortBy") sortBy: String?,
                            @Query(value = "studentId") studentId: Int?, @Query(value = "isArchive") isArchive: Int?): Observable<BatchesListingModel>

    /**
     * The POST counterpart of deleteDocuments.
     */
    @POST("v2/documents")
    fun postDocuments(@Header("x-access-token") accessToken: String?,
                      @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Both values fill the path; a null batchCode is rejected.
     */
    @DELETE("batches/{batchCode}/announcements/{announcementId}")
    fun deleteAnnouncementBatch(@Header("x-access-token") accessToken: String?,
                           @Path(value = "batchCode") batchCode: String?,
                           @Path(value = "announcementId") announcementId: Int
    ): Observable<BaseResponseModel>

    /**
     * The course form of deleting an announcement, with two Int path values.
     */
    @DELETE("v2/course/announcement/delete/{courseId}/{announcementId}")
    fun deleteAnnouncement(@Header("x-access-token") accessToken: String?,
                                 @Path(value = "courseId") courseId: Int,
                                 @Path(value = "announcementId") announcementId: Int
    ): Observable<BaseResponseModel>


    /**
     * The Int courseId always fills the path.
     */
    @DELETE("v2/course/delete/{courseId}")
    fun deleteCourse(@Header("x-access-token") accessToken: String?,
                     @Path(value = "courseId") courseId: Int
    ): Observable<BaseResponseModel>

    /**
     * The GET side of the tab order that patchBatchTabs writes.
     */
    @GET("v2/batch/tabs/{batchCode}")
    fun fetchBatchTabsOrder(@Header("x-access-token") accessToken: String?,
                            @Path("batchCode") batchCode: String?
    ): Observable<BatchTabsOrderSettings>

    /**
     * The body is declared before the path parameter; Retrofit places each by its annotation.
     */
    @PATCH("v2/batch/tabs/{batchCode}")
    fun patchBatchTabs(@Header("x-access-token") accessToken: String?,
                       @Body batchTabsOrderSettings: JsonObject?,
                       @Path("batchCode") batchCode: String?
    ): Observable<BaseResponseModel>

    /**
     * The reply is parsed as BatchTabsOrderSettings, the same model as the batch tab order. A null
     * courseId is rejected.
     */
    @GET("v2/course/courseTabList/{courseId}")
    fun fetchCourseTabOrder(@Header("x-access-token") accessToken: String?,
                            @Path("courseId") courseId: Int?
    ): Observable<BatchTabsOrderSettings>

    /**
     * A token-only GET.
     */
    @GET("v2/course/coursesTabList")
    fun fetchCourseTabsList(@Header("x-access-token") accessToken: String?): Observable<TabsListModel>

    @FormUrlEncoded
    @POST("v3/homework/notifyGenerate")
    fun notifyGenerateHomework(@Header("x-access-token") accessToken: String?,
                               @Field(value = "assignmentId") assignmentId: Int,
                               @Field(value = "selectedStudent") selectedStudent: Int
    ): Observable<BaseResponseModel>

    /**
     * A host-root path; the reply is parsed as CreateLeadResponse.
     */
    @POST("/v2/fees/ezCred/lead/create")
    fun createEzCredLead(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<CreateLeadResponse>

    /**
     * A token-only GET.
     */
    @GET("v2/fees/ezCred/emi/schemes")
    fun fetchEzCreditSchemes(@Header("x-access-token") accessToken: String?): Observable<EzCreditSchemesResponse>

    /**
     * tutorId is left out when null.
     */
    @GET("v2/tutors/batches")
    fun fetchTutorBatchesList(
            @Header("x-access-token") accessToken: String?,
            @Query("tutorId") tutorId: Int?
    ): Observable<GetBatchesModel>

    /**
     * The POST counterpart of fetchTags; the reply is the new tag model.
     */
    @POST("v2/tags")
    fun postTags(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<NewAddedTagModel>

    /**
     * The Kotlin parameter isDefault fills the query key "default". Every value is left out when
     * null.
     */
    @GET("v2/tags")
    fun fetchTags(
            @Header("x-access-token") accessToken: String?,
            @Query("default") isDefault: Int?,
            @Query("batchCode") batchCode: String?,
            @Query("batchFreeResource") batchFreeResource: Int?
    ): Observable<TagsListModel>

    /**
     * Returns a Call for the caller to run.
     */
    @POST("v2/users/userTrack")
    fun postUserTrack(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Call<BaseResponseModel>

    /**
     * Returns a Call. The body parameter is named addAnnouncement, and the Int courseId fills the
     * path.
     */
    @POST("/v2/course/announcement/add/{courseId}")
    fun addCourseAnnouncement(@Header("x-access-token") accessToken: String?,
                              @Path("courseId") courseId: Int,
                              @Body addAnnouncement: JsonObject?
    ): Call<BaseResponseModel>


    /**
     * Posts the submission body; the reply is parsed as SubmitTestResponseModel.
     */
    @POST("v2/course/content/test/subjective/submit")
    fun submitSubjectiveTest(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<SubmitTestResponseModel>

    /**
     * The Call form of patchNotification, with an Int id instead of a String.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun patchNotificationCall(@Header("x-access-token") accessToken: String?,
                              @Path(value = "notificationId") notificationId: Int,
                              @Body body: JsonObject?
    ): Call<BaseResponseModel>

    /**
     * Posts an event body to v2/course/storeEvent/track.
     */
    @POST("v2/course/storeEvent/track")
    fun postStoreEvent(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The reply is AddBatchVideoResponseModel, the same model createBatchResource returns.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/videos")
    fun postVideoAddBatch(@Header("x-access-token") accessToken: String?,
                          @Body body: JsonObject?
    ): Observable<AddBatchVideoResponseModel>

    /**
     * Returns a Call, while postFolderBatch posts to v2/folders/{batchId} as an Observable.
     */
    @POST("v2/folders")
    fun createFolder(@Header("x-access-token") accessToken: String?,
                     @Body body: JsonObject?
    ): Call<BaseResponseModel>


    /**
     * The Kotlin parameter testId fills the {batchTestId} placeholder.
     */
    @GET("students/tests/{batchTestId}/appear")
    fun fetchTestAppearance(@Header("x-access-token") accessToken: String?,
                            @Path(value = "batchTestId") testId: Int
    ): Observable<TestLinkModel?>

    /**
     * A suspend function returning Response, so a failed status is checked by the caller rather
     * than thrown. The typed SafetynetData body must be non-null.
     */
    @POST("v3/verifyDevice")
    suspend fun verifyDeviceSuspend(
            @Header("x-access-token") accessToken: String?,
            @Body body: SafetynetData?
    ): Response<DeviceAttestationResponse>

    /**
     * fcmId is left out when null; like verifyDeviceSuspend, it returns a Response.
     */
    @GET("v3/getStatus")
    suspend fun fetchDeviceStatus(
            @Header("x-access-token") accessToken: String?,
            @Query("fcmId") fcmId: String?
    ): Response<DeviceAttestationResponse>


    /**
     * A DELETE with a body; deleteDevicesCall sends the same request as a Call.
     */
    @HTTP(method = "DELETE", path = "users/devices", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteDevices(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A DELETE with a body on the path that createFolder POSTs to.
     */
    @HTTP(method = "DELETE", path = "v2/folders", hasBody = true)
    fun deleteFolders(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A DELETE with a body on the path that postDocuments POSTs to.
     */
    @HTTP(method = "DELETE", path = "v2/documents", hasBody = true)
    fun deleteDocuments(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The Call form of deleteDevices.
     */
    @HTTP(method = "DELETE", path = "users/devices", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteDevicesCall(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Call<BaseResponseModel>

    /**
     * courseId, limit and offset are always sent; facultyClasses is added only when non-null.
     */
    @GET("v2/course/live/upcoming")
    fun fetchUpcomingLive(@Header("x-access-token") accessToken: String?,
                          @Query("courseId") courseId: Int,
                          @Query("facultyClasses") facultyClasses: Int?,
                          @Query("limit") limit: Int,
                          @Query("offset") offset: Int
    ): Observable<UpcomingListResponseModel>

    /**
     * A token-only GET.
     */
    @GET("v2/org/details/smsRecharge")
    fun fetchSmsDetails(
            @Header("x-access-token") accessToken: String?
    ): Observable<SmsDetailsModel>

    /**
     * Posts to v2/org/smsRecharge, a different path from postSmsRecharge.
     */
    @POST("v2/org/smsRecharge")
    fun rechargeSms(@Header("x-access-token") accessToken: String?,
                    @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET.
     */
    @GET("v2/org/details/liveRecharge")
    fun fetchLiveRecharge(
            @Header("x-access-token") accessToken: String?
    ): Observable<LiveStreamResponseModel>

    /**
     * Posts the recharge body to v2/org/liveVideoRecharge.
     */
    @POST("v2/org/liveVideoRecharge")
    fun addLiveVideoRecharge(@Header("x-access-token") accessToken: String?,
                             @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A host-root path; the reply is parsed as LikeResponseModel.
     */
    @POST("/v2/course/like/update")
    fun updateCourseLike(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<LikeResponseModel>

    /**
     * The Int studentId fills the path. type and tutorId are left out when null.
     */
    @GET("/fees/student/{studentId}/transactions")
    fun fetchStudentTransactions(@Header("x-access-token") accessToken: String?,
                                 @Path(value = "studentId") studentId: Int,
                                 @Query("type") type: String?,
                                 @Query(value = "tutorId") tutorId: Int?
    ): Observable<FeeTransactionModel>

    /**
     * The same path and parameters as patchFeeRecord, sent as a POST.
     */
    @POST("/fees/record")
    fun postFeeRecord(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?,
            @Query(value = "tutorId") tutorId: Int?
    ): Observable<FeeRecordResponse>

    /**
     * The PATCH form of postFeeRecord, parsed into the same FeeRecordResponse.
     */
    @PATCH("/fees/record")
    fun patchFeeRecord(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?,
            @Query(value = "tutorId") tutorId: Int?
    ): Observable<FeeRecordResponse>

    /**
     * A plain DELETE with the Int recordId in the path.
     */
    @DELETE("/fees/record/{recordId}")
    fun deleteFeeRecord(@Header("x-access-token") accessToken: String?,
                        @Path(value = "recordId") recordId: Int,
                        @Query(value = "tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * The GET counterpart of deleteFeeRecord on the same path.
     */
    @GET("/fees/record/{recordId}")
    fun fetchFeeRecord(@Header("x-access-token") accessToken: String?,
                       @Path(value = "recordId") recordId: Int,
                       @Query(value = "tutorId") tutorId: Int?
    ): Observable<FeeRecordModel>

    /**
     * Two Int path values, as in /fees/record/3/instalment/2/reminder, sent as a GET.
     */
    @GET("/fees/record/{recordId}/instalment/{instalmentId}/reminder")
    fun fetchSendReminder(@Header("x-access-token") accessToken: String?,
                          @Path(value = "recordId") recordId: Int,
                          @Path(value = "instalmentId") instalmentId: Int,
                          @Query(value = "tutorId") tutorId: Int?
    ): Observable<SendReminderModel>

    /**
     * type is left out when null; limit and offset are always sent.
     */
    @GET("v3/marketingVideoCollateral/templates")
    fun fetchVideoTemplates(@Header("x-access-token") accessToken: String?,
                            @Query("type") type: String?,
                            @Query("limit") limit: Int,
                            @Query("offset") offset: Int
    ): Observable<VideoTemplates>

    /**
     * The path name "templateId" is filled from the Kotlin parameter videoId. courseId and batchId
     * are String query values and are sent unless null.
     */
    @GET("v3/marketingVideoCollateral/template/{templateId}")
    fun fetchMarketingTemplateForm(@Header("x-access-token") accessToken: String?,
                                   @Path(value = "templateId") videoId: String,
                                   @Query("courseId") courseId: String?,
                                   @Query("batchId") batchId: String?
    ): Observable<GrowVideoTemplateFormModel>

    /**
     * A token-only GET.
     */
    @GET("v3/marketingVideoCollateral/templateCategories")
    fun fetchVideoCollateralFilters(@Header("x-access-token") accessToken: String?): Observable<VideoCollateralFiltersResponse>

    /**
     * A PATCH with an application/json body on batches/{batchCode}/requests.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/requests")
    fun patchBatchRequests(@Header("x-access-token") accessToken: String?,
                           @Path(value = "batchCode") batchCode: String?,
                           @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The same request as fetchTutorBatches without a tutorId.
     */
    @GET("tutors/batches")
    fun fetchBatchListFilter(@Header("x-access-token") accessToken: String?,
                       @Query(value = "filter") filter: String?,
                       @Query(value = "batchType") batchType: Int?
    ): Observable<BatchBaseListModel>


    /**
     * Sends the text in a POST body and parses a count back.
     */
    @POST("/v3/utilities/sms_length")
    fun fetchSmsLength(@Header("x-access-token") accessToken: String?, @Body body: JsonObject?): Observable<SmsCountModel>

    /**
     * Every query value is left out when null.
     */
    @GET("v2/org/monkey")
    fun fetchSurveyMonkeyHash(@Header("x-access-token") accessToken: String?,
                          @Query(value = "orgCode") orgCode: String?,
                          @Query(value = "screen") screen: String?,
                          @Query(value = "screenParam") screenParam: String?
    ): Observable<SurveyMonkeyHash>

    /**
     * tabCategoryId, filterId and categoryId are Strings here, and each is left out when null.
     * limit and offset are always sent.
     */
    @GET("v2/courses")
    fun fetchCoursesTabFilter(@Header("x-access-token") accessToken: String?,
                              @Query(value = "tabCategoryId") tabCategoryId: String?,
                              @Query(value = "search") search: String?,
                              @Query(value = "sortId") sortId: Int?,
                              @Query(value = "filterId") filterId: String?,
                              @Query(value = "categoryId") categoryId: String?,
                              @Query(value = "limit") limit: Int,
                              @Query(value = "offset") offset: Int
    ): Observable<CourseListModel>

    /**
     * Both maps are non-null and are added after offset, limit and search; a key present in both
     * maps is sent twice. A null value inside either map makes Retrofit throw.
     */
    @GET("v2/courses")
    fun fetchCourses(@Header("x-access-token") accessToken: String?,
                     @Query(value = "offset") offset: Int,
                     @Query(value = "limit") limit: Int,
                     @Query(value = "search") search: String?,
                     @QueryMap filters: HashMap<String, String>,
                     @QueryMap extraFilters: HashMap<String, String>
    ): Observable<CourseListModel>

    /**
     * The reply is parsed as PublishUnpublishResponseModel.
     */
    @PUT("v2/course/status")
    fun putCourseStatus(@Header("x-access-token") accessToken: String?,
                        @Body body: JsonObject?
    ): Observable<PublishUnpublishResponseModel>

    /**
     * A delete done with POST, so the ids travel in a normal body.
     */
    @POST("v2/course/installment/delete")
    fun deleteInstallment(@Header("x-access-token") accessToken: String?,
                          @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Posts the alert body to v2/course/installment/alert.
     */
    @POST("v2/course/installment/alert")
    fun postInstallmentAlert(@Header("x-access-token") accessToken: String?,
                             @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Returns a Call; the id travels in the body.
     */
    @PATCH("v2/homeworks/edit")
    fun patchHomeworkEdit(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Call<BaseResponseModel>

    /**
     * A host-root v3 path. The reply is parsed as AddStudentErrorModel, as in addBatchStudents.
     */
    @POST("/v3/update/parentToStudent/{batchCode}")
    fun updateParentToStudent(@Header("x-access-token") accessToken: String?,
                              @Path(value = "batchCode") batchCode: String?,
                              @Body body: JsonObject?): Observable<AddStudentErrorModel>

    /**
     * courseId is a String query value, left out when null.
     */
    @GET("v2/course/recommended/courses")
    fun fetchRecommendedCourses(@Header("x-access-token") accessToken: String?, @Query(value = "courseId") courseId: String?): Observable<BaseBundleModel>

    /**
     * Left with only batchType, this is the same GET v2/batches/details that fetchTotalBatches
     * makes when its tutorId is null.
     */
    @GET("v2/batches/details")
    fun fetchTotalBatchesType(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "batchType") batchType: Int?
    ): Observable<TotalBatchesModel>

    /**
     * tutorId is a String here, so it is sent unless it is null.
     */
    @GET("v2/batches/details")
    fun fetchTotalBatches(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "tutorId") tutorId: String?,
            @Query(value = "batchType") batchType: Int?
    ): Observable<TotalBatchesModel>


    /**
     * Posts the cart body to v2/course/cart/addNew; the reply model is CartResponseModel.
     */
    @POST("v2/course/cart/addNew")
    fun addNewCourseCart(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CartResponseModel>

    /**
     * The same reply model as addNewCourseCart, on the order path.
     */
    @POST("v2/course/order/create")
    fun createCartOrder(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CartResponseModel>

    /**
     * A host-root path that returns BaseResponseModel.
     */
    @POST("/v2/course/shared/addCourseToLibrary")
    fun addCourseToLibrary(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The reply is parsed as SubscribeCartResponseModel.
     */
    @POST("v2/course/cart/subscribe")
    fun subscribeCart(
            @Header("x-access-token") token: String?,
            @Body body: JsonObject?
    ): Observable<SubscribeCartResponseModel>

    /**
     * A POST named as a fetch, since the request data goes in the body.
     */
    @POST("v2/course/cart/signedPayload")
    fun fetchSignedPayload(
            @Header("x-access-token") token: String?,
            @Body body: JsonObject?
    ): Observable<SignedPayloadResponse>

    /**
     * A graph-api POST with no token, parsed as BatchSummaryModel; the four methods below make the
     * same request with the same model.
     */
    @POST("/cams/graph-api")
    fun fetchGraphDataResponse(@Body body: JsonObject?): Observable<BatchSummaryModel>

    /**
     * The same request and model as fetchGraphDataResponse.
     */
    @POST("/cams/graph-api")
    fun fetchFormQ3(@Body body: JsonObject?): Observable<BatchSummaryModel>

    /**
     * The same request and model as fetchGraphDataResponse.
     */
    @POST("/cams/graph-api")
    fun fetchGraphDataItem(@Body body: JsonObject?): Observable<BatchSummaryModel>

    /**
     * The same request and model as fetchGraphDataResponse.
     */
    @POST("/cams/graph-api")
    fun fetchGraphDataSet(@Body body: JsonObject?): Observable<BatchSummaryModel>

    /**
     * The same request and model as fetchGraphDataResponse.
     */
    @POST("/cams/graph-api")
    fun fetchGraphDataBundle(@Body body: JsonObject?): Observable<BatchSummaryModel>

    /**
     * A graph-api POST parsed as CourseStatsModel.
     */
    @POST("/cams/graph-api")
    fun fetchGraphResult(@Body body: JsonObject?): Observable<CourseStatsModel>

    /**
     * A graph-api POST parsed as CourseDetailsModel.
     */
    @POST("/cams/graph-api")
    fun fetchGraphListData(@Body body: JsonObject?): Observable<CourseDetailsModel>

    /**
     * No token header; the reply stays a raw JsonObject.
     */
    @POST("v3/guest/login")
    fun guestLogin(@Body body: JsonObject?): Observable<JsonObject>

    /**
     * orgId and source are left out when null.
     */
    @GET("v2/course/payment/gateways")
    fun fetchPaymentGateways(@Header("x-access-token") accessToken: String?, @Query(value = "orgId") orgId: Int?, @Query(value = "source") source: String?): Observable<GatewaysPayloadResponse>

    /**
     * The body is labelled application/json.
     */
    @Headers("Content-Type: application/json")
    @POST("tutor/broadcast")
    fun postBroadcast(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * manageAnnouncements is a required Int, so it is always sent.
     */
    @GET("v2/chats/batchList")
    fun fetchChatBatchList(@Header("x-access-token") accessToken: String?, @Query(value = "manageAnnouncements") manageAnnouncements: Int): Observable<GetBatchesModel>

    /**
     * The query key "_idleConversationId" begins with an underscore. The Kotlin searchText fills
     * "search". Every String is left out when null, while limit and offset are always sent.
     */
    @GET("/v2/chats/users/get")
    fun fetchChatUsers(@Header("x-access-token") accessToken: String?,
                       @Query(value = "_idleConversationId") idleConversationId: String?,
                       @Query(value = "search") searchText: String?,
                       @Query(value = "batchId") batchId: String?,
                       @Query(value = "courseId") courseId: String?,
                       @Query(value = "appDownloads") appDownloads: String?,
                       @Query(value = "userType") userType: String?,
                       @Query(value = "limit") limit: Int,
                       @Query(value = "offset") offset: Int
    ): Observable<ChatUsersResponseModel>

    /**
     * A POST to tutors/update/profile.
     */
    @POST("tutors/update/profile")
    fun updateTutorProfile(@Header("x-access-token") accessToken: String?,
                           @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET.
     */
    @GET("tutors/dashboard")
    fun fetchTutorDashboard(
            @Header("x-access-token") accessToken: String?
    ): Observable<TutorDashboardModel>

    /**
     * limit and offset are always sent.
     */
    @GET("v2/changemakers")
    fun fetchChangemakers(@Header("x-access-token") accessToken: String?,
                          @Query(value = "limit") limit: Int,
                          @Query(value = "offset") offset: Int): Observable<CounsellingModel>

    @Headers("Content-Type: application/json")
    @POST("students/batches/{batchCode}/requests")
    fun postBatchRequestStudent(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?,
            @Query(value = "studentId") studentId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Graph-api card call with no token. cacheKey is added as a query value only when non-null,
     * and the same pattern holds for the card methods that follow.
     */
    @POST("/cams/graph-api")
    fun fetchContinueCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ContinueBaseResponseModel>

    /**
     * A graph-api card call parsed as ActionCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchActionCarousel(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ActionCarouselBaseResponseModel>

    /**
     * A graph-api card call parsed as OnboardingProcessModel.
     */
    @POST("/cams/graph-api")
    fun fetchOnboardingCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<OnboardingProcessModel>

    /**
     * A graph-api card call parsed as StaggeredTextBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchStaggeredText(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<StaggeredTextBaseResponseModel>

    /**
     * A graph-api card call parsed as DynamicCardCommonResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCommonDynamicCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<DynamicCardCommonResponseModel>

    /**
     * A graph-api card call parsed as ContentCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchContentCarousel(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ContentCarouselBaseResponseModel>

    /**
     * A graph-api card call parsed as CarouselEventsBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCarouselEvents(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselEventsBaseResponseModel>

    /**
     * A graph-api card call parsed as CarouselFeaturedCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCarouselFeatured(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselFeaturedCardBaseResponseModel>

    /**
     * A graph-api card call parsed as CarouselCardNewResponse.
     */
    @POST("/cams/graph-api")
    fun fetchCarouselCardNew(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselCardNewResponse>

    /**
     * A graph-api card call parsed as CarouselCardsWithTextBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCarouselCardsWithText(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselCardsWithTextBaseResponseModel>

    /**
     * A graph-api card call parsed as PaymentCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchPaymentCarousel(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<PaymentCarouselBaseResponseModel>

    /**
     * A graph-api card call parsed as StatsCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchStatsCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<StatsCardBaseResponseModel>

    /**
     * A graph-api card call parsed as ListingWithoutFilterBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchListingWithoutFilter(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ListingWithoutFilterBaseResponseModel>

    /**
     * A graph-api card call parsed as CourseListingCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCourseListingCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CourseListingCardBaseResponseModel>

    /**
     * A graph-api card call parsed as InfoBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchInfoCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<InfoBaseResponseModel>

    /**
     * A graph-api card call parsed as EmptyResourceBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchEmptyResourceCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<EmptyResourceBaseResponseModel>

    /**
     * A graph-api card call parsed as WebViewBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchWebViewCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<WebViewBaseResponseModel>

    /**
     * Makes the same request as fetchShareCardAlt and fetchShareCardBatch, parsed into the same
     * model.
     */
    @POST("/cams/graph-api")
    fun fetchShareCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ShareCardBaseResponseModel>

    /**
     * The same request and model as fetchShareCard.
     */
    @POST("/cams/graph-api")
    fun fetchShareCardAlt(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ShareCardBaseResponseModel>

    /**
     * A graph-api card call parsed as TextListBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchTextListCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<TextListBaseResponseModel>

    /**
     * A graph-api card call parsed as FeedbackBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchFeedbackCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<FeedbackBaseResponseModel>

    /**
     * A graph-api card call parsed as CourseFeedbackBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCourseFeedbackCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CourseFeedbackBaseResponseModel>

    /**
     * A graph-api card call parsed as FocusContentBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchFocusContentCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<FocusContentBaseResponseModel>

    /**
     * A graph-api card call parsed as FixedBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchFixedCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<FixedBaseResponseModel>

    /**
     * A graph-api card call parsed as SafetyNetBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchSafetyNetCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<SafetyNetBaseResponseModel>

    /**
     * Unlike the card calls around it, this takes no cacheKey, so its URL never has a query
     * string.
     */
    @POST("/cams/graph-api")
    fun fetchWelleNia(@Body body: JsonObject?): Observable<FetchCardsResponseModel>

    /**
     * A graph-api card call parsed as InlineVideoResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchInlineVideoCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<InlineVideoResponseModel>

    /**
     * A graph-api card call parsed as EzCredCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun fetchEzCredCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<EzCredCardResposeModel>

    /**
     * A graph-api card call parsed as KycVideoCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun fetchKycVideoCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<KycVideoCardResposeModel>

    /**
     * A graph-api card call parsed as GamesCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun fetchGamesCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<GamesCardResposeModel>

    /**
     * A graph-api card call parsed as DynamicScheduleCardResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchDynamicScheduleCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<DynamicScheduleCardResponseModel>

    /**
     * A graph-api card call parsed as LiveClassesMainResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchLiveClassesMain(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<LiveClassesMainResponseModel>

    /**
     * A graph-api card call parsed as LiveClassesNewResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchLiveClassesNew(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<LiveClassesNewResponseModel>

    /**
     * Takes no cacheKey, so the URL has no query string.
     */
    @POST("/cams/graph-api")
    fun fetchScheduleCard(@Body body: JsonObject?): Observable<ItemYourScheduleCardResponseModel>

    /**
     * A graph-api card call parsed as PurchaseCourseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchPurchaseCourse(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<PurchaseCourseResponseModel>

    /**
     * Builds the same request and model as fetchStoreTabsAlt, with no cacheKey.
     */
    @POST("/cams/graph-api")
    fun fetchStoreTabs(@Body body: JsonObject?): Observable<FetchStoreTabsResponseModel>

    /**
     * The same request and model as fetchStoreTabs.
     */
    @POST("/cams/graph-api")
    fun fetchStoreTabsAlt(@Body body: JsonObject?): Observable<FetchStoreTabsResponseModel>

    /**
     * A graph-api card call parsed as StatsTilesResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchStatsTiles(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<StatsTilesResponseModel>

    /**
     * A whole URL is passed as the query value "url", and Retrofit percent-encodes it as one
     * parameter.
     */
    @GET("cams/uploader/video/jw-signed-url")
    fun fetchJwSignedUrl(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "url") url: String?
    ): Observable<JWSignatureData>

    /**
     * The same path as fetchBatchOverviewLite with an optional studentId; the two produce the same
     * URL when studentId is null.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun fetchBatchOverview(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?,
            @Query("studentId") studentId: Int?
    ): Observable<BatchDetailResponseModel<BatchList>>

    /**
     * The same request as fetchBatchOverview with no studentId.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun fetchBatchOverviewLite(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?
    ): Observable<BatchDetailResponseModel<BatchList>>

    /**
     * The Kotlin batchId fills the query key batchCode. It is a non-null String, so it is always
     * sent.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun fetchResourceVideoStatus(
            @Header("x-access-token") accessToken: String?,
            @Path("youtubeKey") key: String?,
            @Query("batchCode") batchId: String
    ): Observable<ResourceStatusResponseModel>

    /**
     * The same path as fetchResourceVideoStatus. The Kotlin batchId fills the query key "type",
     * and orgId is a required Int.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun fetchResourceStatusByType(
            @Header("x-access-token") accessToken: String?,
            @Path("youtubeKey") key: String?,
            @Query("type") batchId: String,
            @Query("orgId") orgId: Int
    ): Observable<ResourceStatusResponseModel>

    /**
     * Posts the body and parses the reply as YoutubeItemModel.
     */
    @POST("v2/youtubeCheck")
    fun postYoutubeCheck(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<YoutubeItemModel>

    /**
     * The Kotlin pageLimit and pageOffset fill limit and offset and are always sent; type and
     * studentId are left out when null.
     */
    @GET("v2/notifications")
    fun fetchNotifications(
            @Header("x-access-token") accessToken: String?,
            @Query(value = "limit") pageLimit: Int,
            @Query(value = "offset") pageOffset: Int,
            @Query(value = "type") type: String?,
            @Query(value = "studentId") studentId: Int?
    ): Observable<NotificationResponseModel>

    /**
     * A graph-api POST parsed as GraphApiPayloadResponse.
     */
    @POST("/cams/graph-api")
    fun fetchGraphPayload(@Body body: JsonObject?): Observable<GraphApiPayloadResponse>

    /**
     * A host-root path; the reply is parsed as CategoryPostResponseModel.
     */
    @POST("/v2/orgCat/map")
    fun postCategoryMapping(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<CategoryPostResponseModel>

    @HTTP(method = "DELETE", path = "v2/users")
    fun deleteUsers(
            @Header("x-access-token") accessToken: String?,
            @Query("userIds") userIds: String?
    ): Observable<BaseResponseModel>

    /**
     * The PATCH counterpart of createBatchClass; the class id travels in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batch/class")
    fun patchBatchClass(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Returns a Call and PATCHes the v2/ form of patchAnnouncement's path. A null announcementId
     * is rejected.
     */
    @PATCH("v2/batches/{batchCode}/announcements/{announcementId}")
    fun editAnnouncement(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?,
            @Path("announcementId") announcementId: Int?,
            @Body body: JsonObject?
    ): Call<NoticeHistoryEditModel>

    /**
     * The create step whose reply model updatePracticeTest shares.
     */
    @POST("v3/batches/tests/create")
    fun createPracticeTest(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<CreatedPracticeTestResponse>

    /**
     * A graph-api POST parsed as CourseMaxDiscountCouponModel.
     */
    @POST("/cams/graph-api")
    fun fetchMaxDiscountCoupon(@Body body: JsonObject?): Observable<CourseMaxDiscountCouponModel>

    /**
     * The Int folderId always fills the path.
     */
    @PATCH("v2/folders/{folderId}")
    fun patchFolder(
            @Header("x-access-token") accessToken: String?,
            @Path("folderId") folderId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The reply is parsed as CreateTestOkModel.
     */
    @POST("v2/batches/tests")
    fun createBatchTest(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<CreateTestOkModel>

    /**
     * A token-only GET on a host-root path.
     */
    @GET("/v2/blockedPackages")
    fun fetchBlockedPackages(
            @Header("x-access-token") accessToken: String?
    ): Observable<BlockedPackagesResponseModel>

    /**
     * A PATCH with the student and the new status in the body.
     */
    @PATCH("v2/batches/student/changeStatus")
    fun changeStudentStatus(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A POST with no body; the Int accept is always in the query, as in ...?accept=1.
     */
    @POST("/v2/course/announcement/reseller/update/{courseId}/{announcementId}")
    fun acceptAnnouncementReseller(
            @Header("x-access-token") accessToken: String?,
            @Path("courseId") courseId: Int,
            @Path("announcementId") announcementId: Int,
            @Query("accept") accept: Int
    ): Observable<BaseResponseModel>

    /**
     * The body is labelled application/json. The reply model is shared with postVideoAddBatch.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/resources")
    fun createBatchResource(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?,
            @Body body: JsonObject?
    ): Observable<AddBatchVideoResponseModel>

    /**
     * limit and offset are always sent; search is added only when non-null.
     */
    @GET("v2/course/students/{courseId}")
    @Headers("Content-Type: application/json")
    fun fetchCourseStudents(
            @Header("x-access-token") accessToken: String?,
            @Path("courseId") courseId: Int,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?
    ): Observable<StudentListModel>

    /**
     * A token-only GET, parsed as GetTutorResponse like fetchEnquirySources.
     */
    @GET("/v2/enquiries/subjects")
    fun fetchEnquirySubjects(
            @Header("x-access-token") accessToken: String?
    ): Observable<GetTutorResponse>

    /**
     * A host-root PATCH carrying the grade stats body.
     */
    @PATCH("/v2/batches/tests/grades/update/stats")
    fun updateGradeStats(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A POST named as a fetch; both path values must be non-null.
     */
    @POST("v2/resourcesV2/{batchCode}/{parentFolderId}")
    fun fetchResourceFolderByBatch(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?,
            @Path("parentFolderId") parentFolderId: Int?,
            @Body body: JsonObject?
    ): Observable<FreeResourceV2ApiModel>

    /**
     * The course-level announcement list. limit and offset are always sent.
     */
    @GET("v2/course/announcement/get/{courseId}")
    fun fetchBatchAnnouncementsCourse(
            @Header("x-access-token") accessToken: String?,
            @Path("courseId") courseId: Int,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?
    ): Observable<GetAnnouncementResponseModel?>

    /**
     * filterId and search are left out when null. fetchConversationListLite is the same request
     * without search.
     */
    @GET("v2/chats/conversationList/get")
    fun fetchConversationList(
            @Header("x-access-token") accessToken: String?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?,
            @Query("filterId") filterId: Int?
    ): Observable<ConversationModelV2>

    /**
     * sortType is a Boolean sent as "true" or "false", or left out when null. A null batchTestId
     * is rejected.
     */
    @GET("v3/batch/tests/stats/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun fetchBatchTestStats(
            @Header("x-access-token") accessToken: String?,
            @Path("batchTestId") batchTestId: Int?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("sortBy") sortBy: String?,
            @Query("sortType") sortType: Boolean?
    ): Observable<BatchStatsModel>

    /**
     * type is left out when null.
     */
    @GET("v2/notifications/receivers/data")
    fun fetchNotificationRecipients(
            @Header("x-access-token") accessToken: String?,
            @Query("type") type: String?
    ): Observable<NotificationRecipientsModel>

    /**
     * A token-only GET on a host-root path.
     */
    @GET("/v2/batches/tests/grades/stats")
    fun fetchGradeStats(
            @Header("x-access-token") accessToken: String?
    ): Observable<GradeResponse>

    /**
     * categoryId is a required Int.
     */
    @GET("v2/batch/courses")
    @Headers("Content-Type: application/json")
    fun fetchBatchCourses(
            @Header("x-access-token") accessToken: String?,
            @Query("categoryId") categoryId: Int
    ): Observable<NameIdModel>

    /**
     * Returns a Call; the body lists the batches.
     */
    @POST("v2/batches/announcements/multiple")
    fun postBatchAnnouncements(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Call<BaseResponseModel>

    /**
     * A PUT to a caller-chosen URL that, unlike putUrl, sends a token and a body.
     */
    @PUT
    fun putUrlBody(
            @Header("x-access-token") accessToken: String?,
            @Url url: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Every query value is nullable; only batchCode is always present.
     */
    @GET("v2/batches/{batchCode}/students")
    @Headers("Content-Type: application/json")
    fun fetchBatchStudents(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?,
            @Query("isActive") isActive: Int?,
            @Query("type") type: String?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("search") search: String?
    ): Observable<StudentListModel>

    /**
     * A hyphenated path segment, as in v2/batches/abc/study-material.
     */
    @POST("v2/batches/{batchCode}/study-material")
    fun postStudyMaterial(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * type=1 is fixed in the URL, as in fetchAllStudents, and the nullable values are added after
     * it.
     */
    @GET("v2/users?type=1")
    fun fetchSignUps(
            @Header("x-access-token") accessToken: String?,
            @Query("newStudents") newStudents: Int?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("search") search: String?,
            @Query("signedUp") signedUp: Int?
    ): Observable<SignUpsModel>

    /**
     * type=1 is fixed in the URL, and studentId is added after it when non-null.
     */
    @POST("students/fees/transactions/pay?type=1")
    fun payStudentTransaction(
            @Header("x-access-token") accessToken: String?,
            @Query("studentId") studentId: Int?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A DELETE with a body; the Int batchTestId fills the path.
     */
    @HTTP(method = "DELETE", path = "tests/{batchTestId}", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteBatchTest(
            @Header("x-access-token") accessToken: String?,
            @Path("batchTestId") batchTestId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * encoded = true means Retrofit does not percent-encode selectedCourses, so the caller must
     * pass it already encoded.
     */
    @GET("v2/courses/list")
    fun fetchCoursesList(
            @Header("x-access-token") accessToken: String?,
            @Query(encoded = true, value = "selectedCourses") selectedCourses: String?,
            @Query("sortOrder") sortOrder: Int?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("search") search: String?
    ): Observable<CourseListResponseModel>

    /**
     * A null courseId is rejected.
     */
    @POST("v2/event/{courseId}")
    fun postEventCourse(
            @Header("x-access-token") accessToken: String?,
            @Path("courseId") courseId: Int?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The POST counterpart of patchBatchClass, with an application/json body.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/class")
    fun createBatchClass(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A PATCH with the Int batchTestId in the path, parsed like createPracticeTest.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v3/batches/tests/update/{batchTestId}")
    fun updatePracticeTest(
            @Header("x-access-token") accessToken: String?,
            @Path("batchTestId") batchTestId: Int,
            @Body body: JsonObject?
    ): Observable<CreatedPracticeTestResponse>

    /**
     * The student-side counterpart of fetchResourceFolderByBatch, with the same reply model.
     */
    @POST("v2/students/resources/{batchCode}/{parentFolderId}")
    fun postStudentResources(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?,
            @Path("parentFolderId") parentFolderId: Int?,
            @Body body: JsonObject?
    ): Observable<FreeResourceV2ApiModel>

    /**
     * The v3 counterpart of patchTestStats.
     */
    @PATCH("v3/batches/tests/stats/update")
    fun patchTestStatsUpdate(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * This is a POST with a body.
     */
    @POST("v2/folder/{folderId}")
    fun postFolder(
            @Header("x-access-token") accessToken: String?,
            @Path("folderId") folderId: Int,
            @Body body: JsonObject?
    ): Observable<MultilevelFolderResponse>

    /**
     * A relative path; fetchCaretakers reads the enquiry list from the host root.
     */
    @GET("v2/fees/caretakers")
    fun fetchCaretakersFees(
            @Header("x-access-token") accessToken: String?
    ): Observable<GetCaretakersModel>

    /**
     * The Call form of postNotification, with the same URL and parameters.
     */
    @POST("v2/notifications")
    fun postNotificationAsync(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Call<BaseResponseModel>

    /**
     * A host-root path; the body carries the status change.
     */
    @POST("/v2/course/feature/status/update")
    fun updateFeatureStatus(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * studentId is declared before batchCode, but the URL follows the placeholders, as in
     * students/batches/abc/31.
     */
    @DELETE("students/batches/{batchCode}/{studentId}")
    fun deleteStudentBatch(
            @Header("x-access-token") accessToken: String?,
            @Path("studentId") studentId: Int,
            @Path("batchCode") batchCode: String?
    ): Observable<BaseResponseModel>

    /**
     * A DELETE with a body that names the videos.
     */
    @HTTP(method = "DELETE", path = "v2/videos", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteVideos(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The Int enquiryId fills the path, and tutorId is added only when set.
     */
    @POST("v2/enquiry/{enquiryId}/message")
    fun postEnquiryMessageTutor(
            @Header("x-access-token") accessToken: String?,
            @Path("enquiryId") enquiryId: Int,
            @Query("tutorId") tutorId: Int?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * tutorId is added only when non-null.
     */
    @PATCH("/fees/settings")
    fun patchFeesSettingsAlt(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?,
            @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET on a host-root path.
     */
    @GET("/credits/info")
    fun fetchCreditInfo(
            @Header("x-access-token") accessToken: String?
    ): Observable<CreditInfoModel>

    /**
     * The same reply model as fetchEnquirySubjects and fetchEnquirySources.
     */
    @GET("/v2/tutors/get")
    fun fetchTutorsGet(
            @Header("x-access-token") accessToken: String?
    ): Observable<GetTutorResponse>

    /**
     * The reply is parsed as CallbackRequestResponse.
     */
    @POST("v3/receiveCallBack")
    fun receiveCallback(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<CallbackRequestResponse>

    /**
     * A DELETE to a caller-chosen URL with no token header; a null url is rejected.
     */
    @DELETE
    fun deleteUrl(@Url url: String?): Observable<BaseResponseModel>

    /**
     * The same graph-api request and model as fetchShareCard.
     */
    @POST("/cams/graph-api")
    fun fetchShareCardBatch(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ShareCardBaseResponseModel>

    /**
     * A token-only GET, parsed as GetTutorResponse.
     */
    @GET("/v2/enquiries/sources")
    fun fetchEnquirySources(
            @Header("x-access-token") accessToken: String?
    ): Observable<GetTutorResponse>

    /**
     * Two path values, as in students/31/batches/abc/details.
     */
    @GET("students/{studentId}/batches/{batchCode}/details")
    fun fetchStudentBatchDetails(
            @Header("x-access-token") accessToken: String?,
            @Path("studentId") studentId: Int,
            @Path("batchCode") batchCode: String?
    ): Observable<StudentDetailsModel>

    /**
     * The reply stays a raw JsonObject.
     */
    @GET("batches/{batchCode}/check")
    @Headers("Content-Type: application/json")
    fun checkBatch(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?
    ): Observable<JsonObject>

    /**
     * A host-root v3 POST with the Int assignmentId in the path.
     */
    @POST("/v3/homework/bulkapprove/{assignmentId}")
    fun bulkApproveHomework(
            @Header("x-access-token") accessToken: String?,
            @Path("assignmentId") assignmentId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A null batchTestId is rejected.
     */
    @GET("v2/batches/tests/students/{batchCode}/{batchTestId}")
    fun fetchBatchTestStudents(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?,
            @Path("batchTestId") batchTestId: Int?
    ): Observable<StudentsArrayModel>

    /**
     * A GET with both values required: studentId and isActive are always in the query, as in
     * ...?studentId=31&isActive=0.
     */
    @GET("/v2/tutors/student/makeInactive")
    fun makeStudentInactive(
            @Header("x-access-token") accessToken: String?,
            @Query("studentId") studentId: Int,
            @Query("isActive") isActive: Int
    ): Observable<BaseResponseModel>

    /**
     * The v2 batches form of postTestStats.
     */
    @POST("v2/batches/tests/stats")
    fun postBatchTestStats(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * No token header; the reply model matches generateOtp.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/retry")
    fun retryOtp(
            @Body body: JsonObject?
    ): Observable<GenerateOtp>

    /**
     * The POST counterpart of the device deletes.
     */
    @Headers("Content-Type: application/json")
    @POST("users/devices")
    fun postDeviceUser(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The reply is parsed as GetExistingSessionResponseModel, the model fetchExistingSession also
     * returns.
     */
    @POST("v2/live/create/student")
    fun createStudentSession(
            @Header("x-access-token") accessToken: String?,
            @Body body: JsonObject?
    ): Observable<GetExistingSessionResponseModel>

    /**
     * type=1 is fixed in the URL, and batchIdColl is added only when non-null.
     */
    @GET("v2/users?type=1")
    fun fetchAllStudents(
            @Header("x-access-token") accessToken: String?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("search") search: String?,
            @Query("batchIdColl") batchIdColl: String?
    ): Observable<AllStudentsResponse>

    /**
     * The Int studentId fills the path, and tutorId is optional.
     */
    @GET("/fees/student/{studentId}/summary")
    fun fetchStudentSummary(
            @Header("x-access-token") accessToken: String?,
            @Path("studentId") studentId: Int,
            @Query("tutorId") tutorId: Int?
    ): Observable<StudentSummaryModel>

    /**
     * The static Content-Type goes out as a header on this GET.
     */
    @GET("batches/{batchCode}/settings")
    @Headers("Content-Type: application/json")
    fun fetchBatchSettings(
            @Header("x-access-token") accessToken: String?,
            @Path("batchCode") batchCode: String?
    ): Observable<BatchSettingsModel>

    /**
     * videoId is a non-null String in the path.
     */
    @DELETE("v3/marketingVideoCollateral/video/delete/{videoId}")
    fun deleteVideoCollateral(
            @Header("x-access-token") accessToken: String?,
            @Path("videoId") videoId: String
    ): Observable<BaseResponseModel>

    /**
     * The same request as fetchConversationList without search.
     */
    @GET("v2/chats/conversationList/get")
    fun fetchConversationListLite(
            @Header("x-access-token") accessToken: String?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("filterId") filterId: Int?
    ): Observable<ConversationModelV2>

    /**
     * Both Int ids fill the path in order: the student first, then the parent.
     */
    @DELETE("v2/tutors/remove/parent/{studentId}/{parentId}")
    fun removeParentFromStudent(
            @Header("x-access-token") accessToken: String?,
            @Path("studentId") studentId: Int,
            @Path("parentId") parentId: Int
    ): Observable<BaseResponseModel>

}
