/*
 * View callbacks that receive the fetched recipients along with their type, and the template form
 * chosen for editing.
 */
package app.notifications.templates

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.grow.videos.TemplateForm
import co.valmera.app.data.model.notifications.NotificationRecipientsModel

interface TemplateListView : MvpView {
    fun showRecipients(it: NotificationRecipientsModel, type: String)
    fun showTemplateForm(templateForm: TemplateForm)
}
