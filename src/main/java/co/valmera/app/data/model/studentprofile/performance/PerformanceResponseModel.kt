package co.valmera.app.data.model.studentprofile.performance

/**
 * The performance tab of a student's profile.
 */
class PerformanceResponseModel {
    var data: Data = Data()

    class Data {
        var performanceData: ArrayList<PerformanceData> = ArrayList()
    }

    class PerformanceData
}
