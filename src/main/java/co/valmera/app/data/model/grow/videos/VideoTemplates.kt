/*
 * Unlike in PostersModel, toClear here is a nullable Boolean with no false default.
 */
package co.valmera.app.data.model.grow.videos

/**
 * A page of video templates. toClear says whether the page replaces the list shown so far.
 */
class VideoTemplates {
    var videoTemplates: ArrayList<VideoTemplate>? = null
    var toClear: Boolean? = null
}
