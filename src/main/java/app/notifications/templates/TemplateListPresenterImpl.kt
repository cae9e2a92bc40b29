/*
 * Runs two independent requests, each on the I/O scheduler, with results delivered on the UI
 * scheduler and the subscription held by the composite disposable. Recipients are fetched for a
 * type string, and that same type is passed to the view alongside the result. The edit form is
 * fetched by template id, with an optional category and subcategory, and only its video template
 * form part reaches the view.
 */
package app.notifications.templates

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class TemplateListPresenterImpl<V : TemplateListView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TemplateListPresenter<V> {

    override fun getRecipientsDetails(type: String) {
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.fetchNotificationRecipients(dataManager.accessToken, type)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (isViewAttached){
                        mvpView.hideLoading()
                        mvpView.showRecipients(it, type)
                    }
                },{
                    if (isViewAttached){
                        mvpView.hideLoading()
                        // A null bundle is passed here, unlike the form request, which passes an
                        // empty one.
                        handleApiError(it as? RetrofitException, null, "API_GET_RECIPIENTS_DETAILS")
                    }
                })
        )
    }

    override fun getEditTemplateForm(templateId: String, category: String?, subCategory: String?) {
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.fetchMarketingTemplateForm(dataManager.accessToken, templateId, category, subCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (isViewAttached){
                        mvpView.hideLoading()
                        mvpView.showTemplateForm(it.videoTemplateFormModel)
                    }
                },{
                    // Only hiding the loader depends on the view being attached; the error handler
                    // runs either way.
                    if (isViewAttached) mvpView.hideLoading()
                    val bundle = Bundle()
                    handleApiError(it as? RetrofitException, bundle, "API_GET_EDIT_TEMPLATE_FORM")
                })
        )
    }
}
