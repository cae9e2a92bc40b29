/*
 * Presenter contract for fetching recipients of a given type and a template's edit form.
 */
package app.notifications.templates

import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView

interface TemplateListPresenter <V : MvpView> : MvpPresenter<V> {
    fun getRecipientsDetails(type: String)
    fun getEditTemplateForm(templateId: String, category: String?, subCategory: String?)
}
