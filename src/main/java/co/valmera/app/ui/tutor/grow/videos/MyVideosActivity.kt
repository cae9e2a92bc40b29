package co.valmera.app.ui.tutor.grow.videos

import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.main.ui.tutor.grow.templates.adapter.VideoTemplatesAdapter
import app.data.DataManager
import co.khal.huvon.R
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The videos the user made from templates (the video templates' "my videos" banner), a page at a
 * time: the next page loads once the last one shown is scrolled into view.
 */
class MyVideosActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager

    private val disposables = CompositeDisposable()
    private val adapter = VideoTemplatesAdapter()
    private var offset = 0
    private var isLoading = false
    private var hasMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setTitle(R.string.my_videos)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (last + 1 == adapter.itemCount && !isLoading && hasMore) loadPage()
            }
        })
        setContentView(list)
        loadPage()
    }

    private fun loadPage() {
        isLoading = true
        disposables.add(dataManager.fetchMyVideoTemplates(dataManager.accessToken, PAGE_SIZE, offset)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val videos = it.myVideos ?: ArrayList()
                adapter.updateTemplates(videos, offset == 0)
                offset += videos.size
                hasMore = videos.size == PAGE_SIZE
                isLoading = false
            }, {
                isLoading = false
                Toast.makeText(this, (it as? RetrofitException)?.getErrorMessage() ?: getString(R.string.base_error_generic), Toast.LENGTH_SHORT).show()
            }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
