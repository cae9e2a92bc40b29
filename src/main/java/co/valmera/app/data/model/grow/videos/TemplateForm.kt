/*
 * Holds a single nullable message string and nothing else.
 */
package co.valmera.app.data.model.grow.videos

/**
 * The form of a marketing video template.
 */
class TemplateForm {
    var message: String? = null
}
