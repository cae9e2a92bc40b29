package co.valmera.app.data.model.studentprofile.performance

import co.valmera.app.data.model.student.dashboard.StudentBatchTest

/**
 * The performance tab: the tests the student took (data.performanceData).
 */
class PerformanceResponseModel {
    var data: Data = Data()

    class Data {
        var performanceData: ArrayList<StudentBatchTest> = arrayListOf()
    }
}
