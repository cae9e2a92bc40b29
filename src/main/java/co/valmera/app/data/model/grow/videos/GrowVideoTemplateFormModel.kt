/*
 * Wraps one TemplateForm, which is created up front so it is non-null by default.
 */
package co.valmera.app.data.model.grow.videos

/**
 * A marketing video template's form (GET v3/marketingVideoCollateral/template/{templateId}).
 */
class GrowVideoTemplateFormModel {
    var videoTemplateFormModel: TemplateForm = TemplateForm()
}
