/*
 * Declares the course overview screen's calls: load a course's detail, read the stored course id,
 * and record a paid purchase.
 */
package app.videostore.courseoverview

import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView

interface CourseOverviewPresenter<V : MvpView> : MvpPresenter<V> {
    fun getCourseDetail(courseId: Int)
    fun getCourseId(): Int
    fun purchaseCourse(courseId: Int, razorpayTransactionId: String, totalAmount: Long)
}
