/*
 * Holds the videos as VideoTemplate entries in a nullable list.
 */
package co.valmera.app.data.model.grow.videos

/**
 * A page of the videos the user made from templates (GET v3/marketingVideoCollateral/video/list).
 */
class MyVideosTemplatesModel {
    var myVideos: ArrayList<VideoTemplate>? = null
}
