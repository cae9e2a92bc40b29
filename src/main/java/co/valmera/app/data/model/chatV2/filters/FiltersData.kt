package co.valmera.app.data.model.chatV2.filters

/**
 * The filters of the chat users picker (GET /v2/chats/filter/get): a page of batches (type 1) or
 * courses (type 2).
 */
class FiltersData {
    var data: Data = Data()

    class Data {
        var batchData: BatchData = BatchData()
        var courseData: CourseData = CourseData()
    }

    class BatchData {
        var batchesList: ArrayList<Any> = ArrayList()
    }

    class CourseData {
        var coursesList: ArrayList<Any> = ArrayList()
    }
}
