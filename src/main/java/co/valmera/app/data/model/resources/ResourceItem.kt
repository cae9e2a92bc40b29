/*
 * Describes one resource. type is the only non-null text field, so reading it needs no null check,
 * while the YesNo flags stay null when absent.
 */
package co.valmera.app.data.model.resources

/**
 * A video or file of a batch's or the org's resources. type is its media type (a YouTube kind,
 * for example); isHidden and speedControl hold YesNo values; key is the video's key.
 */
class ResourceItem {
    var id: Int = 0
    var key: String? = null
    var title: String? = null
    var type: String = ""
    var isHidden: Int? = null
    var speedControl: Int? = null
    var duration: String? = null
}
