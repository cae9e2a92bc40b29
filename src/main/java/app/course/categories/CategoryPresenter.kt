/*
 * Loads a course overview and its category list, and sends course edits, each as an Rx call run on
 * the io scheduler, observed on the ui scheduler and held in the shared CompositeDisposable. A
 * successful overview load, while the view is attached, chains a full category fetch before
 * showing the overview. A course update that carries both a course id and an installment id chains
 * a second request with those ids. Retryable failures go to handleApiError with a bundle and an
 * event name, and retryApiCall uses that pair to run the same request again.
 */
package app.course.categories

import android.os.Bundle

import app.data.DataManager
import app.utils.DateUtils2
import app.utils.rx.SchedulerProvider

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import io.reactivex.disposables.CompositeDisposable

import java.net.HttpURLConnection
import javax.inject.Inject

class CategoryPresenter<V : CategoryView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CategoryContract<V> {

    override fun fetchOverview(courseId: Int, isEdited: Boolean) {
        mvpView.showLoading()
        compositeDisposable.add(dataManager.getOverview(dataManager.accessToken, courseId, isEdited)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onOverviewLoaded(it) }, { onOverviewLoadError(courseId, it) }))
    }

    private fun onOverviewLoaded(overview: GetOverviewModel) {
        // A result that arrives after the view has detached is dropped without touching the view;
        // the other result handlers that make this check follow the same pattern.
        if (!isViewAttached) {
            return
        }

        mvpView.hideLoading()
        // Passing -1 asks for the unfiltered list, whose result goes to showCategories; this fetch
        // shows its own loading indicator.
        fetchCategories(-1)
        mvpView.showOverview(overview.overviewModel)
    }

    private fun onOverviewLoadError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached) {
            return
        }

        mvpView.hideLoading()
        val e = (throwable as? RetrofitException)

        when {
            // Only a 406 from `e.getStatusCode()` shows `e.getErrorMessage()`. Other failures are
            // only passed to handleError, with the course id saved so showData can retry.
            e?.getStatusCode() == HttpURLConnection.HTTP_NOT_ACCEPTABLE -> {
                mvpView.showError(e.getErrorMessage())
            }
            // The API_GET_OVERVIEW event makes retryApiCall rerun fetchOverview with this course
            // id and isEdited false. A failure that is neither a 406 nor retryable, or is not a
            // RetrofitException, only hides the loading indicator.
            e?.isRetryable() == true -> {
                val bundle = Bundle()
                bundle.putInt(PARAM_COURSE_ID, courseId)
                handleApiError(e, bundle, API_GET_OVERVIEW)
            }
        }
    }

    fun fetchCategories(categoryId: Int) {
        mvpView.showLoading()
        compositeDisposable.add(dataManager.fetchCategories(dataManager.accessToken, formatCourseId(categoryId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onCategoriesLoaded(categoryId, it) }, { onCategoriesLoadError(it) }))
    }

    /**
     * Wraps a real id in brackets, so 12 becomes "[12]", while -1 becomes an empty string that
     * requests no filter.
     */
    fun formatCourseId(id: Int) = if (id != -1) "[$id]" else ""

    private fun onCategoriesLoaded(categoryId: Int, res: GetCategoriesModel) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        // The same -1 sentinel chooses which view callback receives the list.
        if (categoryId == -1)
            mvpView.showCategories(res.data?.categories)
        else
            mvpView.showFilteredCategories(res.data?.categories)
    }

    private fun onCategoriesLoadError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        val e = (throwable as? RetrofitException)

        when {
            e?.getStatusCode() == HttpURLConnection.HTTP_NOT_ACCEPTABLE -> {
                mvpView.showError(e.getErrorMessage())
            }
            else -> {
                mvpView.showError(e?.getErrorMessage())
                val bundle = Bundle()
                handleApiError(e, bundle)
            }
        }
    }

    override fun updateCourse(updateModel: JsonObject, courseId: Int?, installmentId: Int?) {
        mvpView.showLoading()
        compositeDisposable.add(dataManager.editCourse(dataManager.accessToken, updateModel)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onCourseUpdated(courseId, installmentId, it) }, { onCourseUpdateError(updateModel, it) }))
    }

    private fun onCourseUpdated(courseId: Int?, installmentId: Int?, res: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()

        // When both ids are present, the message shown comes from the follow-up request instead of
        // this response; if either id is null, this response's message is shown.
        if (courseId != null && installmentId != null) {
            saveInstallment(courseId, installmentId)
        } else {
            mvpView.showMessage(res.message)
        }
    }

    private fun onCourseUpdateError(updateModel: JsonObject, throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        val e = (throwable as? RetrofitException)

        when {
            // A 401 from `e.getStatusCode()` shows no message here.
            e?.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED -> {
            }
            else -> {
                mvpView.showError(e?.getErrorMessage())
                if (e?.isRetryable() == true) {
                    val bundle = Bundle()
                    // The model is stored as JSON text so the Bundle can carry it, and
                    // retryApiCall parses it back.
                    bundle.putString(PARAM_UPDATE_MODEL, updateModel.toString())
                    handleApiError(e, bundle, API_UPDATE_COURSE)
                }
            }
        }
    }

    /**
     * Sends the ids from buildUpdateRequest through dataManager.deleteInstallment, then shows the
     * response message or passes the error to handleApiError with no bundle.
     */
    fun saveInstallment(courseId: Int?, installmentId: Int?) {
        mvpView.showLoading()
        compositeDisposable.add(dataManager.deleteInstallment(dataManager.accessToken, buildUpdateRequest(courseId, installmentId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onCategorySaved(it) }, { onCategorySaveError(it) }))
    }

    private fun onCategorySaved(model: BaseResponseModel) {
        mvpView.hideLoading()
        mvpView.showMessage(model.message)
    }

    private fun onCategorySaveError(it: Throwable) {
        mvpView.hideLoading()
        handleApiError(it as? RetrofitException, null)
    }

    /**
     * For course 5 and installment 9 this yields {"courseId":5,"activeInstallmentId":9}; Gson's
     * addProperty writes a null id as JSON null.
     */
    fun buildUpdateRequest(courseId: Int?, installmentId: Int?): JsonObject {
        return JsonObject().apply {
            addProperty("courseId", courseId)
            addProperty("activeInstallmentId", installmentId)
        }
    }

    /**
     * Receives the bundle and event that were passed to handleApiError; any other event is
     * ignored.
     */
    override fun retryApiCall(bundle: Bundle?, event: String?) {
        when {
            event == API_GET_OVERVIEW -> {
                if (bundle != null) {
                    // A missing course id falls back to -1.
                    fetchOverview(bundle.getInt(PARAM_COURSE_ID, -1), false)
                }
            }
            event == API_UPDATE_COURSE -> {
                val updateModel = JsonParser().parse(bundle?.getString(PARAM_UPDATE_MODEL, ""))
                val isToUpdate = DateUtils2.isTextNotEmpty(bundle?.getString(PARAM_UPDATE_MODEL, ""))
                if (isToUpdate)
                    // The retry passes null ids, so a retried update never chains saveInstallment
                    // and shows its own response message.
                    updateCourse(updateModel as JsonObject, null, null)
            }
        }
    }

    /**
     * Bundle keys and event names shared by the error handlers and retryApiCall; an event is
     * retried only if it matches a branch there.
     */
    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_UPDATE_MODEL = "PARAM_UPDATE_MODEL"
        const val API_GET_OVERVIEW = "API_GET_OVERVIEW"
        const val API_UPDATE_COURSE = "API_UPDATE_COURSE"
    }
}
