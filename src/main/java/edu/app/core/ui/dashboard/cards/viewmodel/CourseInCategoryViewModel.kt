/*
 * CourseInCategoryViewModel exposes two LiveData streams, one for loading categories and one for
 * saving a selection. Each stream goes from loading to success or error. Requests run on the IO
 * scheduler and deliver on the UI scheduler. Both use the deeplink's paramOne as the URL. All
 * subscriptions go into the injected composite, which is cleared when the ViewModel is.
 */
package edu.app.core.ui.dashboard.cards.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.viewmodel.ApiError
import app.account.viewmodel.Resource
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The category sheets' data: the categories (or subjects) at the URL of the sheet's deeplink
 * (paramOne, GET), and the user's choice saved back to the same URL (PUT).
 */
class CourseInCategoryViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable
) : ViewModel() {

    /**
     * Only read-only LiveData is exposed, so only this ViewModel sets values here.
     */
    private val categories = MutableLiveData<Resource<ArrayList<CategoryItem>>>()
    private val submit = MutableLiveData<Resource<String>>()

    fun getCategoriesLiveData(): LiveData<Resource<ArrayList<CategoryItem>>> = categories

    /** A saved choice gives the server's message (empty when it sends none). */
    fun getSubmitLiveData(): LiveData<Resource<String>> = submit

    fun fetchCategories(deeplink: DeeplinkModel?) {
        // The loading state is set synchronously with setValue, so this must be called on the main
        // thread.
        categories.value = Resource.loading()
        // A null deeplink passes a null URL to the data manager.
        compositeDisposable.add(
            dataManager.fetchCategoryData(dataManager.accessToken, deeplink?.paramOne)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ categories.value = Resource.success(it.data) }, { categories.value = Resource.error(apiError(it)) })
        )
    }

    /** Saves the category picked ({"categoryId": id}) or the subjects picked ({"subCategoryList": [{id, parentId}]}). */
    fun submitSelection(deeplink: DeeplinkModel?, categoryId: Int?, subjects: ArrayList<CategoryItem>?) {
        // Each part is added only when given. For example, a category id of 4 and no subjects
        // gives {"categoryId":4}, and neither gives an empty object.
        val body = JsonObject().apply {
            categoryId?.let { addProperty("categoryId", it) }
            subjects?.let { list ->
                add("subCategoryList", JsonArray().apply {
                    // The subjects are written in list order, and each entry keeps both its own id
                    // and its parent's id.
                    list.forEach { add(JsonObject().apply { addProperty("id", it.id); addProperty("parentId", it.parentId) }) }
                })
            }
        }
        // Loading is signalled only after the body is built, just before the request starts.
        submit.value = Resource.loading()
        compositeDisposable.add(
            dataManager.putUrlBody(dataManager.accessToken, deeplink?.paramOne, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ submit.value = Resource.success(it.message.orEmpty()) }, { submit.value = Resource.error(apiError(it)) })
        )
    }

    /**
     * Only Retrofit failures become an ApiError. Any other throwable yields a null error.
     */
    private fun apiError(error: Throwable): Error? = (error as? RetrofitException)?.let { ApiError(it) }

    /**
     * clear disposes in-flight requests, so no result reaches the LiveData after the ViewModel is
     * gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
    }
}
