package co.valmera.app.data.model.resources

/**
 * A video of study material. key is the video's id at its host (e.g. YouTube); type says what
 * kind of video it is; isHidden and speedControl hold YesNo values; duration is "HH:mm:ss".
 */
class ResourceItem {
    var id: Int = 0
    var key: String? = null
    var title: String? = null
    var type: String = ""
    var duration: String? = null
    var isHidden: Int? = null
    var speedControl: Int? = null
}
