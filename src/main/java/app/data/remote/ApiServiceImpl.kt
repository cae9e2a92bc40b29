/*
 * Implements ApiService by delegation. Each override asks the injected network object for an
 * accessor (d, e, f, g, i, j, k or l) and calls create(ApiService::class.java) on what that
 * returns. It then invokes the same-named method, passing its own parameters unchanged and in
 * declared order. Nothing here validates, retries, caches or maps, so nullable tokens, bodies and
 * filters reach the created service exactly as given, nulls included. The methods differ mainly in
 * which accessor they use: chat calls go through e(), four test-runner calls through f(),
 * token-free body-and-zone card, coupon and graph calls through g(), retrofit2 Call methods
 * through i(), and most others through d(). Return types are passed through as declared: RxJava
 * Observables, Calls that send nothing until executed or enqueued, suspend functions returning a
 * body or a Response, and one LiveData.
 */
package app.data.remote

import androidx.lifecycle.LiveData

import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel
import co.valmera.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.attendance.GetAttendanceModel
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.data.model.base.AddCoownerResponseV2
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.base.NameIdModelV1
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.model.batch.list.BatchBaseListModel
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.BatchListModel
import co.valmera.app.data.model.batch.list.GetBatchesModel
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.list.TotalBatchesModel
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.callnhelp.CallbackRequestResponse
import co.valmera.app.data.model.caretaker.GetCaretakersModel
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.chat.ChatContactApiModel
import co.valmera.app.data.model.chat.CreateConversationResponse
import co.valmera.app.data.model.chatV2.CategoryPostResponseModel
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel
import co.valmera.app.data.model.chatV2.ConversationMessagesResponse
import co.valmera.app.data.model.chatV2.ConversationModelV2
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.data.model.chatV2.ReportAbusiveChat
import co.valmera.app.data.model.chatV2.ReportConversationModel
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.data.model.cms.solutions.TestSolutionResponse
import co.valmera.app.data.model.cms.submit.SubmitTestResponse
import co.valmera.app.data.model.cms.test.TestGetResponse
import co.valmera.app.data.model.cms.test.TestInstructionsResponse
import co.valmera.app.data.model.common.SurveyMonkey.SurveyMonkeyHash
import co.valmera.app.data.model.counselling.CounsellingModel
import co.valmera.app.data.model.credit.CreditInfoModel
import co.valmera.app.data.model.credit.CreditsModel
import co.valmera.app.data.model.credit.SmsRechargeResponseModel
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsResponseModel
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse
import co.valmera.app.data.model.wellenia.courseIn.CategoryDataModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel
import co.valmera.app.data.model.enquiry.EnquiryHistoryList
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel
import co.valmera.app.data.model.enquiry.EnquiryListModel
import co.valmera.app.data.model.enquiry.GetTutorResponse
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.freeresources.FolderDetailModel
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.NewAddedTagModel
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.gradingSetting.GradeResponse
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.grow.posters.PostersModel
import co.valmera.app.data.model.grow.videos.CreateVideoTemplateResponseModel
import co.valmera.app.data.model.grow.videos.GrowVideoTemplateFormModel
import co.valmera.app.data.model.grow.videos.MyVideosTemplatesModel
import co.valmera.app.data.model.grow.videos.VideoCollateralFiltersResponse
import co.valmera.app.data.model.grow.videos.VideoTemplates
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.homework.AssignmentDetailModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel
import co.valmera.app.data.model.homework.AssignmentStudentModel
import co.valmera.app.data.model.homework.CreateHomeworkResponseModel
import co.valmera.app.data.model.homework.HomeworkListModel
import co.valmera.app.data.model.jwplayer.JWSignatureData
import co.valmera.app.data.model.jwplayer.SubscriberUpdateResponse
import co.valmera.app.data.model.leaderboard.LeaderboardResponse
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel
import co.valmera.app.data.model.liveClasses.GetLiveSessionDetailsResponse
import co.valmera.app.data.model.liveClasses.LiveClassInfoResponseModel
import co.valmera.app.data.model.liveClasses.LiveClassListingResponseModel
import co.valmera.app.data.model.liveClasses.LiveDataResponseModel
import co.valmera.app.data.model.liveClasses.LiveStreamResponseModel
import co.valmera.app.data.model.liveClasses.SessionEndResponseModel
import co.valmera.app.data.model.liveClasses.courseList.CourseListResponseModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtp
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.notices.edit.NoticeHistoryEditModel
import co.valmera.app.data.model.notices.history.GetAnnouncementResponseModel
import co.valmera.app.data.model.notices.history.NoticeHistoryModel
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.data.model.notifications.NotificationResponseModel
import co.valmera.app.data.model.notifications.landing.LandingScreenBaseResponseModel
import co.valmera.app.data.model.offline.OfflineActivityResponse
import co.valmera.app.data.model.parent.searchstudent.SearchStudentModel
import co.valmera.app.data.model.payments.SendReminderModel
import co.valmera.app.data.model.payments.TutorBankDetailsModel
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse
import co.valmera.app.data.model.payments.ezcredit.EzCreditSchemesResponse
import co.valmera.app.data.model.payments.feerecord.FeeRecordModel
import co.valmera.app.data.model.payments.settings.FeeSettingsModel
import co.valmera.app.data.model.payments.structure.FeeStructureModel
import co.valmera.app.data.model.payments.structure.FeeStructurePostModel
import co.valmera.app.data.model.payments.studentpayments.StudentSummaryModel
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel
import co.valmera.app.data.model.payments.transactions.UnpaidSummaryModel
import co.valmera.app.data.model.payments.transactions.UpcomingSummaryModel
import co.valmera.app.data.model.resources.AddBatchVideoResponseModel
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.YoutubeItemModel
import co.valmera.app.data.model.s3Upload.UploadResponseModel
import co.valmera.app.data.model.s3Upload.UploadResponseModelProfile
import co.valmera.app.data.model.safetynet.DeviceAttestationResponse
import co.valmera.app.data.model.safetynet.SafetynetData
import co.valmera.app.data.model.signups.AllStudentsResponse
import co.valmera.app.data.model.signups.SignUpsModel
import co.valmera.app.data.model.sms.SmsCountModel
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.student.AddStudentErrorModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.student.dashboard.StudentBatchTestModel
import co.valmera.app.data.model.student.dashboard.StudentDashboardModel
import co.valmera.app.data.model.studentlist.StudentListModel
import co.valmera.app.data.model.studentlist.StudentsArrayModel
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.model.studentprofile.TabsResponseModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.tests.BatchTestModel
import co.valmera.app.data.model.tests.CreateTestOkModel
import co.valmera.app.data.model.tests.TopicsModel
import co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse
import co.valmera.app.data.model.tests.stats.BatchStatsModel
import co.valmera.app.data.model.tests.student.StudentTestStatsModelv2
import co.valmera.app.data.model.tests.subjectiveTest.SubmitTestResponseModel
import co.valmera.app.data.model.timetable.TimetableEventModel
import co.valmera.app.data.model.tutorStudentdetails.StudentDetailsModel
import co.valmera.app.data.model.tutordashboard.AddFacultyContactsModel
import co.valmera.app.data.model.tutordashboard.TutorDashboardModel
import co.valmera.app.data.model.user.DeleteUserApiModel
import co.valmera.app.data.model.util.BlockedPackagesResponseModel
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.course.GetCourseDetailModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.LikeResponseModel
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUserResponseModel
import co.valmera.app.data.model.videostore.storetabs.TabsListModel
import co.valmera.app.data.network.NetworkSingleton
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponRedemptionBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel

import app.course.overview.AddressListResponse
import app.course.overview.ShipmentAddressResponse
import app.ui.common.videostore.store.CouponResponseModel
import app.ui.tutor.graph.model.CourseStatsModel
import app.ui.tutor.graph.model.CourseDetailsModel
import app.ui.tutor.graph.model.BatchSummaryModel
import app.ui.tutor.graph.payload.GraphApiPayloadResponse
import app.ui.tutor.fees.record.FeeRecordResponse

import app.data.remote.resource.ApiResource

import com.google.gson.JsonObject
import com.google.gson.JsonElement

import io.reactivex.Observable

import java.util.HashMap

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Header

