/*
 * Each method starts work and returns nothing, with V bound to CourseOverviewView, whose show
 * methods take the matching results. Loads cover the overview (batchCode defaults to null), coupon
 * lists, the optimum and maximum-discount coupons, and upcoming lives. The isLoading/setLoading
 * and hasMore/setHasMore pairs hold paging state that the screen reads and sets.
 * getContentPosition is the one call that answers at once, with an Int.
 */
package app.course.overview

import app.account.viewmodel.MvpPresenter
import co.valmera.app.data.model.videostore.content.ContentBaseModel

/** Presenter side of the course overview screen. */
interface CourseOverviewPresenter<V : CourseOverviewView> : MvpPresenter<V> {

    fun loadOverview(courseId: Int, fromPurchase: Boolean, batchCode: Int? = null)

    fun loadCoupons(isRefresh: Boolean, courseId: Int)

    fun loadOptimumCoupon(courseId: Int)

    fun loadMaxDiscountCoupon(courseId: Int)

    fun applyCoupon(code: String, courseId: Int, redeemId: String?)

    fun removeCoupon(code: String, redeemId: String)

    fun loadUpcomingLives(isRefresh: Boolean, courseId: Int, isBundling: Boolean?)

    fun loadAgoraSession(liveSessionId: Int, isScheduled: Boolean)

    fun loadCourseList(id: Int, courseUrl: String)

    fun addCourseToLibrary(courseId: Int)

    fun updateStatus(courseId: Int, status: Int)

    fun playContent(item: ContentBaseModel, position: Int)

    fun selectContent(id: String)

    fun getContentPosition(id: String): Int

    fun isLoading(): Boolean

    fun setLoading(isLoading: Boolean)

    fun hasMore(): Boolean

    fun setHasMore(hasMore: Boolean)
}
