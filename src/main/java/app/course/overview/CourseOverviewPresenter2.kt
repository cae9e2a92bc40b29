/*
 * Runs the network work for a course overview screen. Each public method builds a request and runs
 * it on the io scheduler, then a private callback on the ui scheduler updates the attached view.
 * GraphQL-style bodies are JSON objects with a query text, picked by whether the user is a tutor
 * or a student, and a variables object built from the access token and course id. Coupon lists and
 * upcoming live sessions share one offset/hasMore pair: a refresh resets it before the request is
 * built, and each full page advances it. Retryable failures pass a tag and Bundle to
 * handleApiError, and retryApiCall maps those same tags back to the original call.
 */
package app.course.overview

import android.os.Bundle
import app.course.common.toFlag
import app.data.DataManager
import app.data.content.ContentItem
import app.utils.AppConstants
import app.utils.ErrorLogger
import app.utils.rx.SchedulerProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.LikeResponseModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.khal.huvon.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.net.HttpURLConnection
import javax.inject.Inject

/**
 * Generic over the view type so the injected presenter can serve any CourseOverviewView. Beyond
 * the base presenter, its only state is the paging fields and the query texts.
 */
class CourseOverviewPresenter2<V : CourseOverviewView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CourseOverviewPresenter<V> {

