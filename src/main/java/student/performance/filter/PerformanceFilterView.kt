/*
 * Callbacks through which the presenter hands results to the performance page: a loaded
 * PerformanceResponseModel or the empty state, batch and course lists, and batches already mapped
 * to MyBottomSheetDTO items.
 */
package student.performance.filter

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/** The performance tab page as its presenter sees it. */
interface PerformanceFilterView : MvpView {

    fun onPerformanceLoaded(performanceResponseModel: PerformanceResponseModel)

    fun showEmptyState()

    fun onBatchesReceived(batches: ArrayList<BatchProgressModel>)

    fun onBatchItemsReceived(itemlist: List<MyBottomSheetDTO>)

    fun onCoursesReceived(coursesData: ArrayList<CourseModel>)
}