@Singleton
class ApiServiceImpl @Inject constructor(
        private val network: NetworkSingleton
) : ApiService {


    /**
     * Returns TabListResponseDataModel parameterised with AssignmentModel, the same wrapped type
     * as fetchAssignmentTabs. This method is keyed by the Int id and typeId, while that one takes
     * a batch code, sort and name filters.
     */
    override fun fetchAssignmentTabData(
            token: String?,
            id: Int,
            typeId: Int
    ): Observable<TabListResponseDataModel<AssignmentModel>> = network
            .d()
            .create(ApiService::class.java)
            .fetchAssignmentTabData(token, id, typeId)

    /**
     * Looks up one folder by its non-null Int folderId through d(). The token is forwarded without
     * a null check, so a missing session reaches the created service as null.
     */
    override fun fetchFolderDetail(token: String?, folderId: Int): Observable<FolderDetailModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchFolderDetail(token, folderId)

    /**
     * Like the other graph calls (fetchGraphResult, fetchGraphDataSet, fetchGraphListData,
     * fetchFormQ3 and the fetchGraphData methods), this goes through g() and takes only a Gson
     * body. No token argument exists, so whatever the request needs must already be inside body.
     */
    override fun fetchGraphPayload(body: JsonObject?): Observable<GraphApiPayloadResponse> = network
            .g()
            .create(ApiService::class.java)
            .fetchGraphPayload(body)

    /**
     * Posts the mapping body through d(). The reply parses as CategoryPostResponseModel, a
     * different type from the CategoryResponseModel that fetchCategoryOrgCat reads.
     */
    override fun postCategoryMapping(token: String?, body: JsonObject?): Observable<CategoryPostResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postCategoryMapping(token, body)

    /**
     * Chat user search goes through e(), like most conversation calls. The seven nullable strings
     * are forwarded as given, null included. orgId and batchId are non-null Ints, so every caller
     * must supply a number for both.
     */
    override fun fetchChatUsers(
            token: String?,
            status: String?,
            receiverType: String?,
            mobile: String?,
            countryExt: String?,
            name: String?,
            email: String?,
            orgId: Int,
            batchId: Int
    ): Observable<ChatUsersResponseModel> = network
            .e()
            .create(ApiService::class.java)
            .fetchChatUsers(token, status, receiverType, mobile, countryExt, name, email, orgId, batchId)

    /**
     * batchCode is a non-null String here, so Kotlin callers cannot pass null.
     * fetchResourceStatusByType returns the same ResourceStatusResponseModel but adds a required
     * type and resourceType.
     */
    override fun fetchResourceVideoStatus(token: String?, orgId: String?, batchCode: String): Observable<ResourceStatusResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchResourceVideoStatus(token, orgId, batchCode)

    /**
     * Keyed only by orgId, which travels as a nullable String even though many other calls here
     * take orgId as Int. Callers holding an Int must convert it before calling.
     */
    override fun deleteUsers(token: String?, orgId: String?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteUsers(token, orgId)

    /**
     * Returns CouponResponseModel, the same type as fetchCourseFiltersByScreen and
     * fetchCourseFiltersTab. saved, published and isLibrary are nullable Ints, so these flags
     * travel as numbers rather than Booleans.
     */
    override fun fetchCourseFilters(
            token: String?,
            courseId: Int?,
            courseType: String?,
            saved: Int?,
            published: Int?,
            search: String?,
            isLibrary: Int?
    ): Observable<CouponResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCourseFilters(token, courseId, courseType, saved, published, search, isLibrary)


    /**
     * templateId is the only non-null String here. batchCode and courseCodeV2 may both be null,
     * and this layer does not require either of them to be set.
     */
    override fun fetchMarketingTemplateForm(
            token: String?,
            templateId: String,
            batchCode : String?,
            courseCodeV2 : String?
    ): Observable<GrowVideoTemplateFormModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchMarketingTemplateForm(token, templateId, batchCode, courseCodeV2)

    /**
     * A card fetch through g() that sends nothing but the body. Unlike the many card methods that
     * add a zone string, any zone or page selection must be inside body.
     */
    override fun fetchWelleNia(body: JsonObject?): Observable<FetchCardsResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchWelleNia(body)

    /**
     * Full batch overview keyed by batchCode plus an optional orgId. fetchBatchOverviewLite
     * returns the same BatchDetailResponseModel<BatchList> type from batchCode alone.
     */
    override fun fetchBatchOverview(
            token: String?,
            batchCode: String?,
            orgId: Int?
    ): Observable<BatchDetailResponseModel<BatchList>>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchOverview(token, batchCode, orgId)

    /**
     * One of the many body-plus-zone card fetches on g(). zone is nullable and is passed on as
     * given rather than defaulted here.
     */
    override fun fetchCourseFeedbackCard(
            body: JsonObject?,
            zone: String?
    ): Observable<CourseFeedbackBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCourseFeedbackCard(body, zone)

    /**
     * Starts a test attempt through f(), an accessor shared only with evaluateTest,
     * fetchTestInstructions and fetchTestSolutions. Creating tests (createBatchTest,
     * createPracticeTest) and reading test stats go through d() instead.
     */
    override fun startTest(
            token: String?,
            body: JsonObject?
    ): Observable<TestGetResponse>  = network
            .f()
            .create(ApiService::class.java)
            .startTest(token, body)

    /**
     * Every filter is nullable: type and status are Strings, while all, exam and taken are Int
     * flags. They are forwarded in exactly this order, so swapping two of the Int arguments
     * compiles but changes the query.
     */
    override fun fetchBatchTests(
            token: String?,
            type: String?,
            all: Int?,
            status: String?,
            exam: Int?,
            taken: Int?
    ): Observable<BatchTestModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchTests(token, type, all, status, exam, taken)

    /**
     * The nullable item type PerformanceResponseModel? only loosens Kotlin typing. An RxJava 2
     * Observable from io.reactivex cannot emit null, so subscribers still receive non-null values
     * or an error. fetchPerformanceBasic sends only the first four of these arguments.
     */
    override fun fetchPerformanceData(
            token: String?,
            showGradeBar: Int,
            tabId: Int,
            typeId: Int,
            search: String?,
            name: String?,
            status: String?,
            studentId : String?,
            userType : String?
    ): Observable<PerformanceResponseModel?> = network
            .d()
            .create(ApiService::class.java)
            .fetchPerformanceData(token, showGradeBar, tabId, typeId, search, name, status, studentId, userType)

    /**
     * Posts a caretaker enquiry body. Its removal counterpart, deleteCaretakerEnquiry, keys the
     * record by a non-null Int orgId and takes no body.
     */
    override fun postCaretakerEnquiry(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postCaretakerEnquiry(token, body)

    /**
     * fetchCouponDetails and fetchCouponBase share both the g() accessor and the CouponBaseModel
     * result type, but they are separate service methods. Switching one for the other changes the
     * request even though the reply parses into the same class.
     */
    override fun fetchCouponDetails(body: JsonObject?): Observable<CouponBaseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCouponDetails(body)

    /**
     * Coupon application goes through g() with the body alone. No token is passed, so any user or
     * course identification must be inside body.
     */
    override fun applyCourseCoupon(body: JsonObject?): Observable<CourseCouponApplyModel>  = network
            .g()
            .create(ApiService::class.java)
            .applyCourseCoupon(body)

    /**
     * Body plus nullable zone through g(), returning WebViewBaseResponseModel.
     */
    override fun fetchWebViewCard(
            body: JsonObject?,
            zone: String?
    ): Observable<WebViewBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchWebViewCard(body, zone)

    /**
     * The coupon listing, history, redemption and student models come from the
     * ui.tutor.couponManagement package rather than data.model. Those UI-package classes are
     * therefore part of this service contract.
     */
    override fun fetchCouponListing(body: JsonObject?): Observable<CouponListingBaseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCouponListing(body)

    /**
     * The batch list for chat goes through e(). fetchTutorBatchesList returns the same
     * GetBatchesModel type through d(), so the two reach different accessors despite sharing a
     * result type.
     */
    override fun fetchChatBatchList(token: String?, orgId: Int): Observable<GetBatchesModel>  = network
            .e()
            .create(ApiService::class.java)
            .fetchChatBatchList(token, orgId)

    /**
     * Returns AddStudentErrorModel rather than the generic BaseResponseModel, as addBatchStudents
     * does. orgId travels as a nullable String placed before the body.
     */
    override fun updateParentToStudent(
            token: String?,
            orgId: String?,
            body: JsonObject?
    ): Observable<AddStudentErrorModel>  = network
            .d()
            .create(ApiService::class.java)
            .updateParentToStudent(token, orgId, body)

    /**
     * Returns BaseBundleModel from the bundlerecommendation models. orgId is a nullable String
     * here, not an Int.
     */
    override fun fetchRecommendedCourses(token: String?, orgId: String?): Observable<BaseBundleModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchRecommendedCourses(token, orgId)

    /**
     * Returns FreeResourceV2ApiModel, the same type as fetchResourceFolderByBatch and
     * postStudentResources, so the reply comes back in the listing shape. orgId may be null.
     */
    override fun postVideoFolder(token: String?, orgId: Int?, body: JsonObject?): Observable<FreeResourceV2ApiModel>  = network
            .d()
            .create(ApiService::class.java)
            .postVideoFolder(token, orgId, body)

    /**
     * Creates a fee record, with isManualFilled as a nullable Int flag forwarded unchanged.
     * patchFeeRecord takes the identical argument list and returns the same FeeRecordResponse, so
     * only the method name selects create versus update.
     */
    override fun postFeeRecord(
            token: String?,
            body: JsonObject?,
            isManualFilled: Int?
    ): Observable<FeeRecordResponse>  = network
            .d()
            .create(ApiService::class.java)
            .postFeeRecord(token, body, isManualFilled)

    /**
     * Graph statistics through g(). Its CourseStatsModel result, like CourseDetailsModel and
     * BatchSummaryModel, comes from app.ui.tutor.graph.model.
     */
    override fun fetchGraphResult(body: JsonObject?): Observable<CourseStatsModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchGraphResult(body)

    /**
     * Deletes by body rather than by a path id, so the attachments to remove must be described in
     * body. postAttachment has the same (token, body) signature and result type.
     */
    override fun deleteAttachments(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteAttachments(token, body)

    /**
     * orgId is a non-null Int here. The reply is CreateHomeworkResponseModel, unlike the
     * BaseResponseModel returned by editHomework and the other homework write calls.
     */
    override fun createHomework(
            token: String?,
            orgId: Int,
            body: JsonObject?
    ): Observable<CreateHomeworkResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .createHomework(token, orgId, body)

    /**
     * The body type is Gson's JsonElement, not JsonObject. Callers must build that type, and
     * patchFeeStructure follows the same rule.
     */
    override fun postFeeStructure(
            token: String?,
            body: JsonElement?,
            isManualFilled: Int?
    ): Observable<FeeStructurePostModel>  = network
            .d()
            .create(ApiService::class.java)
            .postFeeStructure(token, body, isManualFilled)

    /**
     * Takes only a token and a body, with no id parameter, so every target of the recommendation
     * must be described in body.
     */
    override fun notifyCourseRecommendation(
            token: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .notifyCourseRecommendation(token, body)

    /**
     * showFreeBatches and showGradeBar are Strings here, not Ints, and offset and orderBy follow
     * them. fetchUpcomingSummaryStudent returns the same UpcomingSummaryModel but takes batchCode
     * and filterId instead of offset and orderBy.
     */
    override fun fetchUpcomingFeeSummary(
            token: String?,
            batchId: String?,
            showFreeBatches: String?,
            showGradeBar: String?,
            offset: Int?,
            orderBy : String?
    ): Observable<UpcomingSummaryModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchUpcomingFeeSummary(token, batchId, showFreeBatches, showGradeBar, offset, orderBy)

    /**
     * Body plus nullable zone on g(), returning StatsTilesResponseModel. fetchStatsCard is a
     * separate method with its own StatsCardBaseResponseModel.
     */
    override fun fetchStatsTiles(body: JsonObject?, zone: String?): Observable<StatsTilesResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchStatsTiles(body, zone)

    /**
     * Body-based delete. postDocuments has the same (token, JsonObject) signature and the same
     * BaseResponseModel result.
     */
    override fun deleteDocuments(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteDocuments(token, body)

    /**
     * The first parameter is named zone and there is no token parameter. putNotificationsById and
     * deleteNotification, by contrast, both take a token plus a String notificationId. Callers
     * must put the zone value in the first slot.
     */
    override fun patchNotification(
            zone: String?,
            notificationId: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .patchNotification(zone, notificationId, body)

    /**
     * One of several g() graph calls returning BatchSummaryModel, together with fetchGraphDataSet,
     * fetchFormQ3, fetchGraphDataBundle and fetchGraphDataItem. They share a result type, but the
     * method chosen, not the body, selects which service call is made.
     */
    override fun fetchGraphDataResponse(body: JsonObject?): Observable<BatchSummaryModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchGraphDataResponse(body)

    /**
     * Updates a class slot from body. createBatchClass posts the same (token, body) shape, and
     * deleteBatchClass removes one by an Int batchTimingId.
     */
    override fun patchBatchClass(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchBatchClass(token, body)

    /**
     * batchId and tabId are non-null Ints, forwarded in that order. fetchPaymentsTab has the same
     * (token, Int, Int) shape, but its first Int is named orgId.
     */
    override fun fetchCoursesTab(token: String?, batchId: Int, tabId: Int): Observable<CoursesTabResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCoursesTab(token, batchId, tabId)

    /**
     * The only method here that returns LiveData, wrapped in ApiResource, and the only one written
     * with a block body. fetchOrgSettingsLogin takes the same four arguments but returns an
     * Observable through j(), while this one goes through d().
     */
    override fun fetchLoginOrgSettings(
            appCountryCode: String,
            appTimeZone: String,
            orgId: Int,
            orgCode: String
    ): LiveData<ApiResource<OrgSettingsResponse>> {
        // No token is sent, and none of the four arguments is nullable. Callers must have the
        // country code, time zone, orgId and orgCode before calling.
        return network
                .d()
                .create(ApiService::class.java)
                .fetchLoginOrgSettings(appCountryCode, appTimeZone, orgId, orgCode)
    }

    /**
     * Returns CarouselCardsWithTextBaseResponseModel. Each card family has its own method and
     * fixed result type, so a card needing a new reply type needs a new interface method and
     * override, not just a new zone value.
     */
    override fun fetchCarouselCardsWithText(
            body: JsonObject?,
            zone: String?
    ): Observable<CarouselCardsWithTextBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCarouselCardsWithText(body, zone)


    /**
     * Featured carousel through g(). fetchCarouselCardNew is a separate body-plus-zone method with
     * its own CarouselCardNewResponse type.
     */
    override fun fetchCarouselFeatured(
            body: JsonObject?,
            zone: String?
    ): Observable<CarouselFeaturedCardBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCarouselFeatured(body, zone)

    /**
     * Returns a retrofit2 Call through i(). Nothing is sent until the caller runs execute() or
     * enqueue(), and a Call runs only once, so a retry needs clone(). announceId is a nullable
     * String here, while deleteAnnouncement takes it as a non-null Int.
     */
    override fun editAnnouncement(token: String?, announceId: String?, batchId: Int?, body: JsonObject?): Call<NoticeHistoryEditModel> = network
            .i()
            .create(ApiService::class.java)
            .editAnnouncement(token, announceId, batchId, body)

    /**
     * Takes only a token and a non-null Int courseId, with no body parameter.
     */
    override fun deleteCourse(token: String?, courseId: Int): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteCourse(token, courseId)

    /**
     * Returns AddFacultyContactsModel. addBatchCoownersV2 has the same parameter shape, with its
     * second argument named orgId, and returns AddCoownerResponseV2, so the two parse different
     * reply types.
     */
    override fun addBatchCoowners(
            token: String?,
            batchId: String?,
            body: JsonObject?
    ): Observable<AddFacultyContactsModel>  = network
            .d()
            .create(ApiService::class.java)
            .addBatchCoowners(token, batchId, body)

    /**
     * Takes a token and body only. postEnquiryMessageTutor adds a required Int batchId and an
     * optional limit ahead of the body.
     */
    override fun postEnquiryMessage(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postEnquiryMessage(token, body)

    override fun postBroadcast(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .postBroadcast(token, body)

    /**
     * Takes both a non-null Int orgId and a body. The add counterpart, addBatchCoowners, keys by a
     * nullable String batchId instead.
     */
    override fun deleteBatchCoowner(
            token: String?,
            orgId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteBatchCoowner(token, orgId, body)

    /**
     * Edits a course from the body alone, so any course id must be inside body. deleteCourse and
     * fetchCourseDetail, by contrast, take courseId as a separate Int.
     */
    override fun editCourse(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .editCourse(token, body)

    /**
     * Returns PaymentsResponseModel. The two Ints are forwarded as orgId then tabId, and both are
     * required.
     */
    override fun fetchPaymentsTab(token: String?, orgId: Int, tabId: Int): Observable<PaymentsResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchPaymentsTab(token, orgId, tabId)

    /**
     * Returns the generic TabListResponseDataModel, here parameterised with BatchProgressModel.
     * type is a non-null Int, not the String used by several other type parameters in this class.
     */
    override fun fetchBatchProgressTab(
            token: String?,
            batchId: Int,
            type: Int
    ): Observable<TabListResponseDataModel<BatchProgressModel>>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchProgressTab(token, batchId, type)

    /**
     * Token-only read returning TutorBankDetailsModel. No argument narrows the result, so it
     * depends on the token alone.
     */
    override fun fetchBankAccounts(token: String?): Observable<TutorBankDetailsModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBankAccounts(token)

    /**
     * Goes through d(), not e() like most conversation calls, so it reaches the same accessor as
     * the non-chat methods.
     */
    override fun fetchConversationContacts(token: String?): Observable<ChatContactApiModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchConversationContacts(token)

    /**
     * Card fetch through g() with a body and nullable zone, returning PurchaseCourseResponseModel.
     */
    override fun fetchPurchaseCourse(
            body: JsonObject?,
            zone: String?
    ): Observable<PurchaseCourseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchPurchaseCourse(body, zone)

    /**
     * Create and update of practice tests both return CreatedPracticeTestResponse.
     * updatePracticeTest adds a required Int testId between token and body, while this one sends
     * only the body.
     */
    override fun createPracticeTest(
            token: String?,
            body: JsonObject?
    ): Observable<CreatedPracticeTestResponse>  = network
            .d()
            .create(ApiService::class.java)
            .createPracticeTest(token, body)

    /**
     * Token refresh as a Call through i(), so the caller can run it synchronously with execute().
     * refreshAuthTokenModel sends the same body through d() and returns an Observable of the same
     * AuthTokenModel. Neither takes a token argument, so whatever identifies the session goes in
     * body.
     */
    override fun refreshAccessToken(body: JsonObject?): Call<AuthTokenModel> = network
            .i()
            .create(ApiService::class.java)
            .refreshAccessToken(body)

    /**
     * Returns SmsRechargeResponseModel. rechargeSms takes the same arguments but returns only
     * BaseResponseModel, so the method name decides which request and reply shape apply.
     */
    override fun postSmsRecharge(token: String?, body: JsonObject?): Observable<SmsRechargeResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postSmsRecharge(token, body)

    /**
     * No token: registration sends only the body. The reply is a raw Gson JsonObject rather than a
     * model class, so callers read fields by name with no compile-time check.
     */
    override fun registerUser(body: JsonObject?): Observable<JsonObject> = network
            .d()
            .create(ApiService::class.java)
            .registerUser(body)

    /**
     * Returns BatchListModel. fetchTutorBatches and fetchBatchListFilter return BatchBaseListModel
     * instead, so their results are not interchangeable.
     */
    override fun fetchBatchDetailsList(
            @Header("x-access-token") token: String?
    ): Observable<BatchListModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchDetailsList(token)

    /**
     * postUrl, putUrl, fetchUrlGet and deleteUrl all take only a token and return
     * BaseResponseModel. They differ only in which service method is called, so picking the wrong
     * one sends a different request with no compile error.
     */
    override fun postUrl(token: String?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postUrl(token)

    /**
     * TestLinkModel? is nullable only at the type level, because an RxJava 2 Observable never
     * delivers null to onNext. attendId is a required Int.
     */
    override fun fetchTestAppearance(token: String?, attendId: Int): Observable<TestLinkModel?>  = network
            .d()
            .create(ApiService::class.java)
            .fetchTestAppearance(token, attendId)

    /**
     * layoutType and isLeadRequired are non-null Ints here. fetchBatchAnnouncements,
     * fetchNotifications and fetchFilters take isLeadRequired as a String?, so values cannot pass
     * between these calls without conversion.
     */
    override fun fetchChangemakers(
            token: String?,
            layoutType: Int,
            isLeadRequired: Int
    ): Observable<CounsellingModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchChangemakers(token, layoutType, isLeadRequired)

    /**
     * Body-only coupon call on g(), with neither a token nor a zone.
     */
    override fun fetchCouponBase(body: JsonObject?): Observable<CouponBaseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCouponBase(body)

    /**
     * Bulk add in one body, returning only BaseResponseModel. addBatchStudents, by contrast,
     * returns AddStudentErrorModel.
     */
    override fun addStudentsMultiple(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .addStudentsMultiple(token, body)

    /**
     * The argument order is token, body, id, with the nullable String id after the body. Most
     * calls here put ids before the body, so positional callers must follow this order.
     */
    override fun createBatch(
            token: String?,
            body: JsonObject?,
            id: String?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .createBatch(token, body, id)

    /**
     * Reads feedback questions for an optional countryCode. Answers go back through
     * postCustomerFeedbackAnswer as a token-and-body post.
     */
    override fun fetchCustomerFeedbackQuestion(
            token: String?,
            countryCode: String?
    ): Observable<CustomerFeedbackResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCustomerFeedbackQuestion(token, countryCode)

    /**
     * orgId is a nullable Int here, while patchFolder and postFolder require a non-null Int orgId.
     */
    override fun postResource(token: String?, orgId: Int?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postResource(token, orgId, body)

    /**
     * Body plus zone through g(), returning DynamicCardCommonResponseModel from the revampModels
     * package, as fetchDynamicScheduleCard does.
     */
    override fun fetchCommonDynamicCard(
            body: JsonObject?,
            zone: String?
    ): Observable<DynamicCardCommonResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCommonDynamicCard(body, zone)

    /**
     * Body-only call on g() returning CourseMaxDiscountCouponModel. applyCourseCoupon and
     * fetchCourseCoupons are the related coupon calls, each with its own result type.
     */
    override fun fetchMaxDiscountCoupon(body: JsonObject?): Observable<CourseMaxDiscountCouponModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchMaxDiscountCoupon(body)

    /**
     * Distinct from fetchCourseFeedbackCard, which takes the same arguments but returns
     * CourseFeedbackBaseResponseModel.
     */
    override fun fetchFeedbackCard(
            body: JsonObject?,
            zone: String?
    ): Observable<FeedbackBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchFeedbackCard(body, zone)

    /**
     * Token-only read returning OrgDetailsResponse from the login and OTP model package.
     */
    override fun fetchOrgDetails(token: String?): Observable<OrgDetailsResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchOrgDetails(token)



    /**
     * Body plus nullable zone through g(), returning CourseListingCardBaseResponseModel.
     */
    override fun fetchCourseListingCard(
            body: JsonObject?,
            zone: String?
    ): Observable<CourseListingCardBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCourseListingCard(body, zone)



    /**
     * Eight arguments forwarded by position. showFreeBatches and showGradeBar are non-null Ints,
     * isPaidView and q are Strings, and filterId may be null. fetchFeeTransactionsTutor adds only
     * a trailing orderBy.
     */
    override fun fetchFeeTransactions(
            token: String?,
            batchCode: String?,
            status: String?,
            showFreeBatches: Int,
            showGradeBar: Int,
            isPaidView: String?,
            q: String?,
            filterId: Int?
    ): Observable<FeeTransactionModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchFeeTransactions(token, batchCode, status, showFreeBatches, showGradeBar, isPaidView, q, filterId)

    /**
     * Patches a profile from the body. patchProfilesUser adds a required userId after the body,
     * and updateProfileDetails puts userId before it.
     */
    override fun patchProfiles(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchProfiles(token, body)

    /**
     * orgId is required here. patchVideoFolder has the identical (token, Int, body) signature, so
     * only the method name decides folder versus video folder.
     */
    override fun patchFolder(token: String?, orgId: Int, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchFolder(token, orgId, body)



    /**
     * Body plus zone through g(), returning EmptyResourceBaseResponseModel.
     */
    override fun fetchEmptyResourceCard(
            body: JsonObject?,
            zone: String?
    ): Observable<EmptyResourceBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchEmptyResourceCard(body, zone)


    /**
     * Keyed by a batchCode string with an optional showGradeBar, returning StudentBatchTestModel.
     * fetchStudentDashboard takes a nullable Int batchId instead and returns
     * StudentDashboardModel.
     */
    override fun fetchStudentBatchDashboard(
            token: String?,
            batchCode: String?,
            showGradeBar: Int?
    ): Observable<StudentBatchTestModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchStudentBatchDashboard(token, batchCode, showGradeBar)

    override fun postCaretakerMultiple(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postCaretakerMultiple(token, body)

    /**
     * createLiveSession, createStudentLiveSession, createScheduledLiveSession and
     * patchLiveSessionCreate all take a token and body and return CreateLiveSessionResponseModel.
     * Only the method chosen distinguishes these four requests.
     */
    override fun createLiveSession(
            token: String?,
            body: JsonObject?
    ): Observable<CreateLiveSessionResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .createLiveSession(token, body)

    /**
     * Submits answers through f(), returning SubmitTestResponse. submitSubjectiveTest is a
     * different method through d() with its own SubmitTestResponseModel.
     */
    override fun evaluateTest(token: String?, body: JsonObject?): Observable<SubmitTestResponse>  = network
            .f()
            .create(ApiService::class.java)
            .evaluateTest(token, body)

    /**
     * fetchCategories and fetchCategoryLevel1 have the same (token, type) shape and
     * GetCategoriesModel result but call different service methods.
     */
    override fun fetchCategories(token: String?, type: String?): Observable<GetCategoriesModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCategories(token, type)

    override fun fetchGraphDataSet(body: JsonObject?): Observable<BatchSummaryModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchGraphDataSet(body)

    /**
     * The Call form through i(), with a raw JsonObject reply. verifyUserAsync is the Observable
     * form through d(). Neither carries a token.
     */
    override fun verifyUserCall(body: JsonObject?): Call<JsonObject> = network
            .i()
            .create(ApiService::class.java)
            .verifyUserCall(body)


    /**
     * Takes only a token and a required Int courseId, with no body parameter.
     */
    override fun acceptContentUpdate(token: String?, courseId: Int): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .acceptContentUpdate(token, courseId)

    /**
     * not_consumer_id is a nullable String here, while fetchParticipants takes a non-null Int with
     * the same name. The NoticeHistoryModel? item type still cannot yield null through an RxJava 2
     * Observable.
     */
    override fun fetchBatchAnnouncements(token: String?, not_consumer_id: String?, orgId: Int, showGradeBar: Int, isLeadRequired: String?): Observable<NoticeHistoryModel?> = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchAnnouncements(token, not_consumer_id, orgId, showGradeBar, isLeadRequired)

    /**
     * Token-only read returning SmsDetailsModel. fetchSmsLength instead posts a body and returns
     * SmsCountModel.
     */
    override fun fetchSmsDetails(token: String?): Observable<SmsDetailsModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchSmsDetails(token)

    /**
     * Returns the shared NameIdModel. fetchTopicsByChapter has the same (token, Int batchId, Int
     * subjectId) signature but returns TopicsModel, so the two are easy to confuse at call sites.
     */
    override fun fetchTestChapters(
            token: String?,
            batchId: Int,
            subjectId: Int
    ): Observable<NameIdModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchTestChapters(token, batchId, subjectId)

    /**
     * Returns NameIdModelV1, not the NameIdModel that createBatchSubject and postCourseSubcategory
     * return.
     */
    override fun createTutorCourses(token: String?, body: JsonObject?): Observable<NameIdModelV1>  = network
            .d()
            .create(ApiService::class.java)
            .createTutorCourses(token, body)

    override fun fetchSmsLength(token: String?, body: JsonObject?): Observable<SmsCountModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchSmsLength(token, body)

    /**
     * userId is the last argument, after the body. updateProfileDetails takes it before the body,
     * so the two calls cannot share an argument order.
     */
    override fun patchProfilesUser(
            token: String?,
            body: JsonObject?,
            userId: Int
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchProfilesUser(token, body, userId)

    /**
     * patchTestStats, patchTestStatsUpdate, postTestStats and postBatchTestStats share the (token,
     * body) shape and the BaseResponseModel result. Only the method picked tells them apart.
     */
    override fun patchTestStats(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchTestStats(token, body)

    /**
     * studentId is a nullable String, testId a required Int, and enabled an optional Int flag.
     * fetchCourseTestStats returns the same StudentTestStatsModelv2, keyed by batchId and status
     * instead.
     */
    override fun fetchStudentTestStats(token: String?, studentId: String?, testId: Int, enabled: Int?): Observable<StudentTestStatsModelv2>  = network
            .d()
            .create(ApiService::class.java)
            .fetchStudentTestStats(token, studentId, testId, enabled)

    /**
     * Every filter is nullable. showFreeBatches and showGradeBar travel as Ints here, while the
     * fee summary calls take them as Strings.
     */
    override fun fetchTags(
            token: String?,
            showFreeBatches: Int?,
            filterType: String?,
            showGradeBar: Int?
    ): Observable<TagsListModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchTags(token, showFreeBatches, filterType, showGradeBar)

    /**
     * Takes two strings, token then token1, forwarded in that order, followed by take and skip as
     * optional Ints.
     */
    override fun fetchTutorBatches(
            token: String?,
            token1: String?,
            take: Int?,
            skip: Int?
    ): Observable<BatchBaseListModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchTutorBatches(token, token1, take, skip)

    /**
     * The Observable form through d(). deleteDevicesCall sends the same two arguments as a Call
     * through i().
     */
    override fun deleteDevices(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteDevices(token, body)

    /**
     * Keyed by a required Int named studentId plus a body. editHomework and deleteHomework also
     * key on a parameter named studentId.
     */
    override fun completeHomework(
            token: String?,
            studentId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .completeHomework(token, studentId, body)

    /**
     * Returns CreateTestOkModel. deleteBatchTest removes a test by a required Int testId and also
     * takes a body.
     */
    override fun createBatchTest(token: String?, body: JsonObject?): Observable<CreateTestOkModel>  = network
            .d()
            .create(ApiService::class.java)
            .createBatchTest(token, body)

    /**
     * Token-only read returning BlockedPackagesResponseModel.
     */
    override fun fetchBlockedPackages(token: String?): Observable<BlockedPackagesResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBlockedPackages(token)

    /**
     * Takes a typed, non-null AddShipmentAddressModel rather than a JsonObject.
     * updateStudentAddress sends the same model with a nullable addressId.
     */
    override fun postStudentAddress(
            token: String?,
            addShipmentAddressModel: AddShipmentAddressModel
    ): Observable<ShipmentAddressResponse>  = network
            .d()
            .create(ApiService::class.java)
            .postStudentAddress(token, addShipmentAddressModel)

    /**
     * Token-only sibling of postUrl, with the same argument and result types.
     */
    override fun putUrl(token: String?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .putUrl(token)

    /**
     * Changes status from a body. makeStudentInactive instead passes userId and status as separate
     * required Ints.
     */
    override fun changeStudentStatus(
            token: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .changeStudentStatus(token, body)

    /**
     * Paging comes as offset then count, both required Ints, after three optional filters.
     * fetchLiveVideosList returns the same LiveClassListingResponseModel with offset then limit.
     */
    override fun fetchLiveClassVideos(
            token: String?,
            tabId: Int?,
            typeId: Int?,
            batchId: String?,
            offset: Int,
            count: Int
    ): Observable<LiveClassListingResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchLiveClassVideos(token, tabId, typeId, batchId, offset, count)

    override fun postAttachment(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .postAttachment(token, body)

    /**
     * batchId is a required Int and isScheduled an optional Int. offset comes before limit.
     */
    override fun fetchUpcomingLive(
            token: String?,
            batchId: Int,
            isScheduled: Int?,
            offset: Int,
            limit: Int
    ):Observable<UpcomingListResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchUpcomingLive(token, batchId, isScheduled, offset, limit)

    /**
     * isPinned and isUrgent are required Ints, not Booleans, forwarded after orgId.
     */
    override fun acceptAnnouncementReseller(
            token: String?,
            orgId: Int,
            isPinned: Int,
            isUrgent: Int
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .acceptAnnouncementReseller(token, orgId, isPinned, isUrgent)

    /**
     * The Call form through i(), returning SubscriberUpdateResponse. updateSubscriberActivityAsync
     * takes the same arguments as an Observable through d(). Only this Call form can be executed
     * synchronously.
     */
    override fun updateSubscriberActivity(token: String?, body: JsonObject?): Call<SubscriberUpdateResponse> = network
            .i()
            .create(ApiService::class.java)
            .updateSubscriberActivity(token, body)

    /**
     * orgId is a required Int placed before the body.
     */
    override fun addHomeworkAttachment(
            token: String?,
            orgId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .addHomeworkAttachment(token, orgId, body)

    /**
     * Same arguments and FeeRecordResponse result as postFeeRecord. deleteFeeRecord and
     * fetchFeeRecord key the record by a required Int orgId with the same optional isManualFilled
     * flag.
     */
    override fun patchFeeRecord(
            token: String?,
            body: JsonObject?,
            isManualFilled: Int?
    ): Observable<FeeRecordResponse>  = network
            .d()
            .create(ApiService::class.java)
            .patchFeeRecord(token, body, isManualFilled)

    /**
     * Returns AddBatchVideoResponseModel, as postVideoAddBatch does. This one names the batch with
     * a nullable batchCode outside the body.
     */
    override fun createBatchResource(
            token: String?,
            batchCode: String?,
            body: JsonObject?
    ): Observable<AddBatchVideoResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .createBatchResource(token, batchCode, body)

    /**
     * Paging is limit then offset, both required Ints. fetchLiveClassVideos uses the opposite
     * order (offset, count). For 10 rows starting at row 30, this call takes (…, 10, 30, …) while
     * that one takes (…, 30, 10).
     */
    override fun fetchCourseStudents(
            token: String?,
            limit: Int,
            offset: Int,
            showGradeBar: Int,
            type: String?
    ): Observable<StudentListModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCourseStudents(token, limit, offset, showGradeBar, type)

    /**
     * Filters only by a nullable courseStatus. fetchCourses and fetchCoursesTabFilter return the
     * same CourseListModel with paging and more filters.
     */
    override fun fetchCourseListUrl(token: String?, courseStatus: String?): Observable<CourseListModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCourseListUrl(token, courseStatus)

    /**
     * A null batchId is forwarded as null; this layer does not fall back to any default batch.
     */
    override fun fetchFeeSettings(
            token: String?,
            batchId: Int?
    ): Observable<FeeSettingsModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchFeeSettings(token, batchId)

    /**
     * Edits a chat message through e(), from the body only.
     */
    override fun updateChatMessage(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .e()
            .create(ApiService::class.java)
            .updateChatMessage(token, body)

    /**
     * offset and limit are required Ints, placed after the optional typeId, percentage and
     * courseCode. fetchLiveClassInfo shares the typeId and percentage filters.
     */
    override fun fetchLiveVideosList(
            token: String?,
            typeId: Int?,
            percentage: Int?,
            courseCode: String?,
            offset: Int,
            limit: Int
    ): Observable<LiveClassListingResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchLiveVideosList(token, typeId, percentage, courseCode, offset, limit)


    /**
     * Chat participants through e(). not_consumer_id is a required Int and filter an optional
     * String, with limit forwarded last.
     */
    override fun fetchParticipants(
            token: String?,
            batchCode: String?,
            filter: String?,
            not_consumer_id: Int,
            limit: Int
    ): Observable<ParticipantsResponseModel>  = network
            .e()
            .create(ApiService::class.java)
            .fetchParticipants(token, batchCode, filter, not_consumer_id, limit)

    /**
     * Same arguments as postSmsRecharge, but the reply is only BaseResponseModel.
     */
    override fun rechargeSms(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .rechargeSms(token, body)

    /**
     * This Async variant returns an Observable through d(), while the plain
     * updateSubscriberActivity is the Call through i().
     */
    override fun updateSubscriberActivityAsync(
            token: String?,
            body: JsonObject?
    ): Observable<SubscriberUpdateResponse> = network
            .d()
            .create(ApiService::class.java)
            .updateSubscriberActivityAsync(token, body)

    override fun fetchBatchOverviewLite(
            token: String?,
            batchCode: String?
    ): Observable<BatchDetailResponseModel<BatchList>>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchOverviewLite(token, batchCode)

    /**
     * Returns a Call through i() carrying UploadResponseModel. getS3SignedProfileUrl is the
     * token-free variant that returns UploadResponseModelProfile.
     */
    override fun getS3SignedUrl(
            token: String?,
            body: JsonObject?
    ): Call<UploadResponseModel> = network
            .i()
            .create(ApiService::class.java)
            .getS3SignedUrl(token, body)

    /**
     * Call through i() returning OfflineActivityResponse. A Call instance runs only once, so
     * retrying a failed post needs clone().
     */
    override fun postOfflineActivity(
            token: String?,
            body: JsonObject?
    ): Call<OfflineActivityResponse> = network
            .i()
            .create(ApiService::class.java)
            .postOfflineActivity(token, body)

    /**
     * Raw JsonObject reply, with no token parameter.
     */
    override fun verifyUserAsync(body: JsonObject?): Observable<JsonObject> = network
            .d()
            .create(ApiService::class.java)
            .verifyUserAsync(body)

    /**
     * Returns CreateLeadResponse from a token and body. fetchEzCreditSchemes is the token-only
     * read in the same model package.
     */
    override fun createEzCredLead(
            token: String?,
            body: JsonObject?
    ): Observable<CreateLeadResponse>  = network
            .d()
            .create(ApiService::class.java)
            .createEzCredLead(token, body)

    /**
     * Body-only and token-free like registerUser, with the same raw JsonObject reply, so field
     * names are read by hand.
     */
    override fun guestLogin(body: JsonObject?): Observable<JsonObject> = network
            .d()
            .create(ApiService::class.java)
            .guestLogin(body)

    /**
     * Written with network.i() on the first line but the same Call pattern as the others. Nothing
     * is sent until the caller executes or enqueues it.
     */
    override fun createFolder(token: String?, body: JsonObject?): Call<BaseResponseModel> =
            network.i()
                    .create(ApiService::class.java)
                    .createFolder(token, body)


    /**
     * A chat call through e(). It has no id parameter, so the conversation to leave must be
     * identified inside body.
     */
    override fun leaveConversation(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .e()
            .create(ApiService::class.java)
            .leaveConversation(token, body)

    /**
     * Takes a required Int id and a body together.
     */
    override fun deleteLiveVideo(token: String?, id: Int, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteLiveVideo(token, id, body)

    /**
     * courseId is a nullable String here, unlike the required Int courseId of fetchCourseDetail.
     * The CategoryDataModel result comes from the courseIn models.
     */
    override fun fetchCategoryData(token: String?, courseId: String?): Observable<CategoryDataModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCategoryData(token, courseId)

    /**
     * Returns NameIdModel, the same type fetchBatchSubjects reads, so the created subject arrives
     * in the listing shape.
     */
    override fun createBatchSubject(token: String?, body: JsonObject?): Observable<NameIdModel> = network
            .d()
            .create(ApiService::class.java)
            .createBatchSubject(token, body)

    /**
     * Keyed only by a nullable batchCode, with no body parameter.
     */
    override fun deleteBatch(token: String?, batchCode: String?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteBatch(token, batchCode)

    /**
     * Returns NameIdModel. orgId is optional.
     */
    override fun fetchBatchCoowner(
            token: String?,
            batchCode: String?,
            orgId: Int?
    ): Observable<NameIdModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchCoowner(token, batchCode, orgId)

    /**
     * Takes a raw okhttp3 RequestBody and returns Call<ResponseBody>, so no model is parsed: the
     * caller reads the bytes and must close the ResponseBody. There is no token parameter, and
     * orgId and id are nullable Strings forwarded in that order.
     */
    override fun putFileUpload(
            orgId: String?,
            requestBody: RequestBody?,
            id: String?
    ): Call<ResponseBody> = network
            .i()
            .create(ApiService::class.java)
            .putFileUpload(orgId, requestBody, id)

    /**
     * fetchEnquirySubjects, fetchEnquirySources and fetchTutorsGet all return GetTutorResponse
     * from a token alone. Only the service method called tells them apart.
     */
    override fun fetchEnquirySubjects(token: String?): Observable<GetTutorResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchEnquirySubjects(token)

    /**
     * Graph list through g(), returning CourseDetailsModel.
     */
    override fun fetchGraphListData(body: JsonObject?): Observable<CourseDetailsModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchGraphListData(body)

    /**
     * One of only two methods routed through j(), the other being fetchOrgSettingsLogin. buildType
     * is optional.
     */
    override fun fetchForceUpdate(
            token: String?,
            buildType: String?
    ): Observable<ForceUpdateModel>  = network
            .j()
            .create(ApiService::class.java)
            .fetchForceUpdate(token, buildType)

    /**
     * announceId and batchId are required Ints here. deleteAnnouncementBatch takes announceId as a
     * String, so the choice follows the id type the caller holds.
     */
    override fun deleteAnnouncement(
            token: String?,
            announceId: Int,
            batchId: Int
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteAnnouncement(token, announceId, batchId)

    /**
     * announceId is a nullable String and batchId a required Int. patchCourseAnnouncement uses an
     * Int annId and an Int named batchCode.
     */
    override fun patchAnnouncement(
            token: String?,
            announceId: String?,
            batchId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchAnnouncement(token, announceId, batchId, body)

    /**
     * type (a non-null String) and resourceType (a non-null Int) are both required in addition to
     * the nullable orgId.
     */
    override fun fetchResourceStatusByType(
            token: String?,
            orgId: String?,
            type: String,
            resourceType: Int
    ): Observable<ResourceStatusResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchResourceStatusByType(token, orgId, type, resourceType)

    /**
     * year is required but month is optional, so a null month is forwarded as null. courseId is a
     * String here.
     */
    override fun fetchAttendanceHistory(
            token: String?,
            year: Int,
            courseId: String?,
            month: Int?
    ): Observable<GetAttendanceModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchAttendanceHistory(token, year, courseId, month)

    /**
     * A test call through f(). testId is a String here, as in fetchTestSolutions, while
     * deleteBatchTest uses an Int testId.
     */
    override fun fetchTestInstructions(
            token: String?,
            testId: String?
    ): Observable<TestInstructionsResponse>  = network
            .f()
            .create(ApiService::class.java)
            .fetchTestInstructions(token, testId)

    /**
     * Returns GetCaretakersModel. fetchCaretakersFees returns the same type from a different
     * service method.
     */
    override fun fetchCaretakers(token: String?): Observable<GetCaretakersModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCaretakers(token)

    /**
     * fetchGradeStats is the related token-only read, returning GradeResponse.
     */
    override fun updateGradeStats(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .updateGradeStats(token, body)

    /**
     * Another BatchSummaryModel graph call through g(), taking only a body.
     */
    override fun fetchFormQ3(body: JsonObject?): Observable<BatchSummaryModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchFormQ3(body)

    /**
     * A read that still takes a body, with orgId and an optional offset before it. The reply is
     * FreeResourceV2ApiModel.
     */
    override fun fetchResourceFolderByBatch(
            token: String?,
            orgId: String?,
            offset: Int?,
            body: JsonObject?
    ): Observable<FreeResourceV2ApiModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchResourceFolderByBatch(token, orgId, offset, body)

    override fun fetchListingWithoutFilter(
            body: JsonObject?,
            zone: String?
    ): Observable<ListingWithoutFilterBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchListingWithoutFilter(body, zone)

    /**
     * Returns AddFacultyContactsModel, the same type as addBatchCoowners and postFacultyCaretaker.
     */
    override fun postEnquiryCaretaker(
            token: String?,
            body: JsonObject?
    ): Observable<AddFacultyContactsModel>  = network
            .d()
            .create(ApiService::class.java)
            .postEnquiryCaretaker(token, body)

    /**
     * The body is a JsonObject, like almost every other post here. postNotificationAsync is the
     * Call form of the same post through i().
     */
    override fun postNotification(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .postNotification(token, body)

    /**
     * A generic token-and-body write. Only the created service's submitData method decides what it
     * does.
     */
    override fun submitData(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .submitData(token, body)

    /**
     * Nine positional arguments: the eight of fetchFeeTransactions plus orderBy last.
     * showFreeBatches and showGradeBar must be non-null Ints.
     */
    override fun fetchFeeTransactionsTutor(
            token: String?,
            batchCode: String?,
            status: String?,
            showFreeBatches: Int,
            showGradeBar: Int,
            isPaidView: String?,
            q: String?,
            filterId: Int?,
            orderBy : String?
    ): Observable<FeeTransactionModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchFeeTransactionsTutor(token, batchCode, status, showFreeBatches, showGradeBar, isPaidView, q, filterId,orderBy)

    /**
     * orgCode, isQueryRequired and showGradeBar are all required Ints, and appcode is a nullable
     * String. The nullable result type still arrives as non-null items or an error under RxJava 2.
     */
    override fun fetchBatchAnnouncementsCourse(
            token: String?,
            orgCode : Int,
            isQueryRequired : Int,
            showGradeBar : Int,
            appcode : String?
    ): Observable<GetAnnouncementResponseModel?> = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchAnnouncementsCourse(token, orgCode, isQueryRequired, showGradeBar, appcode)

    /**
     * The body is org.json's JSONObject, not Gson's JsonObject, and the first parameter is named
     * api rather than token. It returns a Call through i(). postYoutubeSubscriberSuspend also
     * takes a JSONObject, but as a suspend call through d().
     */
    override fun postYoutubeSubscriberActivity(
            api: String?,
            body: JSONObject?
    ): Call<BaseResponseModel> = network
            .i()
            .create(ApiService::class.java)
            .postYoutubeSubscriberActivity(api, body)

    /**
     * orgId is required. The shape matches patchFolder exactly.
     */
    override fun patchVideoFolder(token: String?, orgId: Int, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchVideoFolder(token, orgId, body)

    /**
     * All three filters are optional: type, subType and limit, forwarded in that order.
     */
    override fun fetchFeeStructure(
            token: String?,
            type: Int?,
            subType: Int?,
            limit: Int?
    ): Observable<FeeStructureModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchFeeStructure(token, type, subType, limit)

    /**
     * Keyed by a required Int orgId, with no body parameter.
     */
    override fun deleteCaretakerEnquiry(
            token: String?,
            orgId: Int
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteCaretakerEnquiry(token, orgId)

    /**
     * Body plus zone through g(), returning CarouselCardNewResponse.
     */
    override fun fetchCarouselCardNew(
            body: JsonObject?,
            zone: String?
    ): Observable<CarouselCardNewResponse>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCarouselCardNew(body, zone)

    override fun fetchPaymentCarousel(
            body: JsonObject?,
            zone: String?
    ): Observable<PaymentCarouselBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchPaymentCarousel(body, zone)

    /**
     * fetchUpTo and isActivityRequired are required Ints, and sort is optional.
     * fetchConversationListLite drops only sort and returns the same ConversationModelV2; both go
     * through e().
     */
    override fun fetchConversationList(
            token: String?,
            fetchUpTo: Int,
            isActivityRequired: Int,
            sort: String?,
            isConversationLimitRequired: Int?
    ): Observable<ConversationModelV2>  = network
            .e()
            .create(ApiService::class.java)
            .fetchConversationList(token, fetchUpTo, isActivityRequired, sort, isConversationLimitRequired)

    /**
     * Token-and-body form. postVideoFolder, by contrast, takes an extra orgId and returns
     * FreeResourceV2ApiModel.
     */
    override fun postVideoFolders(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postVideoFolders(token, body)

    /**
     * isFlow is a Boolean? here, while fetchBatchCourses, fetchCoursesList and others take isFlow
     * as an Int. The same flag therefore needs different types depending on the call.
     */
    override fun fetchBatchTestStats(
            token: String?,
            showFreeBatches: Int?,
            offset: Int?,
            showGradeBar: Int?,
            batchCode: String?,
            isFlow: Boolean?
    ): Observable<BatchStatsModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchTestStats(token, showFreeBatches, offset, showGradeBar, batchCode, isFlow)

    override fun fetchUrlGet(token: String?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchUrlGet(token)

    /**
     * A nullable String batchCode comes before the body. postBatchRequestStudent instead passes
     * batchId and an Int isFlow, with no body.
     */
    override fun patchBatchRequests(
            token: String?,
            batchCode: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchBatchRequests(token, batchCode, body)

    /**
     * Takes batchId then subjectId, both Ints. fetchTestChapters has the same signature but a
     * different reply type.
     */
    override fun fetchTopicsByChapter(
            token: String?,
            batchId: Int,
            subjectId: Int
    ): Observable<TopicsModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchTopicsByChapter(token, batchId, subjectId)

    /**
     * Search terms go in the body. fetchTutorStudents returns the same SearchStudentModel from
     * query arguments instead.
     */
    override fun searchParentStudents(token: String?, body: JsonObject?): Observable<SearchStudentModel>  = network
            .d()
            .create(ApiService::class.java)
            .searchParentStudents(token, body)

    /**
     * Returns CreateVideoTemplateResponseModel from a token and body.
     */
    override fun createVideoTemplate(
            token: String?,
            body: JsonObject?
    ): Observable<CreateVideoTemplateResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .createVideoTemplate(token, body)

    /**
     * batchId may be null and is forwarded as null.
     */
    override fun fetchStudentDashboard(token: String?, batchId: Int?): Observable<StudentDashboardModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchStudentDashboard(token, batchId)

    /**
     * A String announceId with a required Int batchId.
     */
    override fun deleteAnnouncementBatch(
            token: String?,
            announceId: String?,
            batchId: Int
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteAnnouncementBatch(token, announceId, batchId)

    override fun fetchFixedCard(body: JsonObject?, zone: String?): Observable<FixedBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchFixedCard(body, zone)

    /**
     * fetchCaretakerTutors and fetchEnquiryCaretakerTutors both return GetTutorsModel from a token
     * alone.
     */
    override fun fetchCaretakerTutors(token: String?): Observable<GetTutorsModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCaretakerTutors(token)

    /**
     * A recipient list filtered by an optional type string.
     */
    override fun fetchNotificationRecipients(
            token: String?,
            type: String?
    ): Observable<NotificationRecipientsModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchNotificationRecipients(token, type)

    /**
     * The first two parameters are token1 then token, the reverse of fetchTutorBatches (token,
     * token1). Both are forwarded in declared order, so a caller that swaps the two strings sends
     * each in the other's slot.
     */
    override fun patchBatchFolderResource(
            token1: String?,
            token: String?,
            folderId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .patchBatchFolderResource(token1, token, folderId, body)

    override fun fetchGradeStats(token: String?): Observable<GradeResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchGradeStats(token)

    /**
     * A token-and-body write. patchAttendanceRemarks is a distinct method with the same signature.
     */
    override fun postAttendanceFeedback(
            token: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postAttendanceFeedback(token, body)

    override fun fetchFocusContentCard(
            body: JsonObject?,
            zone: String?
    ): Observable<FocusContentBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchFocusContentCard(body, zone)

    /**
     * offset and skip are both present as separate optional Ints, followed by showFreeBatches and
     * the search string q1, all forwarded in this order.
     */
    override fun fetchTutorStudents(
            token: String?,
            offset: Int?,
            showGradeBar: Int?,
            batchCode: String?,
            skip: Int?,
            showFreeBatches: Int?,
            q1: String?
    ): Observable<SearchStudentModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchTutorStudents(token, offset, showGradeBar, batchCode, skip, showFreeBatches, q1)

    override fun fetchContinueCard(
            body: JsonObject?,
            zone: String?
    ): Observable<ContinueBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchContinueCard(body, zone)

    /**
     * limit and offset are required Ints in that order. sortBy, isLiveBatchRequired and status are
     * optional.
     */
    override fun fetchBatchesListing(
            token: String?,
            limit: Int,
            offset: Int,
            not_consumer_id: String?,
            sortBy: String?,
            isLiveBatchRequired: Int?,
            status: Int?
    ): Observable<BatchesListingModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchesListing(token, limit, offset, not_consumer_id, sortBy, isLiveBatchRequired, status)

    /**
     * isFlow is a required Int here.
     */
    override fun fetchBatchCourses(
            token: String?,
            isFlow: Int
    ): Observable<NameIdModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchCourses(token, isFlow)

    /**
     * A token-and-body write. postStoreEvent has the same shape.
     */
    override fun postStoreDeeplink(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .postStoreDeeplink(token, body)

    /**
     * Returns OnboardingProcessModel through g().
     */
    override fun fetchOnboardingCard(
            body: JsonObject?,
            zone: String?
    ): Observable<OnboardingProcessModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchOnboardingCard(body, zone)

    /**
     * deleteInstallment has the same (token, body) signature and removes installments by body.
     */
    override fun postInstallmentAlert(
            token: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postInstallmentAlert(token, body)

    /**
     * Takes status then start. fetchVideoTemplates takes start before status, so for status 1 from
     * start 0 this call is (token, 1, 0) while that one is (token, id, 0, 1).
     */
    override fun fetchMyVideoTemplates(
            token: String?,
            status: Int,
            start: Int
    ): Observable<MyVideosTemplatesModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchMyVideoTemplates(token, status, start)

    /**
     * Four nullable strings forwarded in order, returning SurveyMonkeyHash.
     */
    override fun fetchSurveyMonkeyHash(
            token: String?,
            surveyId: String?,
            collector: String?,
            region: String?
    ): Observable<SurveyMonkeyHash> = network
            .d()
            .create(ApiService::class.java)
            .fetchSurveyMonkeyHash(token, surveyId, collector, region)

    /**
     * The Call form through i(). postBatchAnnouncementsCall is also a Call, but it adds
     * not_consumer_id and returns NoticeHistoryModel instead of BaseResponseModel.
     */
    override fun postBatchAnnouncements(token: String?, body: JsonObject?): Call<BaseResponseModel> = network
            .i()
            .create(ApiService::class.java)
            .postBatchAnnouncements(token, body)

    /**
     * Carries two strings, token and myToken, before the body. Unlike the rest of the URL group,
     * it sends a body.
     */
    override fun putUrlBody(
            token: String?,
            myToken: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .putUrlBody(token, myToken, body)

    /**
     * Returns YoutubeItemModel for the posted body.
     */
    override fun postYoutubeCheck(
            token: String?,
            body: JsonObject?
    ): Observable<YoutubeItemModel>  = network
            .d()
            .create(ApiService::class.java)
            .postYoutubeCheck(token, body)

    /**
     * orgId is a nullable String here, placed before the body.
     */
    override fun editBatch(
            token: String?,
            orgId: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .editBatch(token, orgId, body)

    /**
     * Four required Ints follow the token: batchId, rank, showGradeBar, courseId.
     * fetchLeaderboardTestStats returns the same LeaderboardResponse.
     */
    override fun fetchCourseLeaderboard(
            token: String?,
            batchId: Int,
            rank: Int,
            showGradeBar: Int,
            courseId: Int
    ): Observable<LeaderboardResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCourseLeaderboard(token, batchId, rank, showGradeBar, courseId)

    /**
     * The order is id, body, limit. patchEnquiryActivity puts limit before body, so the two calls
     * cannot share a positional argument list.
     */
    override fun patchEnquiryDetails(
            token: String?,
            id: Int,
            body: JsonObject?,
            limit: Int?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .patchEnquiryDetails(token, id, body, limit)

    /**
     * Keyed by a required Int liveVideoId.
     */
    override fun deleteLiveClass(token: String?, liveVideoId: Int): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteLiveClass(token, liveVideoId)

    override fun postParentStudents(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postParentStudents(token, body)

    /**
     * The two HashMap<String, String> arguments, params and filterparams, are passed on here
     * without copying or merging.
     */
    override fun fetchCourses(
            token: String?,
            limit: Int,
            offset: Int,
            showGradeBar: String?,
            params: HashMap<String, String>,
            filterparams: HashMap<String, String>
    ): Observable<CourseListModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCourses(token, limit, offset, showGradeBar, params, filterparams)

    /**
     * offset is a String here while skip is an Int, both optional. isVideoRequired and batchId
     * follow.
     */
    override fun fetchBatchStudents(
            token: String?,
            offset: String?,
            showGradeBar: Int?,
            q: String?,
            skip: Int?,
            isVideoRequired: Int?,
            batchId: String?
    ): Observable<StudentListModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchStudents(token, offset, showGradeBar, q, skip, isVideoRequired, batchId)

    /**
     * Token-free and body-only, returned as a Call through i() carrying
     * UploadResponseModelProfile.
     */
    override fun getS3SignedProfileUrl(body: JsonObject?): Call<UploadResponseModelProfile>  = network
            .i()
            .create(ApiService::class.java)
            .getS3SignedProfileUrl(body)

    /**
     * The order is studentId then a nullable homeworkId. fetchStudentHomeworkById takes homeworkId
     * then studentId, both required. For homework 7 and student 42, this call gets (token, 42, 7)
     * and that one (token, 7, 42).
     */
    override fun fetchStudentHomeworkDetail(
            token: String?,
            studentId: Int,
            homeworkId: Int?
    ): Observable<AssignmentStudentDetailModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchStudentHomeworkDetail(token, studentId, homeworkId)

    /**
     * postTutorEvents shares this token-and-body shape, while deleteTutorEvent takes an Int
     * eventId.
     */
    override fun patchTutorEvents(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .patchTutorEvents(token, body)

    override fun fetchEnquiryCaretakerTutors(token: String?): Observable<GetTutorsModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchEnquiryCaretakerTutors(token)

    /**
     * showFreeBatches and showGradeBar are Strings here. fetchPaidSummaryTutor adds orderBy at the
     * end.
     */
    override fun fetchPaidSummary(
            token: String?,
            batchCode: String?,
            showFreeBatches: String?,
            showGradeBar: String?,
            filterId: Int?
    ): Observable<PaidSummaryModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchPaidSummary(token, batchCode, showFreeBatches, showGradeBar, filterId)

    /**
     * A required Int batchId comes before the body. postMarkAttendanceBatch takes an Int type in
     * that position instead.
     */
    override fun patchAttendanceMark(
            token: String?,
            batchId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .patchAttendanceMark(token, batchId, body)

    /**
     * A nullable String orgId comes before the body.
     */
    override fun postStudyMaterial(
            token: String?,
            orgId: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postStudyMaterial(token, orgId, body)

    /**
     * deleteCaretakerFees removes by a required Int orgId, with no body.
     */
    override fun postFeesCaretakers(
            token: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postFeesCaretakers(token, body)

    /**
     * Seven arguments, with two Strings (batchId, type) interleaved among the Ints tabId, typeId
     * and id, then coursetype. Order matters because typeId and id are both Ints and a swap
     * compiles.
     */
    override fun fetchBatchTiming(
            token: String?,
            tabId: Int,
            batchId: String?,
            type: String?,
            typeId: Int,
            id: Int,
            coursetype: String?
    ): Observable<BatchTimingModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchTiming(token, tabId, batchId, type, typeId, id, coursetype)

    /**
     * Every filter is optional. name is the only String among them.
     */
    override fun fetchSignUps(
            token: String?,
            offset: Int?,
            showGradeBar: Int?,
            totalCount: Int?,
            name: String?,
            isWhatsappRequired: Int?
    ): Observable<SignUpsModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchSignUps(token, offset, showGradeBar, totalCount, name, isWhatsappRequired)

    /**
     * A required Int orgId and an optional isManualFilled, with no body parameter.
     */
    override fun deleteFeeRecord(token: String?, orgId: Int, isManualFilled: Int?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteFeeRecord(token, orgId, isManualFilled)

    /**
     * skip and limit are required Ints, skip first. flow is optional.
     */
    override fun fetchStudentAnnouncements(
            token: String?,
            studentId : String?,
            skip: Int,
            limit: Int,
            isQueryRequired: String?,
            flow : Int?
    ): Observable<NoticeHistoryModel?> = network
            .d()
            .create(ApiService::class.java)
            .fetchStudentAnnouncements(token, studentId, skip, limit, isQueryRequired, flow)

    /**
     * transactionId may be null; it is forwarded as null rather than rejected here.
     */
    override fun payStudentTransaction(
            token: String?,
            transactionId: Int?,
            body: JsonObject?
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .payStudentTransaction(token, transactionId, body)

    /**
     * The third of the CouponResponseModel filter calls, keyed by a nullable screen string.
     */
    override fun fetchCourseFiltersByScreen(token: String?, screen: String?): Observable<CouponResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCourseFiltersByScreen(token, screen)

    /**
     * batchCode is an Int here, following the Int annId.
     */
    override fun patchCourseAnnouncement(
            token: String?,
            annId: Int,
            batchCode: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchCourseAnnouncement(token, annId, batchCode, body)

    /**
     * Returns GetExistingSessionResponseModel, the same type createStudentSession returns.
     */
    override fun fetchExistingSession(
            token: String?,
            sessionId: Int?,
            orgId: Int?
    ): Observable<GetExistingSessionResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchExistingSession(token, sessionId, orgId)

    /**
     * Keyed by a nullable Int orgId, with no body parameter.
     */
    override fun deleteSession(token: String?, orgId: Int?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteSession(token, orgId)

    /**
     * A test call through f(). testId and testType are both nullable Strings.
     */
    override fun fetchTestSolutions(
            token: String?,
            testId: String?,
            testType: String?
    ): Observable<TestSolutionResponse>  = network
            .f()
            .create(ApiService::class.java)
            .fetchTestSolutions(token, testId, testType)

    /**
     * tabId is a String and isPredict an optional Int. fetchTotalBatchesType returns the same
     * TotalBatchesModel, keyed by isFlow instead.
     */
    override fun fetchTotalBatches(token: String?, tabId: String?, isPredict: Int?): Observable<TotalBatchesModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchTotalBatches(token, tabId, isPredict)

    /**
     * A nullable Int orgId comes before the body.
     */
    override fun patchVideo(token: String?, orgId: Int?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchVideo(token, orgId, body)

    /**
     * Takes a required Int homeworkId and returns AssignmentDetailModel.
     */
    override fun fetchHomeworkDetail(
            token: String?,
            homeworkId: Int
    ): Observable<AssignmentDetailModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchHomeworkDetail(token, homeworkId)

    /**
     * A required Int testId plus a body.
     */
    override fun deleteBatchTest(
            token: String?,
            testId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteBatchTest(token, testId, body)

    /**
     * createOVLiveSession, startOVLiveSession and updateLiveSchedule all return
     * CreateOVLiveSessionResponseModel. Only startOVLiveSession also takes an Int orgId.
     */
    override fun createOVLiveSession(
            token: String?,
            body: JsonObject?
    ): Observable<CreateOVLiveSessionResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .createOVLiveSession(token, body)

    /**
     * batchId and type are required Ints, and flow is optional.
     */
    override fun fetchSendReminder(
            token: String?,
            batchId: Int,
            type: Int,
            flow : Int?
    ): Observable<SendReminderModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchSendReminder(token, batchId, type, flow)

    /**
     * Same (token, id, body, limit) shape as patchEnquiryDetails.
     */
    override fun patchEnquiryStatus(
            token: String?,
            id: Int,
            body: JsonObject?,
            limit: Int?
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchEnquiryStatus(token, id, body, limit)

    /**
     * offset is a String here while limit is an Int.
     */
    override fun fetchCoursesList(
            token: String?,
            offset: String?,
            limit: Int?,
            isFlow: Int?,
            showGradeBar: Int?,
            batchId: String?
    ): Observable<CourseListResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCoursesList(token, offset, limit, isFlow, showGradeBar, batchId)

    /**
     * An optional Int typeId comes before the body.
     */
    override fun postEventCourse(
            token: String?,
            typeId: Int?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postEventCourse(token, typeId, body)

    /**
     * A Call through i() with a required Int id before the body.
     */
    override fun addCourseAnnouncement(
            token: String?,
            id: Int,
            body: JsonObject?
    ): Call<BaseResponseModel> = network
            .i()
            .create(ApiService::class.java)
            .addCourseAnnouncement(token, id, body)

    /**
     * Returns BatchTabsOrderSettings and takes showFreeBatches as Int?. fetchBatchTabsOrder
     * returns the same type but takes showFreeBatches as String?.
     */
    override fun fetchCourseTabOrder(
            token: String?,
            showFreeBatches: Int?
    ): Observable<BatchTabsOrderSettings>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCourseTabOrder(token, showFreeBatches)

    override fun createBatchClass(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .createBatchClass(token, body)

    /**
     * Returns FacultyAddedResponseModel. updateCourseCoowner has the same parameter types but
     * returns BaseResponseModel, and its Int is named orgId.
     */
    override fun addCourseCoowner(
            token: String?,
            courseId: Int,
            body: JsonObject?
    ): Observable<FacultyAddedResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .addCourseCoowner(token, courseId, body)

    /**
     * sessionId is required and courseId optional, then the body. endLiveSession returns
     * SessionEndResponseModel from an id and an optional batchId.
     */
    override fun endLiveClass(
            token: String?,
            sessionId: Int,
            courseId: Int?,
            body: JsonObject?
    ): Observable<EndLiveClassResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .endLiveClass(token, sessionId, courseId, body)

    /**
     * attendId is an Int? and refId a String?, returning GatewaysPayloadResponse.
     * fetchSignedPayload posts a body for SignedPayloadResponse.
     */
    override fun fetchPaymentGateways(
            token: String?,
            attendId: Int?,
            refId: String?
    ): Observable<GatewaysPayloadResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchPaymentGateways(token, attendId, refId)

    override fun fetchEzCredCard(body: JsonObject?, zone: String?): Observable<EzCredCardResposeModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchEzCredCard(body, zone)

    /**
     * A chat call through e() returning CreateConversationResponse, the same type
     * fetchConversationCheck returns for a receiver_id.
     */
    override fun createConversation(token: String?, body: JsonObject?): Observable<CreateConversationResponse>  = network
            .e()
            .create(ApiService::class.java)
            .createConversation(token, body)

    /**
     * fetchLiveRecharge is the related token-only read, returning LiveStreamResponseModel.
     */
    override fun addLiveVideoRecharge(
            token: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .addLiveVideoRecharge(token, body)

    /**
     * No token. retryOtp posts a body too and returns the same GenerateOtp type.
     */
    override fun generateOtp(body: JsonObject?): Observable<GenerateOtp>  = network
            .d()
            .create(ApiService::class.java)
            .generateOtp(body)

    /**
     * A required Int testId sits between token and body.
     */
    override fun updatePracticeTest(
            token: String?,
            testId: Int,
            body: JsonObject?
    ): Observable<CreatedPracticeTestResponse>  = network
            .d()
            .create(ApiService::class.java)
            .updatePracticeTest(token, testId, body)

    /**
     * Fourteen positional arguments: after the token come thirteen nullable values, ten of them
     * String?. Swapping two of them compiles silently, so named arguments at call sites keep them
     * aligned.
     */
    override fun fetchEnquiries(
            token: String?,
            limit: Int?,
            offset: Int?,
            batchId: String?,
            type: String?,
            parentId: String?,
            studentId: String?,
            caretaker_id: Int?,
            callStatus: String?,
            status: String?,
            callDate: String?,
            search: String?,
            subject: String?,
            source: String?
    ): Observable<EnquiryListModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchEnquiries(token, limit, offset, batchId, type, parentId, studentId, caretaker_id, callStatus, status, callDate, search, subject, source)

    /**
     * A nullable String batchId comes before the body.
     */
    override fun postBatchResources(
            token: String?,
            batchId: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postBatchResources(token, batchId, body)

    /**
     * Returns FreeResourceV2ApiModel. An optional Int typeId sits between batchId and the body.
     */
    override fun postStudentResources(
            token: String?,
            batchId: String?,
            typeId: Int?,
            body: JsonObject?
    ): Observable<FreeResourceV2ApiModel>  = network
            .d()
            .create(ApiService::class.java)
            .postStudentResources(token, batchId, typeId, body)

    /**
     * typeId and percentage are both optional Ints.
     */
    override fun fetchLiveClassInfo(
            token: String?,
            typeId: Int?,
            percentage: Int?
    ): Observable<LiveClassInfoResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchLiveClassInfo(token, typeId, percentage)

    /**
     * Routed through g() but, unlike the other g() methods, takes no body: only the nullable
     * videoId and s strings.
     */
    override fun fetchJwSignedUrl(
            videoId: String?,
            s: String?
    ): Observable<JWSignatureData>  = network
            .g()
            .create(ApiService::class.java)
            .fetchJwSignedUrl(videoId, s)

    override fun patchTestStatsUpdate(
            token: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchTestStatsUpdate(token, body)

    /**
     * refId is a required Int here, while fetchPaymentGateways takes refId as a String.
     */
    override fun fetchStudentTransactions(
            token: String?,
            refId: Int,
            isPaidView: String?,
            filterType: Int?
    ): Observable<FeeTransactionModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchStudentTransactions(token, refId, isPaidView, filterType)

    /**
     * The order is id, limit, body, isWhatsappRequired, with limit required. postEnquiryActivity
     * has no limit parameter.
     */
    override fun patchEnquiryActivity(
            token: String?,
            id: Int,
            limit: Int,
            body: JsonObject?,
            isWhatsappRequired: Int?
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchEnquiryActivity(token, id, limit, body, isWhatsappRequired)

    override fun fetchInfoCard(body: JsonObject?, zone: String?): Observable<InfoBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchInfoCard(body, zone)

    /**
     * A Call through i() keyed by a required Int id. patchNotification, by contrast, is an
     * Observable keyed by a String notificationId with zone in place of a token.
     */
    override fun patchNotificationCall(token: String?, id: Int, body: JsonObject?): Call<BaseResponseModel> = network
            .i()
            .create(ApiService::class.java)
            .patchNotificationCall(token, id, body)

    override fun createStudentLiveSession(
            token: String?,
            body: JsonObject?
    ): Observable<CreateLiveSessionResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .createStudentLiveSession(token, body)

    /**
     * orgId is a nullable Int.
     */
    override fun postFolderFile(token: String?, orgId: Int?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postFolderFile(token, orgId, body)

    /**
     * Returns MultilevelFolderResponse. orgId is required.
     */
    override fun postFolder(
            token: String?,
            orgId: Int,
            body: JsonObject?
    ): Observable<MultilevelFolderResponse>  = network
            .d()
            .create(ApiService::class.java)
            .postFolder(token, orgId, body)

    /**
     * fetchStoreTabs and fetchStoreTabsAlt both return FetchStoreTabsResponseModel from a body on
     * g(). The method chosen decides the request.
     */
    override fun fetchStoreTabs(body: JsonObject?): Observable<FetchStoreTabsResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchStoreTabs(body)

    /**
     * colsumerId is optional. offset, limit and flow are required Ints, and startDate and endDate
     * are nullable Strings passed on unparsed.
     */
    override fun fetchTimetableEvents(
            token: String?,
            batchId: String?,
            colsumerId: Int?,
            offset: Int,
            limit: Int,
            startDate: String?,
            endDate: String?,
            flow: Int
    ): Observable<TimetableEventModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchTimetableEvents(token, batchId, colsumerId, offset, limit, startDate, endDate, flow)

    /**
     * A suspend function returning Response, so the caller gets the status code and body together
     * and checks isSuccessful itself. data is a typed SafetynetData? rather than a JsonObject.
     * fetchDeviceStatus returns the same DeviceAttestationResponse from an integrityToken string.
     */
    override suspend fun verifyDeviceSuspend(
            token: String?,
            data: SafetynetData?
    ): Response<DeviceAttestationResponse> =
            network.d().create(ApiService::class.java).verifyDeviceSuspend(token, data)



    override fun refreshAuthTokenModel(body: JsonObject?): Observable<AuthTokenModel>  = network
            .d()
            .create(ApiService::class.java)
            .refreshAuthTokenModel(body)

    /**
     * isManualFilled is optional, and the result is the generic BaseResponseModel.
     */
    override fun postFeePayment(
            token: String?,
            body: JsonObject?,
            isManualFilled: Int?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postFeePayment(token, body, isManualFilled)

    override fun fetchCategoryLevel1(token: String?, type: String?): Observable<GetCategoriesModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCategoryLevel1(token, type)

    override fun deleteInstallment(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteInstallment(token, body)

    /**
     * slotId is optional. fetchLiveBefore takes both slotId and sessionId.
     */
    override fun fetchLiveSessionDetails(
            token: String?,
            slotId: Int?
    ): Observable<GetLiveSessionDetailsResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchLiveSessionDetails(token, slotId)

    /**
     * Body-only on g(), returning CourseCouponsModel.
     */
    override fun fetchCourseCoupons(body: JsonObject?): Observable<CourseCouponsModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCourseCoupons(body)

    /**
     * Token-only, returning LandingScreenBaseResponseModel.
     */
    override fun fetchLandingPages(token: String?): Observable<LandingScreenBaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchLandingPages(token)

    override fun patchLiveSessionCreate(
            token: String?,
            body: JsonObject?
    ): Observable<CreateLiveSessionResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .patchLiveSessionCreate(token, body)

    override fun fetchCaretakersFees(token: String?): Observable<GetCaretakersModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCaretakersFees(token)

    /**
     * showGradeBar and status are required Ints, batchId is a String, and enabled is optional.
     */
    override fun fetchCourseTestStats(
            token: String?,
            showGradeBar: Int,
            batchId: String?,
            status: Int,
            enabled: Int?
    ): Observable<StudentTestStatsModelv2>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCourseTestStats(token, showGradeBar, batchId, status, enabled)

    /**
     * Keyed by attendId, a required Int, before the body.
     */
    override fun patchBatchTest(token: String?, attendId: Int, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchBatchTest(token, attendId, body)

    /**
     * A nullable Int orgId, with no body parameter.
     */
    override fun deleteCourseAddress(token: String?, orgId: Int?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteCourseAddress(token, orgId)

    override fun fetchStatsCard(body: JsonObject?, zone: String?): Observable<StatsCardBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchStatsCard(body, zone)

    override fun postNotificationAsync(token: String?, body: JsonObject?): Call<BaseResponseModel> = network
            .i()
            .create(ApiService::class.java)
            .postNotificationAsync(token, body)

    /**
     * Six arguments, with orderBy last.
     */
    override fun fetchPaidSummaryTutor(
            token: String?,
            batchCode: String?,
            showFreeBatches: String?,
            showGradeBar: String?,
            filterId: Int?,
            orderBy : String?
    ): Observable<PaidSummaryModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchPaidSummaryTutor(token, batchCode, showFreeBatches, showGradeBar, filterId, orderBy)

    /**
     * showExams is a required Int flag.
     */
    override fun fetchProfileTabs(token: String?, showExams: Int): Observable<TabsResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchProfileTabs(token, showExams)

    override fun updateFeatureStatus(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .updateFeatureStatus(token, body)

    override fun updateUserSettings(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .updateUserSettings(token, body)

    /**
     * Returns LikeResponseModel rather than the generic result.
     */
    override fun updateCourseLike(token: String?, body: JsonObject?): Observable<LikeResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .updateCourseLike(token, body)

    /**
     * startValue, height and width are required Ints in that order. Because all three are Ints,
     * swapping height and width compiles.
     */
    override fun fetchPosters(
            token: String?,
            startValue: Int,
            height: Int,
            width: Int
    ): Observable<PostersModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchPosters(token, startValue, height, width)

    /**
     * filterId is a String here.
     */
    override fun fetchCategoryOrgCat(
            token: String?,
            filterId: String?
    ): Observable<CategoryResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCategoryOrgCat(token, filterId)

    /**
     * A suspend function that returns the body type directly, not Response, so there is no status
     * code to inspect here. It goes through d(), unlike the Call-based
     * postYoutubeSubscriberActivity on i().
     */
    override suspend fun postYoutubeSubscriberSuspend(
            token: String?,
            payload: JSONObject?
    ): BaseResponseModel = network.d().create(ApiService::class.java).postYoutubeSubscriberSuspend(token, payload)

    /**
     * attendId is a required Int and batchId a nullable String.
     */
    override fun deleteStudentBatch(
            token: String?,
            attendId: Int,
            batchId: String?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteStudentBatch(token, attendId, batchId)

    /**
     * fetchCouponStudent and fetchCouponStudentDetails share CouponStudentBaseModel on g().
     */
    override fun fetchCouponStudent(body: JsonObject?): Observable<CouponStudentBaseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCouponStudent(body)

    /**
     * orgId is the last argument, after the body.
     */
    override fun postTutorParents(
            token: String?,
            body: JsonObject?,
            orgId: Int
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postTutorParents(token, body, orgId)

    /**
     * id is required and limit optional.
     */
    override fun fetchEnquiryActivities(
            token: String?,
            id: Int,
            limit: Int?
    ): Observable<EnquiryListActivityModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchEnquiryActivities(token, id, limit)

    /**
     * Token-only read returning EzCreditSchemesResponse.
     */
    override fun fetchEzCreditSchemes(token: String?): Observable<EzCreditSchemesResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchEzCreditSchemes(token)

    override fun postCustomerFeedbackAnswer(
            token: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postCustomerFeedbackAnswer(token, body)

    /**
     * A chat write through e().
     */
    override fun updateConversation(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .e()
            .create(ApiService::class.java)
            .updateConversation(token, body)

    /**
     * courseId is a String here, unlike the Int? courseId of fetchCourseFilters.
     */
    override fun fetchCourseFiltersTab(
            token: String?,
            courseId: String?,
            isLibrary: Int?
    ): Observable<CouponResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCourseFiltersTab(token, courseId, isLibrary)

    override fun startOVLiveSession(
            token: String?,
            orgId: Int,
            body: JsonObject?
    ): Observable<CreateOVLiveSessionResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .startOVLiveSession(token, orgId, body)

    /**
     * Returns SubscribeCartResponseModel. createCartOrder and addNewCourseCart both return
     * CartResponseModel instead.
     */
    override fun subscribeCart(
            token: String?,
            body: JsonObject?
    ): Observable<SubscribeCartResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .subscribeCart(token, body)

    override fun deleteVideos(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteVideos(token, body)

    /**
     * A chat permissions write through e().
     */
    override fun updateChatPermissions(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .e()
            .create(ApiService::class.java)
            .updateChatPermissions(token, body)

    /**
     * Non-null PerformanceResponseModel item type with only four arguments.
     */
    override fun fetchPerformanceBasic(
            token: String?,
            showGradeBar: Int,
            tabId: Int,
            typeId: Int
    ): Observable<PerformanceResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchPerformanceBasic(token, showGradeBar, tabId, typeId)

    /**
     * patchFeesSettings and patchFeesSettingsAlt take identical arguments and return the same
     * type; they differ only in the service method reached.
     */
    override fun patchFeesSettings(
            token: String?,
            body: JsonObject?,
            isManualFilled: Int?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .patchFeesSettings(token, body, isManualFilled)

    /**
     * Takes limit then offset, and returns BatchTimingModel, as fetchBatchTiming does.
     */
    override fun fetchBatchClass(
            token: String?,
            limit: Int,
            offset: Int
    ): Observable<BatchTimingModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchClass(token, limit, offset)

    /**
     * Takes only a token, with no notification id. putNotificationsById adds one.
     */
    override fun putNotifications(token: String?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .putNotifications(token)

    override fun putNotificationsById(token: String?, notificationId: String?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .putNotificationsById(token, notificationId)

    override fun fetchStoreTabsAlt(body: JsonObject?): Observable<FetchStoreTabsResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchStoreTabsAlt(body)

    override fun updateLiveSchedule(
            token: String?,
            body: JsonObject?
    ): Observable<CreateOVLiveSessionResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .updateLiveSchedule(token, body)

    override fun fetchLiveRecharge(
            token: String?
    ): Observable<LiveStreamResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchLiveRecharge(token)

    /**
     * Keyed by a required Int eventId.
     */
    override fun deleteTutorEvent(token: String?, eventId: Int): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteTutorEvent(token, eventId)

    /**
     * orgId is required. Returns FeeRecordModel, not the FeeRecordResponse of the fee-record write
     * calls.
     */
    override fun fetchFeeRecord(
            token: String?,
            orgId: Int,
            isManualFilled: Int?
    ): Observable<FeeRecordModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchFeeRecord(token, orgId, isManualFilled)

    /**
     * deleteVideoCollateral removes one item by a non-null String videoId.
     */
    override fun fetchVideoCollateralFilters(token: String?): Observable<VideoCollateralFiltersResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchVideoCollateralFilters(token)

    /**
     * batchId is a required Int, limit optional, and the body last.
     */
    override fun postEnquiryMessageTutor(
            token: String?,
            batchId: Int,
            limit: Int?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postEnquiryMessageTutor(token, batchId, limit, body)

    override fun postTestStats(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postTestStats(token, body)

    override fun patchFeesSettingsAlt(
            token: String?,
            body: JsonObject?,
            isManualFilled: Int?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .patchFeesSettingsAlt(token, body, isManualFilled)

    /**
     * Keyed by a required Int named studentId, placed before the body.
     */
    override fun editHomework(
            token: String?,
            studentId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .editHomework(token, studentId, body)

    /**
     * A required Int courseId comes before the body. patchBatchPermissions keys by a String
     * resourceId instead.
     */
    override fun updateCoursePermissions(
            token: String?,
            courseId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .updateCoursePermissions(token, courseId, body)

    /**
     * fetchLiveClassesMain and fetchLiveClassesNew are both body-plus-zone g() calls with separate
     * result types.
     */
    override fun fetchLiveClassesMain(
            body: JsonObject?,
            zone: String?
    ): Observable<LiveClassesMainResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchLiveClassesMain(body, zone)

    /**
     * fetchShareCard, fetchShareCardAlt and fetchShareCardBatch all return
     * ShareCardBaseResponseModel from the same arguments on g().
     */
    override fun fetchShareCard(body: JsonObject?, zone: String?): Observable<ShareCardBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchShareCard(body, zone)

    /**
     * receiver_id is a required Int.
     */
    override fun fetchConversationCheck(
            token: String?,
            receiver_id: Int
    ): Observable<CreateConversationResponse>  = network
            .e()
            .create(ApiService::class.java)
            .fetchConversationCheck(token, receiver_id)

    /**
     * status, skip and limit are required Ints, while batchId and subjectId are optional.
     */
    override fun fetchStudentHomeworks(
            token: String?,
            status: Int,
            skip: Int,
            limit: Int,
            batchId: String?,
            subjectId: Int?
    ): Observable<HomeworkListModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchStudentHomeworks(token, status, skip, limit, batchId, subjectId)

    override fun createScheduledLiveSession(
            token: String?,
            body: JsonObject?
    ): Observable<CreateLiveSessionResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .createScheduledLiveSession(token, body)

    /**
     * Chat filters through e(). isLeadRequired is a String, and take and skip are optional Ints.
     */
    override fun fetchFilters(
            token: String?,
            q: String?,
            isLeadRequired: String?,
            take: Int?,
            skip: Int?
    ): Observable<FiltersData>  = network
            .e()
            .create(ApiService::class.java)
            .fetchFilters(token, q, isLeadRequired, take, skip)

    /**
     * fetchCredits lists credits, taking offset then limit.
     */
    override fun fetchCreditInfo(token: String?): Observable<CreditInfoModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCreditInfo(token)

    /**
     * The student form, without orderBy. fetchUnpaidSummaryTutor appends it.
     */
    override fun fetchUnpaidSummaryStudent(
            token: String?,
            batchCode: String?,
            showFreeBatches: String?,
            showGradeBar: String?,
            filterId: Int?
    ): Observable<UnpaidSummaryModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchUnpaidSummaryStudent(token, batchCode, showFreeBatches, showGradeBar, filterId)

    override fun postStoreEvent(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postStoreEvent(token, body)

    override fun fetchActionCarousel(
            body: JsonObject?,
            zone: String?
    ): Observable<ActionCarouselBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchActionCarousel(body, zone)

    override fun fetchKycVideoCard(body: JsonObject?, zone: String?): Observable<KycVideoCardResposeModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchKycVideoCard(body, zone)

    /**
     * A Call through i(). The caller must execute or enqueue it, or nothing is sent.
     */
    override fun postUserTrack(token: String?, body: JsonObject?): Call<BaseResponseModel> = network
            .i()
            .create(ApiService::class.java)
            .postUserTrack(token, body)

    /**
     * Takes the body only, without the zone that fetchDynamicScheduleCard also takes.
     */
    override fun fetchScheduleCard(body: JsonObject?): Observable<ItemYourScheduleCardResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchScheduleCard(body)

    override fun fetchTextListCard(
            body: JsonObject?,
            zone: String?
    ): Observable<TextListBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchTextListCard(body, zone)

    /**
     * batchId, limit and offset are required Ints in that order.
     */
    override fun fetchCourseUpdates(
            token: String?,
            batchId: Int,
            limit: Int,
            offset: Int
    ): Observable<GetCourseUpdatesModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCourseUpdates(token, batchId, limit, offset)

    override fun fetchUnpaidSummaryTutor(
            token: String?,
            batchCode: String?,
            showFreeBatches: String?,
            showGradeBar: String?,
            filterId: Int?,
            orderBy : String?
    ): Observable<UnpaidSummaryModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchUnpaidSummaryTutor(token, batchCode, showFreeBatches, showGradeBar, filterId,orderBy)

    override fun fetchTutorsGet(token: String?): Observable<GetTutorResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchTutorsGet(token)

    override fun fetchDynamicScheduleCard(
            body: JsonObject?,
            zone: String?
    ): Observable<DynamicScheduleCardResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchDynamicScheduleCard(body, zone)

    /**
     * No body: only batchId and an optional isFlow.
     */
    override fun postBatchRequestStudent(
            token: String?,
            batchId: String?,
            isFlow: Int?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postBatchRequestStudent(token, batchId, isFlow)

    /**
     * q, take and skip are required Ints. filters is an optional Map<String, String>, passed on
     * without copying.
     */
    override fun fetchRecommendUsers(
            token: String?,
            q: Int,
            take: Int,
            skip: Int,
            appCode: String?,
            filters: Map<String, String>?
    ): Observable<RecommendUserResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchRecommendUsers(token, q, take, skip, appCode, filters)

    /**
     * A suspend call with a Response wrapper via d(). integrityToken is a nullable String.
     */
    override suspend fun fetchDeviceStatus(
            token: String?,
            integrityToken: String?
    ): Response<DeviceAttestationResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchDeviceStatus(token, integrityToken)

    /**
     * batchId is a String?, folderId a required Int, then the body. patchBatchFolderResource ends
     * with the same folderId and body pair.
     */
    override fun patchBatchResourceVideo(
            token: String?,
            batchId: String?,
            folderId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .patchBatchResourceVideo(token, batchId, folderId, body)

    override fun createCartOrder(token: String?, body: JsonObject?): Observable<CartResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .createCartOrder(token, body)

    override fun addCourseToLibrary(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .addCourseToLibrary(token, body)

    override fun fetchCarouselEvents(
            body: JsonObject?,
            zone: String?
    ): Observable<CarouselEventsBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCarouselEvents(body, zone)

    override fun patchAttendanceRemarks(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchAttendanceRemarks(token, body)

    /**
     * id is a String here. The result is ConversationModelV2, as with the list calls.
     */
    override fun fetchConversationById(token: String?, id: String?): Observable<ConversationModelV2>  = network
            .e()
            .create(ApiService::class.java)
            .fetchConversationById(token, id)

    /**
     * type comes after the body.
     */
    override fun patchBatchTabs(
            token: String?,
            body: JsonObject?,
            type: String?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .patchBatchTabs(token, body, type)

    /**
     * slotId and sessionId are both optional.
     */
    override fun fetchLiveBefore(
            token: String?,
            slotId: Int?,
            sessionId: Int?
    ): Observable<LiveDataResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchLiveBefore(token, slotId, sessionId)

    /**
     * A required Int orgId, with no body parameter.
     */
    override fun startLiveSessionPatch(token: String?, orgId: Int): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .startLiveSessionPatch(token, orgId)

    /**
     * fetchUpTo and skip are required. isLeadRequired (String?) and flow (Int?) are optional.
     */
    override fun fetchNotifications(
            token: String?,
            fetchUpTo: Int,
            skip: Int,
            isLeadRequired: String?,
            flow: Int?
    ): Observable<NotificationResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchNotifications(token, fetchUpTo, skip, isLeadRequired, flow)

    override fun fetchUpcomingSummaryStudent(
            token: String?,
            batchCode: String?,
            showFreeBatches: String?,
            showGradeBar: String?,
            filterId: Int?
    ): Observable<UpcomingSummaryModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchUpcomingSummaryStudent(token, batchCode, showFreeBatches, showGradeBar, filterId)

    override fun updateChatParticipants(
            token: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .e()
            .create(ApiService::class.java)
            .updateChatParticipants(token, body)

    override fun postVideoAddBatch(
            token: String?,
            body: JsonObject?
    ): Observable<AddBatchVideoResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postVideoAddBatch(token, body)

    override fun postCaptureTemplateExport(
            token: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postCaptureTemplateExport(token, body)

    /**
     * showGradeBar, batchId and showFreeBatches are required Ints in that order, then the role and
     * status Strings.
     */
    override fun fetchLeaderboardTestStats(
            token: String?,
            showGradeBar: Int,
            batchId: Int,
            showFreeBatches: Int,
            role: String?,
            status: String?
    ): Observable<LeaderboardResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchLeaderboardTestStats(token, showGradeBar, batchId, showFreeBatches, role, status)

    override fun addNewCourseCart(
            token: String?,
            body: JsonObject?
    ): Observable<CartResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .addNewCourseCart(token, body)

    /**
     * id is required and limit optional.
     */
    override fun deleteEnquiry(
            token: String?,
            id: Int,
            limit: Int?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteEnquiry(token, id, limit)

    /**
     * Returns CallbackRequestResponse.
     */
    override fun receiveCallback(
            token: String?,
            body: JsonObject?
    ): Observable<CallbackRequestResponse>  = network
            .d()
            .create(ApiService::class.java)
            .receiveCallback(token, body)

    override fun postFacultyCaretaker(
            token: String?,
            body: JsonObject?
    ): Observable<AddFacultyContactsModel>  = network
            .d()
            .create(ApiService::class.java)
            .postFacultyCaretaker(token, body)

    override fun fetchShareCardAlt(body: JsonObject?, zone: String?): Observable<ShareCardBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchShareCardAlt(body, zone)

    override fun deleteUrl(token: String?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteUrl(token)

    override fun postTutorEvents(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postTutorEvents(token, body)

    /**
     * Returns GetCategoryResponseModel and takes showFreeBatches as Int?.
     */
    override fun fetchCategoryTab(
            token: String?,
            showFreeBatches: Int?
    ): Observable<GetCategoryResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCategoryTab(token, showFreeBatches)

    override fun postFolderBatch(token: String?, batchId: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postFolderBatch(token, batchId, body)

    override fun fetchShareCardBatch(body: JsonObject?, zone: String?): Observable<ShareCardBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchShareCardBatch(body, zone)

    override fun fetchCouponHistory(body: JsonObject?): Observable<CouponHistoryBaseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCouponHistory(body)

    override fun deleteCaretakerFees(token: String?, orgId: Int): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteCaretakerFees(token, orgId)

    /**
     * A required Int type comes before the body.
     */
    override fun postMarkAttendanceBatch(
            token: String?,
            type: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postMarkAttendanceBatch(token, type, body)

    /**
     * A nullable String id comes before start and status.
     */
    override fun fetchVideoTemplates(
            token: String?,
            id: String?,
            start: Int,
            status: Int
    ): Observable<VideoTemplates>  = network
            .d()
            .create(ApiService::class.java)
            .fetchVideoTemplates(token, id, start, status)

    /**
     * Returns BaseResponseModel, while postFeeStructure returns FeeStructurePostModel.
     * deleteFeeStructure removes by a required Int orgId.
     */
    override fun patchFeeStructure(
            token: String?,
            body: JsonElement?,
            isManualFilled: Int?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .patchFeeStructure(token, body, isManualFilled)

    /**
     * Unlike registerUser, this one takes a token and returns BaseResponseModel rather than a raw
     * JsonObject.
     */
    override fun registerTutor(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .registerTutor(token, body)

    /**
     * Returns ArchiveBatchesResponse.
     */
    override fun archiveBatches(
            token: String?,
            body: JsonObject?
    ): Observable<ArchiveBatchesResponse>  = network
            .d()
            .create(ApiService::class.java)
            .archiveBatches(token, body)

    override fun deleteVideoFolders(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteVideoFolders(token, body)

    /**
     * The Call form through i().
     */
    override fun patchHomeworkEdit(token: String?, body: JsonObject?): Call<BaseResponseModel> = network
            .i()
            .create(ApiService::class.java)
            .patchHomeworkEdit(token, body)

    override fun fetchInlineVideoCard(
            body: JsonObject?,
            zone: String?
    ): Observable<InlineVideoResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchInlineVideoCard(body, zone)

    /**
     * Token-only read through e(), returning ReportConversationModel.
     */
    override fun fetchConversationReportMeta(token: String?): Observable<ReportConversationModel>  = network
            .e()
            .create(ApiService::class.java)
            .fetchConversationReportMeta(token)

    /**
     * q and limit are optional.
     */
    override fun fetchBatchListFilter(token: String?, q: String?, limit: Int?): Observable<BatchBaseListModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchListFilter(token, q, limit)

    /**
     * handle and id are nullable Strings, and the call goes through e().
     */
    override fun fetchConversationMessages(
            token: String?,
            handle: String?,
            id: String?
    ): Observable<ConversationMessagesResponse>  = network
            .e()
            .create(ApiService::class.java)
            .fetchConversationMessages(token, handle, id)

    override fun fetchCouponStudentDetails(body: JsonObject?): Observable<CouponStudentBaseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchCouponStudentDetails(body)

    override fun fetchEnquirySources(token: String?): Observable<GetTutorResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchEnquirySources(token)

    override fun deleteFeeStructure(
            token: String?,
            orgId: Int,
            isManualFilled: Int?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteFeeStructure(token, orgId, isManualFilled)

    override fun postZoomProfile(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postZoomProfile(token, body)

    /**
     * courseId comes before batchCode here, both Int?. fetchStudentAttendanceTab takes batchCode
     * first. For course 5 in batch 9, this call gets (token, 5, 9, …) and that one (token, 9, 5,
     * …), and a mix-up compiles silently.
     */
    override fun fetchStudentAttendance(
            token: String?,
            courseId: Int?,
            batchCode: Int?,
            year: Int?,
            month: Int?,
            multiBatchAttendanceRequired: Int,
            status: Int
    ): Observable<StudentAttendanceModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchStudentAttendance(token, courseId, batchCode, year, month, multiBatchAttendanceRequired, status)

    override fun fetchPosterFilterTags(
            token: String?
    ): Observable<PosterFilterTagsResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchPosterFilterTags(token)

    /**
     * The only method routed through l().
     */
    override fun joinHmsSession(
            token: String?,
            body: JsonObject?
    ): Observable<JoinHMSSessionResponseModel> = network
            .l()
            .create(ApiService::class.java)
            .joinHmsSession(token, body)


    override fun fetchStudentHomeworkById(
            token: String?,
            homeworkId: Int,
            studentId: Int
    ): Observable<AssignmentStudentDetailModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchStudentHomeworkById(token, homeworkId, studentId)


    /**
     * A required Int showGradeBar comes before batchCode.
     */
    override fun fetchStudentBatchDetails(
            token: String?,
            showGradeBar: Int,
            batchCode: String?
    ): Observable<StudentDetailsModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchStudentBatchDetails(token, showGradeBar, batchCode)

    override fun fetchGraphDataBundle(body: JsonObject?): Observable<BatchSummaryModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchGraphDataBundle(body)

    override fun fetchSignedPayload(
            token: String?,
            body: JsonObject?
    ): Observable<SignedPayloadResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchSignedPayload(token, body)

    /**
     * A required Int id follows a nullable batchCode.
     */
    override fun deleteBatchResource(
            token: String?,
            batchCode: String?,
            id: Int
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteBatchResource(token, batchCode, id)

    /**
     * Raw JsonObject reply, so fields are read by name.
     */
    override fun checkBatch(token: String?, batchCode: String?): Observable<JsonObject>  = network
            .d()
            .create(ApiService::class.java)
            .checkBatch(token, batchCode)

    override fun fetchTutorDashboard(token: String?): Observable<TutorDashboardModel> =  network
            .d()
            .create(ApiService::class.java)
            .fetchTutorDashboard(token)

    /**
     * A required Int batchId comes before the body.
     */
    override fun bulkApproveHomework(
            token: String?,
            batchId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .bulkApproveHomework(token, batchId, body)

    override fun deleteHomework(token: String?, studentId: Int): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteHomework(token, studentId)

    override fun postEnquiryActivity(
            token: String?,
            id: Int,
            body: JsonObject?,
            isWhatsappRequired: Int?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postEnquiryActivity(token, id, body, isWhatsappRequired)

    /**
     * The second parameter is named zoneCode rather than zone, but it sits in the same position as
     * zone in the other card calls.
     */
    override fun fetchContentCarousel(
            body: JsonObject?,
            zoneCode: String?
    ): Observable<ContentCarouselBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchContentCarousel(body, zoneCode)

    /**
     * testId is an optional Int.
     */
    override fun fetchBatchTestStudents(
            token: String?,
            batchCode: String?,
            testId: Int?
    ): Observable<StudentsArrayModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchTestStudents(token, batchCode, testId)

    override fun fetchCourseTabsList(token: String?): Observable<TabsListModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCourseTabsList(token)

    /**
     * batchCode and startValue are required Ints. typeId, showFreeBatches and showGradeBar are
     * optional.
     */
    override fun fetchBatchContent(
            token: String?,
            typeId: Int?,
            batchCode: Int,
            startValue: Int,
            resourceType: String?,
            showFreeBatches: Int?,
            showGradeBar: Int?
    ): Observable<GetBatchContentModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchContent(token, typeId, batchCode, startValue, resourceType, showFreeBatches, showGradeBar)

    /**
     * Body-only, with no token.
     */
    override fun postUsersLeads(body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .postUsersLeads(body)

    override fun updateTutorProfile(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .updateTutorProfile(token, body)

    override fun makeStudentInactive(
            token: String?,
            userId: Int,
            status: Int
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .makeStudentInactive(token, userId, status)

    override fun deleteFolders(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteFolders(token, body)

    /**
     * Takes limit then skip, both optional.
     */
    override fun fetchEnquiryHistory(
            token: String?,
            id: Int,
            limit: Int?,
            skip: Int?,
            isWhatsappRequired: Int?
    ): Observable<EnquiryHistoryList>  = network
            .d()
            .create(ApiService::class.java)
            .fetchEnquiryHistory(token, id, limit, skip, isWhatsappRequired)

    override fun addBatchCoownersV2(
            token: String?,
            orgId: String?,
            body: JsonObject?
    ): Observable<AddCoownerResponseV2> = network
            .d()
            .create(ApiService::class.java)
            .addBatchCoownersV2(token, orgId, body)

    override fun fetchStudentAttendanceTab(
            token: String?,
            batchCode: Int?,
            courseId: Int?,
            year: Int?,
            month: Int?,
            multiBatchAttendanceRequired: Int,
            status: Int
    ): Observable<StudentAttendanceModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchStudentAttendanceTab(token, batchCode, courseId, year, month, multiBatchAttendanceRequired, status)

    override fun fetchLiveClassesNew(
            body: JsonObject?,
            zone: String?
    ): Observable<LiveClassesNewResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchLiveClassesNew(body, zone)

    override fun updateProfileDetails(
            token: String?,
            userId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .updateProfileDetails(token, userId, body)

    override fun postAppDownloads(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .postAppDownloads(token, body)

    override fun postBatchTestStats(token: String?, body: JsonObject?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .postBatchTestStats(token, body)

    /**
     * Takes offset then limit, the reverse of fetchCourseStudents.
     */
    override fun fetchCredits(token: String?, offset: Int, limit: Int): Observable<CreditsModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCredits(token, offset, limit)

    /**
     * A required Int id comes before the body.
     */
    override fun resubmitHomework(
            token: String?,
            id: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .resubmitHomework(token, id, body)

    override fun fetchTutorBatchesList(
            token: String?,
            isFlow: Int?
    ): Observable<GetBatchesModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchTutorBatchesList(token, isFlow)

    override fun submitSubjectiveTest(
            token: String?,
            body: JsonObject?
    ): Observable<SubmitTestResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .submitSubjectiveTest(token, body)

    override fun fetchTotalBatchesType(
            token: String?,
            isFlow: Int?
    ): Observable<TotalBatchesModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchTotalBatchesType(token, isFlow)

    override fun retryOtp(body: JsonObject?): Observable<GenerateOtp> = network
            .d()
            .create(ApiService::class.java)
            .retryOtp(body)

    /**
     * Takes a typed ReportAbusiveChat rather than a JsonObject, and goes through e().
     */
    override fun postConversationReport(
            token: String?,
            reportChat: ReportAbusiveChat
    ): Observable<BaseResponseModel>  = network
            .e()
            .create(ApiService::class.java)
            .postConversationReport(token, reportChat)

    override fun postDeviceUser(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postDeviceUser(token, body)

    override fun postCourseSubcategory(token: String?, body: JsonObject?): Observable<NameIdModel>  = network
            .d()
            .create(ApiService::class.java)
            .postCourseSubcategory(token, body)

    override fun createStudentSession(
            token: String?,
            body: JsonObject?
    ): Observable<GetExistingSessionResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .createStudentSession(token, body)

    /**
     * Returns DeleteUserApiModel. code, skip and numberSearch are optional Ints, and query and
     * role optional Strings.
     */
    override fun fetchUsers(
            token: String?,
            code: Int?,
            skip: Int?,
            query: String?,
            role: String?,
            numberSearch: Int?
    ): Observable<DeleteUserApiModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchUsers(token, code, skip, query, role, numberSearch)

    override fun fetchStaggeredText(
            body: JsonObject?,
            zone: String?
    ): Observable<StaggeredTextBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchStaggeredText(body, zone)

    /**
     * A String id plus a body.
     */
    override fun deleteResources(
            token: String?,
            id: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteResources(token, id, body)

    /**
     * Written on one line, but the same g() card pattern as the others.
     */
    override fun fetchGamesCard(body: JsonObject?, zone: String?): Observable<GamesCardResposeModel> =
            network.g().create(ApiService::class.java).fetchGamesCard(body, zone)

    /**
     * The only call whose accessor takes an argument, k(3L), with the Long written literally here.
     * It is a suspend function returning Response, so the status code stays visible to the caller.
     */
    override suspend fun fetchStreamUrl(token: String?, param: JsonObject?): Response<HmsStreamUrlResponse> =
            network
                    .k(3L)
                    .create(ApiService::class.java)
                    .fetchStreamUrl(token, param)

    override fun patchBatchPermissions(
            token: String?,
            resourceId: String?,
            body: JsonObject?
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .patchBatchPermissions(token, resourceId, body)

    /**
     * Returns NewAddedTagModel.
     */
    override fun postTags(token: String?, body: JsonObject?): Observable<NewAddedTagModel>  = network
            .d()
            .create(ApiService::class.java)
            .postTags(token, body)

    /**
     * Raw JsonObject reply keyed by a nullable String userId.
     */
    override fun fetchUserDetails(token: String?, userId: String?): Observable<JsonObject>  = network
            .d()
            .create(ApiService::class.java)
            .fetchUserDetails(token, userId)

    override fun fetchAllStudents(
            token: String?,
            limit: Int?,
            offset: Int?,
            name: String?,
            phone: String?
    ): Observable<AllStudentsResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchAllStudents(token, limit, offset, name, phone)

    override fun fetchStudentSummary(
            token: String?,
            isOnlyUserRequired: Int,
            userId: Int?
    ): Observable<StudentSummaryModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchStudentSummary(token, isOnlyUserRequired, userId)

    override fun fetchCourseDetail(token: String?, courseId: Int): Observable<GetCourseDetailModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchCourseDetail(token, courseId)

    override fun postDocuments(token: String?, body: JsonObject?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postDocuments(token, body)

    override fun postBatchAnnouncementsCall(token: String?, not_consumer_id: String?, body: JsonObject?): Call<NoticeHistoryModel> = network
            .i()
            .create(ApiService::class.java)
            .postBatchAnnouncementsCall(token, not_consumer_id, body)

    /**
     * Returns PublishUnpublishResponseModel.
     */
    override fun putCourseStatus(token: String?, body: JsonObject?): Observable<PublishUnpublishResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .putCourseStatus(token, body)

    /**
     * orgId and studentId are both required Ints, in that order.
     */
    override fun patchHomeworkStatus(
            token: String?,
            orgId: Int,
            studentId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .patchHomeworkStatus(token, orgId, studentId, body)

    /**
     * isLibrary is a Boolean? here, while fetchCourseFilters and fetchCourseFiltersTab take
     * isLibrary as Int?.
     */
    override fun getCourseOverview(
            token: String?,
            courseId: Int?,
            isLibrary: Boolean?,
            status: Int?
    ): Observable<GetOverviewModel>  = network
            .d()
            .create(ApiService::class.java)
            .getCourseOverview(token, courseId, isLibrary, status)

    /**
     * offset then limit are required, after five optional filters.
     */
    override fun fetchCoursesTabFilter(
            token: String?,
            type: String?,
            fetchHide: String?,
            isFlow: Int?,
            search: String?,
            fetchBatch: String?,
            offset: Int,
            limit: Int
    ): Observable<CourseListModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchCoursesTabFilter(token, type, fetchHide, isFlow, search, fetchBatch, offset, limit)

    /**
     * offset is an optional Int placed after the body.
     */
    override fun postEnquiry(token: String?, body: JsonObject?, offset: Int?): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .postEnquiry(token, body, offset)

    override fun deleteNotification(token: String?, notificationId: String?): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteNotification(token, notificationId)

    override fun fetchSafetyNetCard(
            body: JsonObject?,
            zone: String?
    ): Observable<SafetyNetBaseResponseModel>  = network
            .g()
            .create(ApiService::class.java)
            .fetchSafetyNetCard(body, zone)

    override fun fetchBatchSettings(token: String?, id: String?): Observable<BatchSettingsModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchSettings(token, id)

    override fun fetchBatchTabsOrder(
            token: String?,
            showFreeBatches: String?
    ): Observable<BatchTabsOrderSettings>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchTabsOrder(token, showFreeBatches)

    override fun fetchBottomTabs(token: String?): Observable<BottomTabsResponse>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBottomTabs(token)

    override fun deleteDevicesCall(token: String?, body: JsonObject?): Call<BaseResponseModel> = network
            .i()
            .create(ApiService::class.java)
            .deleteDevicesCall(token, body)

    /**
     * limit is a String here while skip is an Int.
     */
    override fun fetchBatchHomeworks(
            token: String?,
            batchId: Int,
            status: Int,
            skip: Int,
            limit: String?
    ): Observable<HomeworkListModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchHomeworks(token, batchId, status, skip, limit)

    override fun deleteLiveSession(
            token: String?,
            sessionId: Int?,
            body: JsonObject?
    ): Observable<BaseResponseModel>  = network
            .d()
            .create(ApiService::class.java)
            .deleteLiveSession(token, sessionId, body)

    override fun addBatchStudents(
            token: String?,
            batchId: String?,
            body: JsonObject?
    ): Observable<AddStudentErrorModel>  = network
            .d()
            .create(ApiService::class.java)
            .addBatchStudents(token, batchId, body)

    /**
     * curTabId is an Int and tabId a String, and both are sent.
     */
    override fun fetchAssignmentStudents(
            token: String?,
            id: Int,
            typeId: Int,
            curTabId: Int,
            tabId: String?,
            q: String?
    ): Observable<AssignmentStudentModel>  = network
            .d()
            .create(ApiService::class.java)
            .fetchAssignmentStudents(token, id, typeId, curTabId, tabId, q)

    override fun deleteBatchClass(
            token: String?,
            batchTimingId: Int
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .deleteBatchClass(token, batchTimingId)

    override fun deleteVideoCollateral(token: String?, videoId: String): Observable<BaseResponseModel> =
            network.d().create(ApiService::class.java).deleteVideoCollateral(token, videoId)

    override fun fetchGraphDataItem(body: JsonObject?): Observable<BatchSummaryModel> = network
            .g()
            .create(ApiService::class.java)
            .fetchGraphDataItem(body)

    override fun fetchConversationListLite(
            token: String?,
            fetchUpTo: Int,
            isActivityRequired: Int,
            isConversationLimitRequired: Int?
    ): Observable<ConversationModelV2> = network
            .e()
            .create(ApiService::class.java)
            .fetchConversationListLite(token, fetchUpTo, isActivityRequired, isConversationLimitRequired)

    /**
     * addressId is an optional Int, and the address model is non-null.
     */
    override fun updateStudentAddress(
            token: String?,
            addressId: Int?,
            addShipmentAddressModel: AddShipmentAddressModel
    ): Observable<ShipmentAddressResponse> = network.d().create(ApiService::class.java)
            .updateStudentAddress(token, addressId, addShipmentAddressModel)

    override fun redeemCouponCard(body: JsonObject?): Observable<CouponRedemptionBaseModel> = network
            .g()
            .create(ApiService::class.java)
            .redeemCouponCard(body)

    /**
     * rType and screen are required Ints, followed by the optional String filters and name.
     */
    override fun fetchAssignmentTabs(
            token: String?,
            rType: Int,
            screen: Int,
            batchCode: String?,
            sortBy: String?, showGradeBar: String?, showFreeBatches: String?, name: String?
    ): Observable<TabListResponseDataModel<AssignmentModel>> = network
            .d()
            .create(ApiService::class.java)
            .fetchAssignmentTabs(token, rType, screen, batchCode, sortBy, showGradeBar, showFreeBatches, name)

    override fun fetchCourseCoowners(
            token: String?,
            isFilterReq: Int,
            limit: Int,
            offset: Int,
            courseCode: String?
    ): Observable<AllFacultiesResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchCourseCoowners(token, isFilterReq, limit, offset, courseCode)

    override fun fetchStudentAddress(token: String?): Observable<AddressListResponse> = network
            .d()
            .create(ApiService::class.java)
            .fetchStudentAddress(token)

    override fun notifyGenerateHomework(
            token: String?,
            id: Int,
            status: Int
    ): Observable<BaseResponseModel> = network.d()
            .create(ApiService::class.java)
            .notifyGenerateHomework(token, id, status)

    override fun fetchOrgSettingsLogin(
            appCountryCode: String,
            appTimeZone: String,
            orgId: Int,
            orgCode: String
    ): Observable<OrgSettingsResponse> = network
            .j()
            .create(ApiService::class.java)
            .fetchOrgSettingsLogin(appCountryCode, appTimeZone, orgId, orgCode)

    override fun updateCourseCoowner(
            token: String?,
            orgId: Int,
            body: JsonObject?
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .updateCourseCoowner(token, orgId, body)

    override fun endLiveSession(
            token: String?,
            id: Int,
            batchId: Int?
    ): Observable<SessionEndResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .endLiveSession(token, id, batchId)

    /**
     * Takes userId then parentId, both required Ints.
     */
    override fun removeParentFromStudent(
            token: String?,
            userId: Int,
            parentId: Int
    ): Observable<BaseResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .removeParentFromStudent(token, userId, parentId)

    /**
     * Takes offset then limit.
     */
    override fun fetchProfileInfo(
            token: String?,
            offset: Int,
            limit: Int
    ): Observable<InfoResponseModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchProfileInfo(token, offset, limit)

    /**
     * id and showGradeBar are both required.
     */
    override fun fetchBatchSubjects(
            token: String?,
            id: Int,
            showGradeBar: Int
    ): Observable<NameIdModel> = network
            .d()
            .create(ApiService::class.java)
            .fetchBatchSubjects(token, id, showGradeBar)

}