    /**
     * Offset of the next page to request. couponsVariables and loadUpcomingLives both read it, so
     * coupons and upcoming lives page from the same counter. resetPaging sets it to 0, and it
     * grows by pageSize only when a full page arrives.
     */
    private var offset: Int = 0
    /**
     * Read through isLoading and written through setLoading. loadCoupons and loadUpcomingLives set
     * it to true before sending their request.
     */
    private var loading = false
    /**
     * Tutor coupon query. It fetches the course price, one page of the tutor's coupons for the
     * course (limit and offset come from couponsVariables) and a one-item hashCoupons probe. A
     * non-empty probe tells the script the tutor has at least one coupon. The script after the
     * query replaces data with the courseOverview(...) result and copies the
     * tutor_<id>_coupons_total count onto it as totalCount.
     */
    private var courseOverviewQuery = "query (\$token: String!, \$limit: Int, \$offset: Int ,\$courseId:String!) {\n withAuth(token:\$token) {\nuser {\n   region\n   language\n  coursePrice(courseIds : [\$courseId], primaryCourseId:\"\", isBundlingCourse: false){\n   name\n   id\n   ifFeeHandledByTutor\n   handlingFactor\n   redeemableAmount\n   discount\n   price\n  }\n  tutor {\n   id\n   hashCoupons : coupons(limit:1, offset:0){\n    id \n   }\n   coupons(limit:\$limit, offset:\$offset, courseIds:[\$courseId]) {\n     id\n     code\n     name\n     amount\n     discountType\n     couponType\n     maxAmount\n     totalLimit\n     userLimit\n     startDateTime\n     endDateTime\n     courseIds\n     isApplicableToAllCourses\n      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n      redeemCount(notInState: REVERSED,isTotalCount: false)\n}}}}}\nmapper<safejs-  \nif (data) {\nconst hashCoupon = data.withAuth.user.tutor.hashCoupons.length > 0;\nconst totalCount = data[\"tutor_\"+data.withAuth.user.tutor.id+\"_coupons_total\"]\ndata = courseOverview(data.withAuth.user.tutor.coupons, data.withAuth.user.coursePrice, totalCount, false, hashCoupon,\"primaryCourseId\", 0, data.withAuth.user.region, data.withAuth.user.language);\nif (data) {\ndata.totalCount = totalCount; }}\n-js>\n"
    /**
     * Student coupon query used by couponsRequest. It fetches one page of the student's coupons,
     * the invisible coupon count and the claimed redeems for the course. The script takes the
     * first redeem, or a {coupon: null, id: null} placeholder when there is none, passes it to
     * couponApplyAndRemove, then attaches totalCount and inVisibleCouponCount.
     */
    private var studentCouponsQuery = "query (\$token: String!, \$limit: Int, \$offset: Int ,\$courseId:String) {\n withAuth(token:\$token) {\nuser {\n   region\n   language\n  id\n  student {\n   id\n   inVisibleCouponCount(courseId: \$courseId)\n   coupons(limit:\$limit, offset:\$offset, courseIds:[\$courseId]) {\n     id\n     code\n     name\n     amount\n     discountType\n     couponType\n     maxAmount\n     totalLimit\n     startDateTime\n     endDateTime\n     courseIds\n     isApplicableToAllCourses\n}}\n  redeems(courseIds:[\$courseId], state: CLAIMED){ \n   id\n   coupon{\n     id\n     code\n     name\n     amount\n     discountType\n     couponType\n     maxAmount\n     totalLimit\n     startDateTime\n     endDateTime\n     courseIds\n     isApplicableToAllCourses\n    }\n}}}}\nmapper<safejs-  \nconst inVisibleCouponCount = data.withAuth.user.student.inVisibleCouponCount;\nconst redeems = data.withAuth.user.redeems &&  data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0] : {coupon: null, id: null};\nconst totalCount = data[\"student_\"+data.withAuth.user.student.id+\"_coupons_total\"];\ndata = couponApplyAndRemove(data.withAuth.user.student.coupons, redeems.coupon, redeems.id, totalCount, data.withAuth.user.region, 0, data.withAuth.user.language);\nif (data) {\ndata.totalCount = totalCount;data.inVisibleCouponCount = inVisibleCouponCount; }\n-js>\n"
    /**
     * Price query sent by loadOptimumCoupon. The script wraps the first claimed redeem's coupon in
     * a one-item array, or uses null when nothing is claimed. When a redeem id exists, it writes
     * that id onto both data.label and the first coupon entry.
     */
    private var coursePriceQuery =
        "query (\$token: String!, \$courseId:String!, \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n withAuth(token:\$token) {\nuser {\n   region\n   language\n  coursePrice(courseIds: [\$courseId], primaryCourseId: \$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n   id\n   handlingFactor\n   ifFeeHandledByTutor\n   redeemableAmount\n   discount\n   price\n   name\n  }\n  student{\n     hashCoupons : coupons(limit:1,offset: 0){\n       id\n      }\n      inVisibleCouponCount(courseId: \$courseId)\n   }\n  redeems(courseIds: [\$courseId], state: CLAIMED){ \n    id\n   coupon{\n     id\n     code\n     name\n     amount\n     discountType\n     couponType\n     maxAmount\n     totalLimit\n     userLimit\n     startDateTime\n     endDateTime\n     courseIds\n      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n      redeemCount(notInState: REVERSED,isTotalCount: false)\n     isApplicableToAllCourses\n    }\n   }\n }}}\nmapper<safejs-  \nconst hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\nconst inVisibleCouponCount = data.withAuth.user.student.inVisibleCouponCount;\nconst coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\nconst redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\ndata = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, inVisibleCouponCount, data.withAuth.user.region, data.withAuth.user.language);\nif (redeemId) {\ndata.label.redeemId = redeemId ;\ndata.coupons[0].coupon.redeemId = redeemId }\n-js>\n"
    /**
     * Redeem mutation for applyCoupon. The course id goes in as a one-item courseIds list and
     * redemptionId takes redeemId, which redeemVariables leaves out when blank. The script yields
     * the redeem result, or null when no coupon matched the code.
     */
    private var redeemMutation =
        "mutation(\$token: String!,\$code: String!, \$courseId: String, \$redeemId: String){\n  mutationWithAuth(token:\$token){\n    update{\n      coupon(code:\$code){\n        redeem(courseIds:[\$courseId],redemptionId: \$redeemId, isBundlingCourse: false){\n        id\n      }\n    }\n  }\n}}\nmapper<safejs-\ndata = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.redeem : null  ;\n-js>"
    /**
     * Reverse mutation for removeCoupon, keyed by coupon code and redemption id, with a fixed
     * reason text. The script returns the reverse result (id and state), or null when no coupon
     * matched the code.
     */
    private var reverseMutation =
        "mutation(\$token: String!,\$code: String!,\$redemptionId: String){\n  mutationWithAuth(token:\$token){\n    update {\n      coupon(code:\$code){\n        reverse(reason: \"Reverse by Android user\", redemptionId :\$redemptionId) {\n        id\n        state\n      }\n    }\n  }\n}}\nmapper<safejs-\ndata = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.reverse : null  ;\n-js>"
    /**
     * Best-coupon query for loadMaxDiscountCoupon. Its script returns {data:null} unless every
     * level down to student.optimumCoupon exists. Otherwise it lifts optimumCoupon to the top of
     * data and deletes withAuth.
     */
    private var optimumCouponQuery =
        "query (\$token: String!, \$courseIds: [String]!) {\n" +
                "  withAuth(token: \$token) {\n" +
                "    user {\n" +
                "      id\n" +
                "      student {\n" +
                "        id\n" +
                "        coupons(courseIds: \$courseIds) {\n" +
                "          name\n" +
                "          code\n" +
                "        }\n" +
                "        optimumCoupon(courseIds: \$courseIds) {\n" +
                "          coupon {\n" +
                "            code\n" +
                "            name\n" +
                "          }\n" +
                "          maxDiscount\n" +
                "          hasCoupon\n" +
                "        }\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "mapper<safejs-\n" +
                "if(!(data && data.withAuth && data.withAuth.user && data.withAuth.user.student\n" +
                "&& data.withAuth.user.student.optimumCoupon)){\n" +
                "  return {data:null};\n" +
                "}\n" +
                "data.optimumCoupon = data.withAuth.user.student.optimumCoupon;\n" +
                "delete data.withAuth\n" +
                "-js>"
    /**
     * Page size for both coupons and upcoming lives; a page shorter than this is treated as the
     * last one.
     */
    private var pageSize = 20
    /**
     * Whether another page may exist. It starts true, resetPaging sets it true again, and each
     * page callback updates it.
     */
    private var hasMore = true

