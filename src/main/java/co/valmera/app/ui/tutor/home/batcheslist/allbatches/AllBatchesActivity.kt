package co.valmera.app.ui.tutor.home.batcheslist.allbatches

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.viewmodel.MvpView
import app.batches.list.BatchListAdapter
import app.batches.list.BatchListPresenter
import app.utils.AppConstants
import co.khal.huvon.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

/**
 * The tutor's batches (GET v2/batches/details), newest first, as cards; more are loaded as the
 * list is scrolled to its end. A card opens the batch.
 */
class AllBatchesActivity : BaseActivity(), MvpView, BatchListAdapter.OnBatchSelectedListener {

    @Inject
    lateinit var presenter: BatchListPresenter<MvpView>

    private val adapter = BatchListAdapter(ArrayList(), this)
    private lateinit var refresh: SwipeRefreshLayout
    private lateinit var emptyText: TextView
    private var offset = 0
    private var total = 0
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_all_batches)
        presenter.attachView(this)
        refresh = findViewById(R.id.swipe_refresh_batches)
        emptyText = findViewById(R.id.tv_no_batches)
        val list = findViewById<RecyclerView>(R.id.rv_batches)
        val layoutManager = LinearLayoutManager(this)
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!loading && adapter.itemCount < total &&
                    layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1
                ) loadBatches(false)
            }
        })
        refresh.setOnRefreshListener { loadBatches(true) }
        loadBatches(true)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun loadBatches(fromStart: Boolean) {
        if (fromStart) offset = 0
        loading = true
        refresh.isRefreshing = true
        val dataManager = presenter.dataManager
        presenter.compositeDisposable.add(
            dataManager.fetchBatchesListing(
                dataManager.accessToken, PAGE_SIZE, offset, null,
                AppConstants.SortField.CREATED_AT.value, null, 0
            )
                .subscribeOn(presenter.schedulerProvider.io())
                .observeOn(presenter.schedulerProvider.ui())
                .subscribe({ onBatchesLoaded(it, fromStart) }, { onBatchesError(it, fromStart) })
        )
    }

    private fun onBatchesLoaded(response: BatchesListingModel, fromStart: Boolean) {
        loading = false
        refresh.isRefreshing = false
        val page = response.totalBatches
        total = page?.totalBatchesCount?.toInt() ?: 0
        offset += page?.batchList?.size ?: 0
        adapter.updateBatches(page?.batchList, fromStart)
        emptyText.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    private fun onBatchesError(throwable: Throwable, fromStart: Boolean) {
        loading = false
        refresh.isRefreshing = false
        presenter.handleApiError(throwable as? RetrofitException, Bundle().apply { putBoolean(PARAM_FROM_START, fromStart) }, API_BATCHES)
    }

    override fun showNoConnection(bundle: Bundle, apiTag: String) {
        Snackbar.make(refresh, R.string.base_error_generic, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.base_retry) { loadBatches(bundle.getBoolean(PARAM_FROM_START, true)) }
            .show()
    }

    override fun onBatchSelected(batch: BatchesListingModel.BatchNew) {
        val model = BatchBaseModel().apply {
            batchId = batch.batchId
            batchCode = batch.batchCode
            name = batch.name
            ownerId = batch.ownerId
        }
        startActivity(
            Intent(this, BatchDetailsActivity::class.java)
                .putExtra(BatchDetailsActivity.PARAM_BATCH, model)
                .putExtra(BatchDetailsActivity.PARAM_COURSE_ID, batch.courseId ?: -1)
                .putExtra(BatchDetailsActivity.PARAM_OWNER_NAME, batch.ownerName)
        )
    }

    companion object {
        private const val PAGE_SIZE = 30
        private const val API_BATCHES = "API_BATCHES"
        private const val PARAM_FROM_START = "PARAM_FROM_START"
    }
}
