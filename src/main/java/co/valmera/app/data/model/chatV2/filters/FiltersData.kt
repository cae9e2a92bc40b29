/*
 * Nests the batch and course lists under data. Every level and list starts non-null and empty,
 * while each Batch's id and name start null, and Course declares no fields.
 */
package co.valmera.app.data.model.chatV2.filters

/**
 * The batches and courses the chat users can be filtered by.
 */
class FiltersData {
    var data: Data = Data()

    class Data {
        var batchData: BatchData = BatchData()
        var courseData: CourseData = CourseData()
    }

    class BatchData {
        var batchesList: ArrayList<Batch> = ArrayList()
    }

    class CourseData {
        var coursesList: ArrayList<Course> = ArrayList()
    }

    class Batch {
        var batchId: Int? = null
        var name: String? = null
    }

    class Course
}