    /**
     * Loads the best available coupon for the course. Errors go to onIgnoredError, so a failure
     * leaves the view as it was.
     */
    override fun loadMaxDiscountCoupon(courseId: Int) {
        if (!isViewAttached) {
            return
        }
        compositeDisposable.add(
            dataManager.fetchMaxDiscountCoupon(optimumCouponRequest(courseId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onMaxDiscountLoaded(response) },
                    { throwable -> onIgnoredError(throwable) }
                )
        )
    }

    /**
     * Starts or joins a live session depending on the user's role. Both branches send only the
     * session id, and both success callbacks open the session on the view with isScheduled passed
     * through unchanged.
     */
    override fun loadAgoraSession(liveSessionId: Int, isScheduled: Boolean) {
        // Students call createStudentLiveSession and every other role calls
        // createScheduledLiveSession. Both error callbacks retry under the same GET_AGORA_SESSION
        // tag.
        if (isStudent()) {
            compositeDisposable.add(
                dataManager.createStudentLiveSession(dataManager.accessToken, liveSessionIdParams(liveSessionId))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { response -> onLiveSessionCreated(isScheduled, response) },
                        { throwable -> onAgoraSessionError(liveSessionId, isScheduled, throwable) }
                    )
            )

        } else {
            compositeDisposable.add(
                dataManager.createScheduledLiveSession(dataManager.accessToken, liveSessionIdParams(liveSessionId))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { response -> onLiveSessionJoined(isScheduled, response) },
                        { throwable -> onLiveSessionJoinError(liveSessionId, isScheduled, throwable) }
                    )
            )

        }
    }

    /**
     * Sends coursePriceRequest (price, claimed coupon and coupon flags) through
     * fetchCourseCoupons; the result reaches the view through showOptimumCoupon.
     */
    override fun loadOptimumCoupon(courseId: Int) {
        if (!isViewAttached) {
            return
        }
        compositeDisposable.add(
            dataManager.fetchCourseCoupons(coursePriceRequest(courseId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onOptimumCouponLoaded(response) },
                    { throwable -> onOptimumCouponError(throwable) }
                )
        )
    }

    /**
     * Only stores the id on the data manager; no request is made.
     */
    override fun selectContent(id: String) {
        dataManager.selectedContentId = id
    }

    /**
     * Applies a coupon code to the course. The loading indicator is shown first and hidden by
     * either callback. A non-blank redeemId is forwarded in the mutation variables.
     */
    override fun applyCoupon(code: String, courseId: Int, redeemId: String?) {
        if (!isViewAttached) {
            return
        }
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.applyCourseCoupon(redeemRequestBody(courseId, code, redeemId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onCouponApplySuccess(code, response) },
                    { throwable -> onCouponApplyError(throwable) }
                )
        )
    }

    /**
     * Reverses a redemption through the same applyCourseCoupon call as applyCoupon; only the
     * request body differs, using the reverse mutation instead of the redeem one.
     */
    override fun removeCoupon(code: String, redeemId: String) {
        if (!isViewAttached) {
            return
        }
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.applyCourseCoupon(reverseRequest(redeemId, code))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onCouponRemoveSuccess(code, response) },
                    { throwable -> onCouponRemoveError(throwable) }
                )
        )
    }

    /**
     * Fetches a course list from the given URL with the access token. The id is not sent; it is
     * only handed to showCourseList together with the result.
     */
    override fun loadCourseList(id: Int, courseUrl: String) {
        compositeDisposable.add(
            dataManager.fetchCourseListUrl(dataManager.accessToken, courseUrl)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onCourseListLoaded(id, response) },
                    { throwable -> onCourseListError(throwable) }
                )
        )
    }

    /**
     * Converts the item and passes it to the data manager; nothing is sent over the network here.
     */
    override fun playContent(item: ContentBaseModel, position: Int) {
        dataManager.updateContentItem(toVideoModel(item, position))
    }

    override fun isLoading(): Boolean {
        return loading
    }

    /**
     * Loads one page of coupons. On refresh, offset and hasMore are reset before the body is
     * built, because couponsVariables reads offset at that moment.
     */
    override fun loadCoupons(isRefresh: Boolean, courseId: Int) {
        if (!isViewAttached) {
            return
        }
        setLoading(true)
        if (isRefresh) {
            resetPaging()
        }
        compositeDisposable.add(
            dataManager.fetchCourseCoupons(couponsRequest(courseId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onCouponsLoaded(isRefresh, response) },
                    { throwable -> onCouponsError(throwable) }
                )
        )
    }

    /**
     * Loads a page of upcoming live sessions using the shared pageSize and offset. isBundling,
     * which may be null, goes through toFlag before it is sent.
     */
    override fun loadUpcomingLives(isRefresh: Boolean, courseId: Int, isBundling: Boolean?) {
        if (!isViewAttached) {
            return
        }
        setLoading(true)
        if (isRefresh) {
            resetPaging()
        }
        compositeDisposable.add(
            dataManager.fetchUpcomingLive(
                dataManager.accessToken,
                courseId,
                isBundling.toFlag(),
                pageSize,
                offset
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onUpcomingLivesLoaded(isRefresh, response) },
                    { throwable -> onUpcomingLivesError(throwable) }
                )
        )
    }

    /**
     * Loads the overview and shows the loading indicator; the callbacks hide it. An HTTP 406
     * failure shows the blocked error instead of going to the generic handler.
     */
    override fun loadOverview(courseId: Int, fromPurchase: Boolean, batchCode: Int?) {
        if (!isViewAttached) {
            return
        }
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.getCourseOverview(dataManager.accessToken, courseId, fromPurchase, batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onOverviewLoaded(response) },
                    { throwable -> onOverviewError(courseId, throwable) }
                )
        )
    }

    /**
     * Adds the course to the user's library. A failure can be retried under
     * API_ADD_COURSE_TO_LIBRARY, with the course id kept in the Bundle.
     */
    override fun addCourseToLibrary(courseId: Int) {
        compositeDisposable.add(
            dataManager.addCourseToLibrary(dataManager.accessToken, courseIdParams(courseId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onAddToLibrarySuccess(response) },
                    { throwable -> onAddToLibraryError(courseId, throwable) }
                )
        )
    }

    /**
     * Reports the value set by resetPaging or by the last page callback.
     */
    override fun hasMore(): Boolean {
        return hasMore
    }

    /**
     * Sends a like status for the course. On success the view shows the server message and the
     * returned status; failures change nothing.
     */
    override fun updateStatus(courseId: Int, status: Int) {
        if (!isViewAttached) {
            return
        }
        compositeDisposable.add(
            dataManager.updateCourseLike(dataManager.accessToken, statusVariables(courseId, status))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onLikeSuccess(response) },
                    { throwable -> onLikeError(throwable) }
                )
        )
    }

    override fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    /**
     * Returns paging to the first page: offset 0 and hasMore true. Loads with isRefresh call it
     * before building their request.
     */
    fun resetPaging() {
        offset = 0
        setHasMore(true)
    }

    override fun getContentPosition(id: String): Int {
        return dataManager.getContentPosition(id)
    }

    /**
     * Builds a ContentItem from the store model, always typed as video. Status and
     * videoCountAvailable become -1 when null, and the download fields are filled with -1 values
     * rather than left unset.
     */
    private fun toVideoModel(model: ContentBaseModel, position: Int): ContentItem {
        // Falls back to the millisecond duration when the formatted duration cannot be parsed
        val duration = try {
            ErrorLogger.toMillis(model.duration)
        } catch (e: Exception) {
            model.durationInMiliSecond
        }
        return ContentItem(
            model.id.toString(),
            model.name,
            model.description,
            model.status ?: -1,
            AppConstants.ContentType.VIDEO.value.toString(),
            model.url,
            position,
            model.vidKey,
            duration,
            model.courseName
        ).apply {
            host = model.host
            lastSeek = model.lastSeek
            videoCountAvailable = model.videoCountAvailable ?: -1
            videoDurationAvailable = model.videoDurationAvailable
            videoMaxDuration = model.videoMaxDuration
            videoMaxCount = model.videoMaxCount
            // videoMaxCount of -1 gives flag 0 and any other value gives 1, e.g. -1 → 0 and 5 → 1.
            countLimitFlag = if (model.videoMaxCount == -1) 0 else 1
            // Same rule for duration, compared as a Long: -1L → 0, 3600000L → 1.
            durationLimitFlag = if (model.videoMaxDuration == -1L) 0 else 1
            securedDownloads = model.securedDownloads
            downloadStatus = -1
            downloadedAt = -1L
            downloadPath = "-1"
            downloadKey = "-1"
            downloadToken = "-1"
            downloadUrl = "-1"
        }
    }

    /**
     * Body for addCourseToLibrary. courseId is sent as a number here, while the GraphQL variables
     * send it as a string.
     */
    private fun courseIdParams(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("courseId", courseId)
        }
    }

    private fun liveSessionIdParams(liveSessionId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("liveSessionId", liveSessionId)
        }
    }

    /**
     * Wraps coursePriceQuery and its variables into the body used by loadOptimumCoupon.
     */
    private fun coursePriceRequest(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("query", coursePriceQuery)
            add("variables", coursePriceVariables(courseId))
        }
    }

    private fun optimumCouponRequest(courseId: Int): JsonObject {
        return JsonObject().apply {
            // The query text is added only for students; for other roles the body carries the
            // variables alone.
            if (isStudent()) {
                addProperty("query", optimumCouponQuery)
            }
            add("variables", optimumCouponVariables(courseId))

        }
    }

    /**
     * Picks the query by role, checking tutor first: tutors get courseOverviewQuery and students
     * get studentCouponsQuery. If neither check holds, no query is added.
     */
    private fun couponsRequest(courseId: Int): JsonObject {
        return JsonObject().apply {
            if (isTutor()) {
                addProperty("query", courseOverviewQuery)
            } else if (isStudent()) {
                addProperty("query", studentCouponsQuery)
            }
            add("variables", couponsVariables(courseId))
        }
    }

    /**
     * Reads the current offset, so it must run after any resetPaging; after two full pages of 20,
     * offset is 40.
     */
    private fun couponsVariables(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.accessToken)
            addProperty("limit", pageSize)
            addProperty("offset", offset)
            // Sent as a string because the queries declare courseId as String.
            addProperty("courseId", courseId.toString())
        }
    }

    private fun optimumCouponVariables(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.accessToken)
            // A one-element string array, matching the [String]! type declared in
            // optimumCouponQuery.
            add("courseIds", JsonArray().apply {
                add(courseId.toString())
            })
        }
    }

    /**
     * Names the same course as both courseId and primaryCourseId, with bundling turned off.
     */
    private fun coursePriceVariables(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.accessToken)
            addProperty("courseId", courseId.toString())
            addProperty("primaryCourseId", courseId.toString())
            addProperty("isBundlingCourse", false)
        }
    }

    /**
     * Body for applyCoupon: redeemMutation plus its variables.
     */
    private fun redeemRequestBody(courseId: Int, code: String, redeemId: String?): JsonObject {
        return JsonObject().apply {
            addProperty("query", redeemMutation)
            add("variables", redeemVariables(courseId, code, redeemId))
        }
    }

    /**
     * Body for removeCoupon: reverseMutation plus its variables.
     */
    private fun reverseRequest(redemptionId: String, code: String): JsonObject {
        return JsonObject().apply {
            addProperty("query", reverseMutation)
            add("variables", reverseVariables(redemptionId, code))
        }
    }

    /**
     * Variables for reverseMutation; here the redemption id is always included, unlike in
     * redeemVariables.
     */
    private fun reverseVariables(redemptionId: String, code: String): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.accessToken)
            addProperty("redemptionId", redemptionId)
            addProperty("code", code)
        }
    }

    private fun redeemVariables(courseId: Int, code: String, redeemId: String?): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.accessToken)
            addProperty("courseId", courseId.toString())
            addProperty("code", code)
            // redeemId is left out when it is null, empty or whitespace; for example "  " is
            // omitted, so the mutation's optional redeemId variable stays unset.
            if (redeemId != null && !redeemId.isBlank())
                addProperty("redeemId", redeemId)
        }
    }

    /**
     * Like-status body; both values are sent as numbers.
     */
    private fun statusVariables(courseId: Int, status: Int): JsonObject {
        return JsonObject().apply {
            addProperty("courseId", courseId)
            addProperty("status", status)
        }
    }

    /**
     * Hides loading and passes the error and course id to handleApiError. A throwable that is not
     * a RetrofitException becomes null through the safe cast.
     */
    private fun onAddToLibraryError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        val extras = Bundle()
        extras.putInt("PARAM_COURSE_ID", courseId)
        handleApiError(throwable as? RetrofitException, extras, "API_ADD_COURSE_TO_LIBRARY")
    }

    /**
     * Shows the server message first, then updates the like status only when the response carries
     * data.
     */
    private fun onLikeSuccess(response: LikeResponseModel) {
        if (!isViewAttached) {
            return
        }
        mvpView.showMessage(response.message)
        response.data?.apply {
            mvpView.updateLikeStatus(status)
        }

    }

    /**
     * A 406 response shows the blocked error with the server message. Anything else, including
     * throwables that cast to null, goes to handleApiError with the course id kept for retry.
     */
    private fun onOverviewError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        val error = throwable as? RetrofitException
        if (error?.statusCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
            mvpView.showBlockedError(error.errorMessage)
        } else {
            val extras = Bundle()
            extras.putInt("PARAM_COURSE_ID", courseId)
            handleApiError(error, extras, "API_GET_OVERVIEW")
        }

    }

    /**
     * A failed coupon page shows a fixed generic message; the throwable is not inspected.
     */
    private fun onCouponsError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        mvpView.showErrorMessage(
            ValmeraApplication.instance
                .getString(R.string.something_went_wrong)
        )
    }

    /**
     * Shows the server error text; for a throwable that is not a RetrofitException the message
     * passed is null.
     */
    private fun onOptimumCouponError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        val error = throwable as? RetrofitException
        mvpView.showMessage(error?.errorMessage)
    }

    /**
     * Error path for the student live session call. It uses the same 406 rule as onOverviewError;
     * otherwise it stores the session id and isScheduled in the Bundle so retryApiCall can repeat
     * loadAgoraSession.
     */
    private fun onAgoraSessionError(sessionId: Int, isScheduled: Boolean, error: Throwable) {
        if (!isViewAttached) {
            return
        }
        val error = error as? RetrofitException
        if (error?.statusCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
            mvpView.showBlockedError(error.errorMessage)
        } else {
            val bundle = Bundle()
            bundle.putInt("PARAM_SESSION_ID", sessionId)
            bundle.putBoolean("PARAM_SESSION_SCD", isScheduled)
            handleApiError(error, bundle, "GET_AGORA_SESSION")
        }
    }

    /**
     * Hides loading and shows the error text, which is null when the throwable is not a
     * RetrofitException.
     */
    private fun onCouponApplyError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        val error = throwable as? RetrofitException
        mvpView.showMessage(error?.errorMessage)
    }

    /**
     * Handled the same way as a failed apply.
     */
    private fun onCouponRemoveError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        val error = throwable as? RetrofitException
        mvpView.showMessage(error?.errorMessage)
    }

    /**
     * A like failure leaves the view unchanged.
     */
    private fun onLikeError(throwable: Throwable) {
        if (!isViewAttached) {
            return

        }
    }

    /**
     * A response can arrive without a transport error and still carry GraphQL errors; then only
     * the first error's message is shown. Without errors, the view gets the code and the reverse
     * result's id, which may be null.
     */
    private fun onCouponRemoveSuccess(code: String, courseApply: CourseCouponApplyModel?) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        if (courseApply?.errors != null) {
            mvpView.showMessage(courseApply.errors[0].message)
        } else {
            mvpView.showCouponRemoved(code, courseApply?.data?.id)
        }
    }

    /**
     * Same shape as onCouponRemoveSuccess; on success the view gets the code and the redeem
     * result's id.
     */
    private fun onCouponApplySuccess(code: String, courseApply: CourseCouponApplyModel?) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        if (courseApply?.errors != null) {
            mvpView.showMessage(courseApply.errors[0].message)
        } else {
            mvpView.showCouponApplied(code, courseApply?.data?.id)
        }
    }

    /**
     * The response body is not read; the view is only told the course was added.
     */
    private fun onAddToLibrarySuccess(baseResponseModel: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }
        mvpView.showCourseAddedToLibrary()
    }

    /**
     * Failures from loadMaxDiscountCoupon end here and are dropped.
     */
    private fun onIgnoredError(throwable: Throwable) {

    }

    /**
     * Passes the result straight to the view, including null.
     */
    private fun onMaxDiscountLoaded(model: CourseMaxDiscountCouponModel?) {
        mvpView.showMaxDiscount(model)
    }

    /**
     * Shows the returned list under the id passed to loadCourseList.
     */
    private fun onCourseListLoaded(id: Int, courseModel: CourseListModel) {
        if (!isViewAttached) {
            return
        }
        mvpView.showCourseList(id, courseModel.courseList)

    }

    /**
     * A failed course list load shows nothing.
     */
    private fun onCourseListError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
    }

    /**
     * Callback for the non-student branch; it opens the session only when the response has data.
     */
    private fun onLiveSessionJoined(isScheduled: Boolean, liveSession: CreateLiveSessionResponseModel) {
        if (!isViewAttached) {
            return
        }
        liveSession.data?.apply {
            mvpView.openLiveSession(this, isScheduled)
        }
    }

    /**
     * Callback for the student branch; it behaves the same as onLiveSessionJoined.
     */
    private fun onLiveSessionCreated(isScheduled: Boolean, liveSession: CreateLiveSessionResponseModel) {
        if (!isViewAttached) {
            return
        }
        liveSession.data?.apply {
            mvpView.openLiveSession(this, isScheduled)
        }

    }

    /**
     * Handles one coupon page. If there are GraphQL errors, it shows the first message unless that
     * message is missing or reads "null". Otherwise it updates paging from the list size, then
     * passes the whole response to the view.
     */
    private fun onCouponsLoaded(isRefresh: Boolean, response: CourseCouponsModel?) {
        if (!isViewAttached) {
            return
        }
        if (response?.errors != null) {
            // A missing message becomes "null", and it is suppressed along with a literal "null"
            // or "NULL".
            val errorMsg = response.errors[0].message ?: "null"
            if (!errorMsg.equals("null", ignoreCase = true))
                mvpView.showMessage(errorMsg)
        } else {
            val couponResponse = response?.data?.couponsList
            // When the list is null, paging is left as it was, but showCoupons still runs.
            if (couponResponse != null) {
                // With pageSize 20, starting at offset 0: a page of 20 sets hasMore true and
                // offset 20; a following page of 7 sets hasMore false and offset stays 20.
                if (couponResponse.size < pageSize) {
                    setHasMore(false)
                } else {
                    setHasMore(true)
                    offset += pageSize
                }
            }
            mvpView.showCoupons(isRefresh, response)
        }
    }

    private fun onUpcomingLivesLoaded(isRefresh: Boolean, response: UpcomingListResponseModel?) {
        if (!isViewAttached) {
            return
        }
        // Runs only when the list is present; a null response or list skips both the paging update
        // and showUpcomingLives.
        response?.upcomingDataModel?.upcomingLiveModelList?.apply {
            // Same paging rule as coupons, on the shared offset.
            if (size < pageSize) {
                setHasMore(false)
            } else {
                setHasMore(true)
                offset += pageSize
            }
            mvpView.showUpcomingLives(isRefresh, this)
        }
    }

    /**
     * Shows the server error text, or an empty string when there is none.
     */
    private fun onUpcomingLivesError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        val error = throwable as? RetrofitException
        val errorMessage = error?.errorMessage ?: ""
        mvpView.showErrorMessage(errorMessage)
    }

    /**
     * Filters errors the same way as onCouponsLoaded, but does not touch paging state.
     */
    private fun onOptimumCouponLoaded(response: CourseCouponsModel?) {
        if (!isViewAttached) {
            return
        }

        if (response?.errors != null) {
            val errorMsg = response.errors[0].message ?: "null"
            if (!errorMsg.equals("null", ignoreCase = true))
                mvpView.showMessage(errorMsg)
        } else {
            mvpView.showOptimumCoupon(response)
        }
    }

    /**
     * Hides loading and passes the overview, together with the data manager's states, to the view.
     */
    private fun onOverviewLoaded(getOverviewModel: GetOverviewModel) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        val states = dataManager.states
        mvpView.showOverview(getOverviewModel.overviewModel, states)
    }

    /**
     * Error path for the scheduled session call; handled the same way as onAgoraSessionError and
     * retried under the same tag.
     */
    private fun onLiveSessionJoinError(sessionId: Int, isScheduled: Boolean, error: Throwable) {
        if (!isViewAttached) {
            return
        }

        val error = error as? RetrofitException
        if (error?.statusCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
            mvpView.showBlockedError(error.errorMessage)
        } else {
            val bundle = Bundle()
            bundle.putInt("PARAM_SESSION_ID", sessionId)
            bundle.putBoolean("PARAM_SESSION_SCD", isScheduled)
            handleApiError(error, bundle, "GET_AGORA_SESSION")
        }
    }

    /**
     * Also called by resetPaging and by the page callbacks.
     */
    override fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /**
     * Repeats a failed call from the tag and Bundle given to handleApiError. Every branch
     * dereferences the bundle with !!, and an unknown tag does nothing.
     */
    override fun retryApiCall(bundle: Bundle?, uniqueTag: String?) {
        when (uniqueTag) {
            "API_GET_OVERVIEW" -> {
                // onOverviewError never puts PARAM_TO_STORE_EVENT in its Bundle, so getBoolean
                // returns its default of false here.
                loadOverview(
                    bundle!!.getInt("PARAM_COURSE_ID"),
                    bundle.getBoolean("PARAM_TO_STORE_EVENT", false)
                )
            }

            "API_ADD_COURSE_TO_LIBRARY" -> {
                addCourseToLibrary(bundle!!.getInt("PARAM_COURSE_ID"))
            }

            "GET_AGORA_SESSION" -> {
                loadAgoraSession(
                    bundle!!.getInt("PARAM_SESSION_ID"),
                    bundle.getBoolean("PARAM_SESSION_SCD")
                )
            }
        }
    }

    companion object
}
