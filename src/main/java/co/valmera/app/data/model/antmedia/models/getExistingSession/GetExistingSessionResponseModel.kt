/*
 * existingData starts as an empty ExistingData, whose title defaults to empty, streamKey to null
 * and the three overlay flags to 0.
 */
package co.valmera.app.data.model.antmedia.models.getExistingSession

/**
 * The org's existing live session: its title, its stream key and which overlays it shows (the Int
 * flags hold YesNo values).
 */
class GetExistingSessionResponseModel {
    var existingData: ExistingData = ExistingData()

    class ExistingData {
        var title: String = ""
        var streamKey: String? = null
        var isTextAnimationEnabled: Int = 0
        var isLogoAnimationEnabled: Int = 0
        var isLocalLogEnabled: Int = 0
    }
}
