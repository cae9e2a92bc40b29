/*
 * Loads the user's batches page by page and sends a join request for a batch code, publishing each
 * as a Resource through LiveData. fetchBatches and onBatchesLoaded share offset, hasMore and
 * loading, which callers read through isLoading and canLoadMore before asking for another page.
 * Failures post an error Resource and go to AccountViewModel with a tag, plus the batch code for
 * requests, so handleRetry can repeat the failed call.
 */
package student.batches

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.ApiError
import app.account.viewmodel.ErrorHandler
import app.account.viewmodel.Resource
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.khal.huvon.R
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BatchListViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: AccountViewModel,
) : ViewModel(), ErrorHandler by base {
    companion object {
        /**
         * Page size: a page shorter than this marks the end of the list.
         */
        private const val PAGINATION_LIMIT = 30
        /**
         * Tags sent with each failure and compared in handleRetry to choose which call to repeat.
         */
        private const val API_REQ_BATCHES = "Batch_List_API"
        private const val API_REQ_BATCH = "Batch_Request_API"

        private const val PARAM_BATCH_CODE = "param_batch_code"
    }

    private var offset = 0
    private var hasMore: Boolean = false
    private var loading: Boolean = false
    val batchesLiveData: MutableLiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean>>> =
        MutableLiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean>>>()
    val requestLiveData: MutableLiveData<Resource<BaseResponseModel>> =
        MutableLiveData<Resource<BaseResponseModel>>()

    init {
        // Registers this instance with base, the delegate that handleError forwards failures to.
        base.setListener(this)
    }

    private fun onBatchesLoaded(reset: Boolean, baseResponse: BatchesListingModel?) {
        baseResponse?.totalBatches?.batchList?.let {
            // The offset moves only on a full page. With 30 rows, hasMore becomes true and offset
            // goes from 0 to 30. With 12 rows, hasMore becomes false and the offset stays. A
            // missing list leaves both unchanged.
            if (it.size < PAGINATION_LIMIT) hasMore = false else {
                hasMore = true
                offset += PAGINATION_LIMIT
            }
        }
        loading = false
        baseResponse?.totalBatches?.let {
            batchesLiveData.value = Resource.success(Pair(it, reset))
        } ?: run {
            batchesLiveData.value =
                Resource.error(Error(ValmeraApplication.context.getString(R.string.error_occured)))
        }
    }

    private fun onBatchesError(throwable: Throwable) {
        loading = false
        val exception = throwable as? RetrofitException
        batchesLiveData.value = Resource.error(ApiError(exception))
        handleError(exception, null, API_REQ_BATCHES)
    }

    private fun onRequestSuccess(baseResponse: BaseResponseModel) {
        requestLiveData.value = Resource.success(baseResponse)
    }

    private fun onRequestError(code: String?, throwable: Throwable) {
        val exception = throwable as? RetrofitException
        requestLiveData.value = Resource.error(ApiError(exception))
        val bundle = Bundle()
        // The batch code is stored in the bundle so handleRetry can read it back under the same
        // key.
        bundle.putString(PARAM_BATCH_CODE, code)
        val exceptionT = if (throwable is RetrofitException) exception else null
        handleError(exceptionT, params = bundle, API_REQ_BATCH)
    }

    fun fetchBatches(reset: Boolean, academicLevel: String?, batchLevel: String?) {
        batchesLiveData.value = Resource.loading()
        // The reset must run before the request is built, so the request uses offset 0.
        if (reset) resetPagination()
        loading = true
        // The current offset selects the page, and the selected user id is sent only when a user
        // is chosen.
        compositeDisposable.add(dataManager.fetchBatchesListing(
            dataManager.getAccessToken(),
            PAGINATION_LIMIT,
            offset,
            academicLevel,
            batchLevel,
            // -1 means no user is selected
            if (dataManager.getSelectedUserId() != -1) dataManager.getSelectedUserId() else null,
            0
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onBatchesLoaded(reset, it) }) {
                onBatchesError(
                    it,
                )
            })
    }

    fun requestBatch(batchCode: String?) {
        requestLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.postBatchRequestStudent(
            dataManager.getAccessToken(),
            batchCode,
            if (dataManager.getSelectedUserId() != -1) dataManager.getSelectedUserId() else null
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onRequestSuccess(it) }) { onRequestError(batchCode, it) }
        )
    }

    fun isLoading(): Boolean = loading
    fun canLoadMore(): Boolean = hasMore

    fun resetPagination() {
        offset = 0
        hasMore = true
    }

    override fun handleRetry(bundle: Bundle?, failingApi: String?) {
        if (failingApi == API_REQ_BATCHES) {
            // A retry of the batch list always starts over from the first page with empty level
            // filters; an unknown tag is ignored.
            fetchBatches(true, "", "")
        } else if (failingApi == API_REQ_BATCH) {
            val batchCode = bundle?.getString(PARAM_BATCH_CODE)
            requestBatch(batchCode)
        }
    }

    override fun ensureStudentSelected(): Boolean {
        return base.ensureStudentSelected()
    }

    override fun isParent(): Boolean {
        return base.isParent()
    }

    override fun handleError(error: RetrofitException?, params: Bundle?, failingApi: String?) {
        base.handleApiError(error, params, failingApi)
    }

    /** Whether a parent is signed in (looking at their ward's batches). */
    fun isParentLogin(): Boolean = base.isParent()

    /** Whether the signed-in parent's ward is in no batch yet: a loaded list that holds none. */
    fun hasNoWardBatches(): Boolean =
        batchesLiveData.value?.data?.first?.totalBatchesCount?.toInt() == 0
}
