/*
 * Fetches the store tab list for a StoreView and delivers either the list or an error back to it.
 * fetchStoreTabs shows loading and sends a body built from the query and the session token. The
 * request runs on the io scheduler, and results arrive on the ui scheduler, with the subscription
 * held in the composite disposable. On success the storeTabs list goes to showTabs. On failure the
 * query is packed into a bundle, so retryApiCall can run the same fetch again.
 */
package app.store

import android.os.Bundle
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import app.data.DataManager
import app.account.viewmodel.MvpPresenter
import app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class StorePresenter<V : StoreView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), MvpPresenter<V> {

    /**
     * Drops the result if the view has left in the meantime. A missing data or withAuth object
     * hands showTabs null, which the fragment ignores.
     */
    private fun onTabsLoaded(response: FetchStoreTabsResponseModel) {
        if (!isViewAttached()) return

        getMvpView().hideLoading()
        val withAuth = response.data?.withAuth
        getMvpView().showTabs(withAuth?.storeTabs)
    }

    /**
     * Like onTabsLoaded, does nothing once the view is detached.
     */
    private fun onTabsError(query: String, throwable: Throwable) {
        if (!isViewAttached()) return

        getMvpView().hideLoading()
        val bundle = Bundle()
        bundle.putString(StoreFragment.FETCH_TAB_QUERY, query)
        // The query goes into the bundle so retryApiCall can resend it under the same api tag.
        // Errors other than RetrofitException pass null.
        handleApiError(throwable as? RetrofitException, bundle, StoreFragment.FETCH_STORE_CARDS_API)
    }

    /**
     * The access token is always added. studentId is added as a string only when isStudent() is
     * true.
     */
    private fun buildTokenParams(): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.getAccessToken())
            if (isStudent()) addProperty("studentId", dataManager.getStudentId().toString())
        }
    }

    /**
     * The result has the shape {"query": query, "variables": {"token": ..., optionally
     * "studentId": ...}}.
     */
    private fun buildQueryParams(query: String): JsonObject {
        return JsonObject().apply {
            addProperty("query", query)
            add("variables", buildTokenParams())
        }
    }

    /**
     * Only FETCH_STORE_CARDS_API is handled, and any other tag does nothing. A missing bundle or
     * query retries with an empty query string.
     */
    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        when (apiTag) {
            StoreFragment.FETCH_STORE_CARDS_API -> {
                val tabQuery = bundle?.getString(StoreFragment.FETCH_TAB_QUERY, "")
                fetchStoreTabs(tabQuery.orEmpty())
            }
        }
    }

    /**
     * showLoading runs before the request. Each outcome calls hideLoading in its handler, but only
     * while the view is attached.
     */
    override fun fetchStoreTabs(query: String) {
        getMvpView().showLoading()
        getCompositeDisposable().add(dataManager.fetchStoreTabs(buildQueryParams(query))
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({
                onTabsLoaded(it)
            }, {
                onTabsError(query, it)
            })
        )
    }
}
