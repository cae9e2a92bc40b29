/*
 * id is a nullable string rather than a number, and name is nullable too.
 */
package co.valmera.app.data.model.grow.videos

/**
 * A marketing video template.
 */
class VideoTemplate {
    var id: String? = null
    var name: String? = null
}
