/*
 * Every member is a void callback that takes results, and most pair by name with a load in
 * CourseOverviewPresenter: showCoupons with loadCoupons, showOptimumCoupon with loadOptimumCoupon,
 * showMaxDiscount with loadMaxDiscountCoupon, showUpcomingLives with loadUpcomingLives, and
 * openLiveSession with the live session load. Most model arguments are nullable, so an
 * implementation must handle a missing payload. showErrorMessage is the one message call that
 * takes a non-null String, and showUpcomingLives takes a non-null list.
 */
package app.course.overview

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel

/** The course overview screen: the course, its price and coupons, its live classes. */
interface CourseOverviewView : MvpView {

    fun showOverview(overview: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?)

    fun showBlockedError(message: String?)

    fun showMessage(message: String?)

    fun showErrorMessage(message: String)

    fun showCoupons(isRefresh: Boolean, coupons: CourseCouponsModel?)

    fun showOptimumCoupon(coupons: CourseCouponsModel?)

    fun showMaxDiscount(model: CourseMaxDiscountCouponModel?)

    fun showCouponApplied(code: String, redeemId: String?)

    fun showCouponRemoved(code: String, redeemId: String?)

    fun showUpcomingLives(isRefresh: Boolean, lives: ArrayList<UpcomingListResponseModel.UpcomingLiveModel>)

    fun openLiveSession(session: CreateLiveSessionResponseModel.Data, isScheduled: Boolean)

    fun showCourseList(id: Int, courseList: CourseListModel.CourseList)

    fun showCourseAddedToLibrary()

    fun updateLikeStatus(status: Int?)
}
