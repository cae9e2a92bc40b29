package co.valmera.app.data.model.grow.videos

/**
 * A marketing video template.
 */
class VideoTemplate
