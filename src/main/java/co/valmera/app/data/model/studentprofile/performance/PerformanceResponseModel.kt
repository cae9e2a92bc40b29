/*
 * data and its performanceData list start non-null and empty, so a reader can iterate without null
 * checks. Only each entry's studentBatchTest may be null.
 */
package co.valmera.app.data.model.studentprofile.performance

import co.valmera.app.data.model.student.dashboard.StudentBatchTest

/**
 * The performance tab of a student's profile.
 */
class PerformanceResponseModel {
    var data: Data = Data()

    class Data {
        var performanceData: ArrayList<PerformanceData> = ArrayList()
    }

    class PerformanceData {
        var studentBatchTest: StudentBatchTest? = null
    }
}
