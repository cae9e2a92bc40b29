/*
 * Pairs a batch id, zero by default, with a name that may be null.
 */
package co.valmera.app.data.model.studentprofile.batch

/**
 * A batch of a student's profile.
 */
class BatchProgressModel {
    var batchId: Int = 0
    var name: String? = null
}
