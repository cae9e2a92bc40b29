package co.valmera.app.data.model.studentprofile.batch

/**
 * A batch the profile's student is in (the profile's batches tab and the filters' batch list).
 */
class BatchProgressModel {
    var batchId: Int = 0
    var name: String? = null
}
