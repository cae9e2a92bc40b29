/*
 * Drives the add-class screen: it loads a batch's subjects and faculties, remembers the picked
 * subject, faculty and times, and creates or changes a class through DataManager. Each call runs
 * on the io scheduler, delivers on the ui scheduler and is registered in compositeDisposable, and
 * every result handler first checks that the view is still attached. Request bodies are built from
 * the current field values when the call is made, so the view must set subject, faculty and times
 * before calling addClass or updateClass. On failure each handler packs its arguments into a
 * Bundle under a tag so retryApiCall can replay the same call.
 */
package app.tutor.addclass.mvp

import android.os.Bundle
import app.data.DataManager
import app.utils.ViewUtils
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class AddClassPresenterImpl<V : AddClassView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AddClassPresenter<V> {

    /**
     * Written by the view and by the fetch callbacks, and read by both request builders; a null
     * subject or faculty is sent as a JSON null id.
     */
    override var subject: NameId? = null
    override var faculty: NameId? = null
    /**
     * Only buildUpdateClassRequest sends these times, and they stay empty strings until the view
     * sets them.
     */
    override var endTime: String = ""
    override var startTime: String = ""
    /**
     * Replaced as a whole by the load callbacks and reset to empty by the error callbacks.
     */
    override var faculties: ArrayList<NameId> = ArrayList()
    override var subjects: ArrayList<NameId> = ArrayList()


    companion object {

        // Bundle keys for the arguments saved on failure; retryApiCall reads them back under the
        // same keys.
        const val PARAM_BATCH = "PARAM_BATCH"
        const val PARAM_TIMINGS = "PARAM_TIMINGS"
        const val PARAM_CLASS = "PARAM_CLASS"

        // Tags naming which call failed; retryApiCall matches on them to pick the call to replay.
        const val GET_BATCH_FACULTIES_API = "GET_BATCH_FACULTIES_API"
        const val ADD_CLASS_API = "ADD_CLASS_API"
        const val UPDATE_CLASS_API = "UPDATE_CLASS_API"
        const val GET_SUBJECTS_API = "Get_Subjects_API"

    }

    /**
     * Returns silently, with no loading shown, when ViewUtils.isInvalid flags either id.
     */
    override fun updateClass(classId: Int, batchId: Int) {
        if (ViewUtils.isInvalid(classId) || ViewUtils.isInvalid(batchId)) {
            return
        }
        getMvpView().showLoading()
        // The body is taken now from the current subject, faculty and times, and the ids travel
        // into the error path so a retry can call this method again.
        compositeDisposable.add(
            dataManager.patchBatchClass(
                dataManager.getAccessToken(), buildUpdateClassRequest(classId, batchId)
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response: BaseResponseModel? ->
                    onUpdateClassSuccess(
                        response
                    )
                }) { throwable: Throwable ->
                    onUpdateClassError(
                        classId, batchId, throwable
                    )
                }
        )
    }

    override fun fetchSubjects(batchId: Int) {
        if (ViewUtils.isInvalid(batchId)) {
            return
        }
        getMvpView().showLoading()

        compositeDisposable.add(
            dataManager.fetchBatchSubjects(dataManager.getAccessToken(), 0, batchId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response: NameIdModel? ->
                    onSubjectsLoaded(response)
                }, { throwable: Throwable ->
                    onSubjectsError(
                        batchId, throwable
                    )
                })
        )
    }

    /**
     * A null batchId ends the call; this path neither shows nor hides the loading indicator.
     */
    override fun fetchFaculties(batchId: String?, selected: Int, batchOwnerName: String) {
        if (batchId == null) {
            return
        }
        compositeDisposable.add(
            dataManager.fetchBatchCoowner(dataManager.getAccessToken(), batchId, 0)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response: NameIdModel? ->
                    onFacultiesLoaded(response)
                }, { throwable: Throwable ->
                    onFacultiesError(
                        batchId, throwable
                    )
                })
        )
    }

    /**
     * Same guard and flow as updateClass; days and batchId go to the error path so the whole
     * timing list can be resent on retry.
     */
    override fun addClass(days: ArrayList<DayV2>, batchId: Int) {
        if (ViewUtils.isInvalid(batchId)) {
            return
        }

        getMvpView().showLoading()
        compositeDisposable.add(
            dataManager.createBatchClass(
                dataManager.getAccessToken(), buildAddClassRequest(batchId, days)
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response: BaseResponseModel? ->
                    onAddClassSuccess(
                        response
                    )
                }) { throwable: Throwable ->
                    onAddClassError(
                        days, batchId, throwable
                    )
                }
        )
    }

    private fun onAddClassSuccess(response: BaseResponseModel?) {
        // The response can arrive after the screen is gone, so the view is touched only while
        // attached; the response body itself is not read.
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().showClassAdded()
        getMvpView().finishScreen()

    }

    private fun onAddClassError(days: ArrayList<DayV2>, batchId: Int, throwable: Throwable) {
        if (!isViewAttached()) return
        // A throwable that is not a RetrofitException reaches handleApiError as null; the Bundle
        // holds the days list and batch id under the ADD_CLASS_API tag.
        handleApiError(
            throwable as? RetrofitException, Bundle().apply {
                putSerializable(PARAM_TIMINGS, days)
                putInt(PARAM_BATCH, batchId)
            }, ADD_CLASS_API
        )
        getMvpView().hideLoading()
    }

    /**
     * on faculties load fetch response from network
     */
    private fun onFacultiesLoaded(response: NameIdModel?) {
        if (!isViewAttached()) return

        // Copies the response list into a new ArrayList; a null response throws at the non-null
        // assertion.
        this.faculties = ArrayList<NameId>().apply {
            addAll(response!!.data.list)
        }; if (faculty == null && faculties.size == 1) {
            faculty = faculties[0]
        }
        getMvpView().showFaculties()
    }

    private fun onFacultiesError(batchId: String, throwable: Throwable) {
        if (!isViewAttached()) return

        handleApiError(
            throwable as? RetrofitException, Bundle().also { it.putString(PARAM_BATCH, batchId) },
            GET_BATCH_FACULTIES_API
        )
        // Clears the list so no old faculties are shown next to the error.
        faculties = ArrayList()
        getMvpView().showFetchError()
    }

    private fun onSubjectsLoaded(response: NameIdModel?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        // Loading was shown by fetchSubjects, so it is hidden first; the same single-item
        // auto-select rule as for faculties follows.
        subjects = response!!.data.list
        if (subjects.size == 1 && subject == null) {
            subject = subjects[0]
        }
        getMvpView().showSubjects()
    }

    private fun onSubjectsError(batchId: Int, throwable: Throwable) {
        if (!isViewAttached()) return
        handleApiError(
            throwable as? RetrofitException,
            Bundle().also { it.putInt(PARAM_BATCH, batchId) },
            GET_SUBJECTS_API
        )
        // Resets subjects to empty before the error and loading state are updated.
        subjects = ArrayList()
        getMvpView().showFetchError()
        getMvpView().hideLoading()
    }

    private fun onUpdateClassSuccess(response: BaseResponseModel?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().showClassUpdated()
        getMvpView().finishScreen()
    }

    private fun onUpdateClassError(classId: Int, batchId: Int, throwable: Throwable) {
        if (!isViewAttached()) return
        // Both ids are saved, but a retried update rebuilds its body from whatever subject,
        // faculty and times are set at retry time.
        handleApiError(
            throwable as? RetrofitException,
            Bundle().also { it.putInt(PARAM_CLASS, classId); it.putInt(PARAM_BATCH, batchId) },
            UPDATE_CLASS_API
        )
        getMvpView().hideLoading()
    }

    /**
     * create add class json request
     */
    fun buildAddClassRequest(batchId: Int, days: ArrayList<DayV2>): JsonObject =

        JsonObject().apply {
            // One timings entry per day with its day number, each holding a classTimings array of
            // start/end pairs; a day with two slots yields one entry whose classTimings has two
            // objects, and a day with no slots still gets an entry with an empty array.
            addProperty("batchId", batchId)
            addProperty("subjectId", subject?.id)
            addProperty("facultyId", faculty?.id)
            add("timings", JsonArray().apply {
                days.forEach {
                    add(JsonObject().apply {
                        addProperty("day", it.dayNumber)
                        add("classTimings", JsonArray().apply {
                            it.timingList.forEach {
                                add(JsonObject().apply {
                                    addProperty("start", it.dayStartTime)
                                    addProperty("end", it.dayEndTime)
                                })
                            }
                        })
                    })
                }
            })
        }


    fun buildUpdateClassRequest(classId: Int, batchId: Int): JsonObject =

        JsonObject().apply {
            // A flat body with a single start and end time, unlike the per-day timings of the add
            // request; unset times are sent as empty strings.
            addProperty("classId", classId)
            addProperty("batchId", batchId)
            addProperty("subjectId", subject?.id)
            addProperty("facultyId", faculty?.id)
            addProperty("startTime", startTime)
            addProperty("endTime", endTime)
        }


    override fun retryApiCall(bundle: Bundle?, stringId: String?) {
        // A null tag ends the call, and a tag matching no branch does nothing.
        if (stringId == null) {
            return
        }
        when (stringId) {
            ADD_CLASS_API -> {
                // A missing or wrongly typed timings entry becomes an empty list; a null bundle
                // gives AppConstants.YesNo.INVALID.value, and a bundle without the key gives 0
                // from getInt, both then checked by the isInvalid guard.
                addClass(
                    bundle?.getSerializable(PARAM_TIMINGS) as? ArrayList<DayV2> ?: ArrayList(),
                    bundle?.getInt(PARAM_BATCH) ?: AppConstants.YesNo.INVALID.value
                )
            }

            UPDATE_CLASS_API -> {
                updateClass(
                    bundle?.getInt(PARAM_CLASS) ?: AppConstants.YesNo.INVALID.value,
                    bundle?.getInt(PARAM_BATCH) ?: AppConstants.YesNo.INVALID.value
                )
            }

            // The batch id is read back as the String it was saved as; -1 and an empty string fill
            // the other two parameters.
            GET_BATCH_FACULTIES_API -> fetchFaculties(bundle?.getString(PARAM_BATCH), -1, "")
            GET_SUBJECTS_API -> fetchSubjects(
                bundle?.getInt(PARAM_BATCH) ?: AppConstants.YesNo.INVALID.value
            )
        }
    }
}
