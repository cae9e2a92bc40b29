/*
 * Describes one live class; its four emblems use the Label type from the video store models, not
 * EmblemModel as other cards do.
 */
package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.course.Label

/**
 * One live class on the live classes card.
 */
class LiveClassResponse {
    var heading: String? = null
    var imageUrl: String? = null
    var emblem1: Label? = null
    var emblem2: Label? = null
    var emblem3: Label? = null
    var emblem4: Label? = null
    var deeplink: DeeplinkModel? = null
}
