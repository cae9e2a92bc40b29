/*
 * Shows a paged, searchable list of live classes for one batch or course, and lets the user play,
 * download, inspect or delete entries or start a live session. onCreateView injects the presenter
 * and attaches this view, and the setupViews override then reads the arguments and wires the
 * adapter, search, scroll paging and event subscriptions. Every reload goes through
 * presenter.fetchLiveClasses with the current searchQuery, batchId and liveType.
 * handleLiveListResponse fills the adapter and recomputes the empty state. refreshOnResume is set
 * before leaving for a CTA or deeplink so that onResume reloads once on return, and onDestroy
 * releases disposables and busSubscription.
 */
package app.livestream

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.valmera.app.ValmeraApplication
import co.valmera.app.R.id as ViewIds
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.liveClasses.CreditsExhaustedMessage
import co.valmera.app.data.model.liveClasses.LiveClassInfoDataModel
import co.valmera.app.data.model.liveClasses.LiveClassListingResponse
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.offline.player.ExoPlayerActivity
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.khal.huvon.R
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import edu.tutor.app.data.local.analytics.DataManager
import app.data.content.ContentItem
import app.account.viewmodel.BaseFragment
import app.download.tracker.CourseDataSource
import app.utils.ViewUtils
import app.main.core.ui.common.widgets.dialogs.ConfirmDialog
import app.main.core.ui.common.widgets.dialogs.ConfirmDialog2
import app.main.core.ui.common.widgets.listeners.ConfirmListener
import app.videostore.content.view.ContentAdapter
import edu.tutor.app.ui.common.videostore.content.liveinfo.LiveInfoAdapter
import edu.tutor.app.ui.helpers.credits.CreditsTextHelper
import edu.tutor.app.ui.helpers.livecard.LiveCardHelper
import app.utils.AppConstants
import app.utils.DateUtils
import app.utils.DateUtils3
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.MediaConstants.VideoType
import app.core.base.utils.events.AttendanceSavedEvent
import app.core.base.utils.events.BatchCodeEvent
import edu.tutor.app.utils.LIVE_TYPE_BATCH
import edu.tutor.app.utils.getSourceType
import app.utils.setDrawableColor
import app.utils.setTextColor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Receives list, details, refresh and download callbacks as the LiveStreamView of the injected
 * presenter, and adapter row events through CouponSheetListener.
 */
class LiveStreamFragment : BaseFragment(), LiveStreamView, ContentAdapter.CouponSheetListener {
    /**
     * Stays -1 until setupViews reads PARAM_ID; refreshIfReady treats -1 as not yet known.
     */
    private var batchId: Int = -1
    /**
     * Read from PARAM_TYPE in setupViews; compared with LIVE_TYPE_BATCH in openTestStats and
     * mapped through getSourceType in playContent.
     */
    private var liveType: Int = -1
    /**
     * True when the batch has zero students: first taken from PARAM_NO_OF_STUDENTS in onCreate,
     * then replaced by totalStudents on every list response, and read by checkGoLive.
     */
    private var noStudentsAdded: Boolean = false

    @Inject
    lateinit var presenter: LiveStreamPresenter<LiveStreamView>

    @Inject
    lateinit var uxCamSingleton: DataManager

    private var adapter: ContentAdapter? = null
    /**
     * Empty until the debounced search emits; sent with every fetch and chooses the empty-state
     * title.
     */
    private var searchQuery = ""
    /**
     * Receives every query text change from the SearchView; created in setupSearch and debounced
     * there.
     */
    private var searchSubject: PublishSubject<String>? = null
    /**
     * Created in setupSearch, so setupSearch must run before the socket subscription in
     * setupViews, otherwise the `?.add` there is skipped and that subscription is never kept for
     * disposal.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Taken from the application's downloadManager in initComponents, then handed to the adapter
     * in setupViews and used by startDownload and DownloadConfirmListener.
     */
    private var downloader: CourseDataSource? = null
    /**
     * Holds the most recently built sheet so that its option handlers can dismiss it; each new
     * sheet replaces the reference.
     */
    private var bottomSheet: BottomSheetDialog? = null
    private var busSubscription: Disposable? = null
    /**
     * Set before leaving for a go-live CTA or a deeplink; onResume reloads the first page once and
     * clears it.
     */
    private var refreshOnResume = false

    /**
     * These CouponSheetListener callbacks do nothing on this screen.
     */
    override fun onContentSelected(contentBaseModel: ContentBaseModel) = Unit
    override fun onContentRemoved(contentBaseModel: ContentBaseModel) = Unit
    override fun onContentUpdated(contentBaseModel: ContentBaseModel) = Unit
    override fun onContentSelectedWithContext(context: Context, contentBaseModel: ContentBaseModel) = Unit

    companion object {

        /**
         * A null noStudents is stored as 0. Because the default is also 0, noStudentsAdded starts
         * true unless the caller passes a real count.
         */
        fun newInstance(id: Int, type: Int, mCourseName: String? = null, hasStudentManagementPermission: Boolean = false, noStudents: Int? = 0): LiveStreamFragment {
            val args = Bundle()
            args.putInt("PARAM_ID", id)
            args.putInt("PARAM_TYPE", type)
            args.putString("PARAM_BATCH_NAME", mCourseName)
            args.putBoolean("PARAM_HAS_STUDENT_MANAGEMENT_PERMISSION", hasStudentManagementPermission)
            args.putInt("PARAM_NO_OF_STUDENTS", noStudents
                    ?: 0)
            val fragment = LiveStreamFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onAttach only when the host context implements LiveStreamListener; otherwise it stays
     * null and the "add students" button of checkGoLive has no effect.
     */
    private var listener: LiveStreamListener? = null

    interface LiveStreamListener {
        fun onAddStudentsRequested()
    }

    /**
     * totalAttempts of -1 means the count is not limited here, so the choice depends only on
     * whether scoredMarks exists. Otherwise, with totalAttempts 3 and numberOfAttemptsRemaining 1,
     * a tutor reopens the test and a student gets the stats. With 3 remaining (none used),
     * everyone opens the test.
     */
    override fun onTestItemClicked(content: ContentBaseModel, isSubjective: Boolean) {
        if (content.totalAttempts == -1) {
            if (content.scoredMarks == null) {
                openTestActivity(content)
            } else {
                openTestStats(content)
            }
        } else {
            if (content.numberOfAttemptsRemaining < content.totalAttempts) {
                if (presenter.isTutor) {
                    openTestActivity(content)
                } else {
                    openTestStats(content)
                }
            } else {
                openTestActivity(content)
            }
        }
    }

    /**
     * The view type is "BATCH" only when liveType equals LIVE_TYPE_BATCH and "COURSE" for any
     * other value. The emblem is passed only if it is Parcelable, otherwise a null extra is sent.
     */
    fun openTestStats(content: ContentBaseModel) {
        startActivity(Intent(context, StoreTestStatsActivity::class.java)
                .putExtra("PARAM_COURSE_ID", batchId)
                .putExtra("PARAM_TYPE_VIEW", if (liveType == LIVE_TYPE_BATCH) "BATCH" else "COURSE")
                .putExtra("PARAM_BATCH_TEST_ID", content.testId)
                .putExtra("PARAM_CONTENT_ID", content.id)
                .putExtra("PARAM_TEST_NAME", content.name)
                .putExtra("PARAM_NO_OF_ATTEMPTS", content.numberOfAttemptsRemaining)
                .putExtra("IS_SUBJECTIVE_TEST", ViewUtils.isTrue(content.typeOfTest))
                .putExtra("PARAM_EMBLEM", content.emblem as? Parcelable))
    }

    override fun onPlayClicked(content: ContentBaseModel) {
        playContent(content)
    }


    override fun onContentMore(contentBaseModel: ContentBaseModel) {
        showContentOptionsSheet(contentBaseModel)
    }

    /**
     * Returns without UI when the fragment is detached. "View details" asks the presenter for
     * details, which come back through onLiveClassInfo into showLiveDetails. "Delete" goes through
     * the confirmation in confirmDelete.
     */
    fun showContentOptionsSheet(contentBaseModel: ContentBaseModel) {
        val activity = activity ?: return
        bottomSheet = BottomSheetDialog(activity)
        val optionsView = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        optionsView.findViewById<TextView>(R.id.tv_option_1).apply {
            visibility = View.VISIBLE
            text = getString(R.string.view_details)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_secondary_new, 0, 0, 0)
            setOnClickListener {
                bottomSheet?.dismiss()
                presenter.fetchDetails(true, contentBaseModel.id, contentBaseModel.isAgora)
            }
        }
        optionsView.findViewById<TextView>(R.id.tv_option_2).apply {
            visibility = View.VISIBLE
            text = getText(R.string.delete_live_class)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new2, 0, 0, 0)
            setOnClickListener {
                bottomSheet?.dismiss()
                confirmDelete(contentBaseModel, true)
            }
        }
        optionsView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            bottomSheet?.dismiss()
        }
        bottomSheet?.setContentView(optionsView)
        bottomSheet?.show()
    }

    /**
     * Nested class rather than a lambda so that it carries the dialog, fragment and model it
     * needs. Only onConfirm reaches the presenter, and both buttons dismiss the dialog.
     */
    class DeleteConfirmListener(private val dialog: ConfirmDialog,
                                private val fragment: LiveStreamFragment,
                                private val contentBaseModel: ContentBaseModel) : ConfirmListener {
        override fun onConfirm() {
            fragment.presenter.deleteContent(contentBaseModel.id, contentBaseModel.isAgora)
            dialog.dismiss()
        }

        override fun onCancel() {
            dialog.dismiss()
        }
    }

    /**
     * Deletion happens only after the user confirms in DeleteConfirmListener; isFilePdf does not
     * change the dialog.
     */
    override fun confirmDelete(contentBaseModel: ContentBaseModel, isFilePdf: Boolean) {
        val dialog = ConfirmDialog.newInstance(getString(R.string.no), getString(R.string.yes),
                getString(R.string.delete_live_video), null)
        dialog.setListener(DeleteConfirmListener(dialog, this, contentBaseModel))
        dialog.show(childFragmentManager, "DD")
    }

    override fun openPdf(contentBaseModel: ContentBaseModel) {
        startActivity(Intent(context, PdfViewerActivity::class.java)
                .putExtra("PARAM_DOC_URL", contentBaseModel.url)
                .putExtra("PARAM_DOC_NAME", contentBaseModel.name)
                .putExtra("PARAM_DOC_DESCRIPTION", contentBaseModel.description))
    }

    /**
     * Reloads the first page and clears the swipe spinner at once; later spinner changes come
     * through showRefreshing and hideRefreshing.
     */
    override fun onRefreshComplete() {
        presenter.fetchLiveClasses(true, searchQuery, batchId, liveType)
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)?.isRefreshing = false
    }

    /**
     * The isInitialized check avoids touching presenter before initComponents has injected it.
     * setRefreshing(true) still runs in that case.
     */
    override fun refreshList() {
        if (::presenter.isInitialized) {
            presenter.fetchLiveClasses(true, searchQuery, batchId, liveType)
        }
        setRefreshing(true)
    }

    /**
     * On confirm, it cancels the tracked download for contentId and restarts the HLS download
     * (".m3u8") through the fragment's downloader. If downloader is null, the cancel still happens
     * but nothing restarts.
     */
    class DownloadConfirmListener(private val dialog: ConfirmDialog,
                                  private val fragment: LiveStreamFragment,
                                  private val contentId: Int,
                                  private val contentBaseModel: ContentBaseModel,
                                  private val renderersFactory: RenderersFactory,
                                  private val showMsg: Boolean) : ConfirmListener {
        override fun onConfirm() {
            fragment.presenter.cancelDownload(contentId.toString())
            fragment.downloader?.download(fragment.childFragmentManager, contentBaseModel.name,
                    Uri.parse(contentBaseModel.url), ".m3u8", renderersFactory, showMsg, contentBaseModel.host)
            dialog.dismiss()
        }

        override fun onCancel() {
            dialog.dismiss()
        }
    }

    /**
     * Requires an attached fragment and a non-null downloader, because the application cast and
     * `!!` throw otherwise. After setting secured downloads (missing value becomes -1) and
     * download mode 2 on the application, it picks a branch from the downloaded flag and the
     * presenter's status. showMsg always asks for confirmation first. Combinations not listed
     * below, such as downloaded with status 3, do nothing.
     */
    override fun startDownload(contentBaseModel: ContentBaseModel, showMsg: Boolean) {
        val renderersFactory =
                (activity?.application as ValmeraApplication).buildRenderersFactory(true)
        (app as ValmeraApplication).setSecuredDownloads((contentBaseModel.securedDownloads ?: -1))
        (app as ValmeraApplication).setDownloadMode(2)
        val contentId = contentBaseModel.id
        val downloaded = downloader?.isDownloaded(Uri.parse(contentBaseModel.url))!!
        val status = presenter.getStatus(contentId.toString())
        if (showMsg) {
            val dialog = ConfirmDialog.newInstance(getString(R.string.no), getString(R.string.yes),
                    getString(R.string.are_you_sure_wanna_cancel_offline_download), null)
            dialog.setListener(DownloadConfirmListener(dialog, this, contentId,
                    contentBaseModel, renderersFactory, showMsg))
            dialog.show(childFragmentManager, "DD")
        } else if (!downloaded && ViewUtils.isInProgress(status)) {
            presenter.cancelDownload(contentId.toString())
            presenter.saveDownload(contentBaseModel, batchId)
            downloader?.download(childFragmentManager, contentBaseModel.name,
                    Uri.parse(contentBaseModel.url), ".m3u8", renderersFactory, false, contentBaseModel.host)
        } else if (downloaded && ViewUtils.isInProgress(status)) {
            contentBaseModel.status = 3
            presenter.saveDownload(contentBaseModel, batchId)
        } else if (!downloaded && status == 3) {
            presenter.cancelDownload(contentId.toString())
            presenter.saveDownload(contentBaseModel, batchId)
            downloader?.download(childFragmentManager, contentBaseModel.name,
                    Uri.parse(contentBaseModel.url), ".m3u8", renderersFactory, false, contentBaseModel.host)
        } else if (status == 0) {
            presenter.saveDownload(contentBaseModel, batchId)
            downloader?.download(childFragmentManager, contentBaseModel.name,
                    Uri.parse(contentBaseModel.url), ".m3u8", renderersFactory, false, contentBaseModel.host)
        }
    }

    /**
     * Native tests open the instruction screen with the test id and CMS token under request code
     * 69; all others open the CMS web view with testUrl under request code 70.
     */
    fun openTestActivity(contentBaseModel: ContentBaseModel) {
        if (contentBaseModel.isTestNative == AppConstants.YesNo.YES.value) {
            startActivityForResult(Intent(context, InstructionsActivity::class.java)
                    .putExtra("PARAM_TEST_ID", contentBaseModel.testId).
                            putExtra("PARAM_CMS_ACT", contentBaseModel.cmsAccessToken), 69)
        } else {
            startActivityForResult(Intent(context, CMSWebviewActivity::class.java)
                    .putExtra("PARAM_CMS_URL", contentBaseModel.testUrl), 70)
        }

    }


    override fun showCreditsInfo(creditsInfoMessage: CreditsExhaustedMessage) {
        // Requires the view to be created and to contain text_info; the `!!` throws otherwise.
        CreditsTextHelper.bindCreditsInfo(view?.findViewById<TextView>(ViewIds.text_info)!!, creditsInfoMessage, requireContext())
    }

    /**
     * Only sets the spinner when it is not already running, so repeated calls do not restart it.
     */
    override fun showRefreshing() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)?.let {
            if (!it.isRefreshing) {
                it.isRefreshing = true
            }
        }
    }

    override fun hideRefreshing() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)?.let {
            if (it.isRefreshing) {
                it.isRefreshing = false
            }
        }
    }

    override fun onLiveClassInfo(data: LiveClassInfoDataModel, fromGoLive: Boolean) {
        showLiveDetails(data)
    }

    /**
     * Returns early when detached. A null data model still shows the sheet with empty fields. The
     * badge shows only when the emblem has non-empty text. The date value is formatted twice, once
     * as a date and once as a time. liveInfo fills a two-column grid and is skipped when null.
     */
    fun showLiveDetails(data: LiveClassInfoDataModel?) {
        val activity = activity ?: return
        bottomSheet = BottomSheetDialog(activity)
        val layoutInflater = layoutInflater
        val optionsView = layoutInflater.inflate(R.layout.layout_bottomsheet_live_details, null)
        val tvClassName = optionsView.findViewById<TextView>(R.id.tv_live_class_name)
        val tvTrial = optionsView.findViewById<TextView>(R.id.tv_trial_label)
        val tvDate = optionsView.findViewById<TextView>(R.id.tv_live_date)
        val tvTime = optionsView.findViewById<TextView>(R.id.tv_live_time)
        val tvEnrolled = optionsView.findViewById<TextView>(R.id.tv_student_info_text)

        tvTrial.visibility = ViewUtils.toVisibility(data?.emblem != null && ViewUtils.isNotEmpty(data.emblem?.text))

        if (tvTrial.visibility == View.VISIBLE) {
            tvTrial.text = data?.emblem?.text

            tvTrial.setTextColor(data?.emblem?.color, "#FFFFFF")

            if (ViewUtils.isNotEmpty(data?.emblem?.bgColor)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so bgColor must be a valid color string whenever it is non-empty.
                tvTrial.background.setDrawableColor(Color.parseColor(data?.emblem?.bgColor))

            }

        }

        tvClassName.text = data?.classTitle
        tvEnrolled.text = data?.studentsEnrolledMessage
        tvEnrolled.visibility = ViewUtils.toVisibility(ViewUtils.isNotEmpty(data?.studentsEnrolledMessage))
        data?.date?.let {
            tvDate.text = DateUtils3.formatDate(it.toLong(), DateUtils3.dateFormat)
            tvTime.text = DateUtils3.formatDate(it.toLong(), DateUtils3.timeFormat)
        }
        val rvLiveInfo = optionsView.findViewById<RecyclerView>(R.id.rv_live_info)
        rvLiveInfo.layoutManager = GridLayoutManager(requireContext(), 2)
        data?.liveInfo?.let {
            rvLiveInfo.adapter = LiveInfoAdapter(it)
        }

        val ivClose = optionsView.findViewById<ImageView>(R.id.iv_close_live_sheet)
        ivClose.setOnClickListener {
            bottomSheet?.dismiss()
        }
        bottomSheet?.setContentView(optionsView)
        bottomSheet?.show()
    }


    /**
     * Uses presenter.isTutor, so the presenter must already be injected by initComponents during
     * onCreateView. setupSearch runs before the socket subscription below because it creates
     * disposables.
     */
    override fun setupViews(view: View) {
        batchId = arguments?.getInt("PARAM_ID", -1) ?: -1
        liveType = arguments?.getInt("PARAM_TYPE", -1) ?: -1
        adapter = ContentAdapter(ArrayList(), this, true, presenter.isTutor, -1)
        setupSearch()
        this.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rv_list)?.layoutManager = LinearLayoutManager(requireContext())
        this.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rv_list)?.adapter = adapter
        adapter?.setDownloadTracker(downloader)
        // Loads the next page when the last row becomes visible. Example: with 20 rows, last
        // visible position 19 gives 19 + 1 == 20, so if the presenter is not loading and hasMore
        // is true, it fetches with refresh false to append rather than replace.
        this.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rv_list)?.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val pos = layoutManager.findLastVisibleItemPosition()
                val numItems = this@LiveStreamFragment.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rv_list)?.adapter?.itemCount
                if (numItems != null && pos + 1 == numItems && !presenter.isLoading && presenter.hasMore) {
                    presenter.fetchLiveClasses(false, searchQuery, batchId, liveType)
                }
            }
        })
        // Starts with go-live hidden; handleLiveListResponse shows it again once a response
        // reports canGoLive as YES.
        updateEmptyState(false)
        val goLiveBtn = this.view?.findViewById<FloatingActionButton>(ViewIds.fab_live)
        goLiveBtn?.setOnClickListener { _ ->
            trackEvent("Go Live Click", batchId)
            checkGoLive(presenter.creditsMessage)
        }
        this.view?.findViewById<Button>(ViewIds.btn_go_live_empty_state)?.setOnClickListener {
            trackEvent("Go Live Empty State Click", batchId)
            checkGoLive(presenter.creditsMessage)
        }
        // Same reload as onRefreshComplete: fetch the first page and drop the spinner immediately.
        this.view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)?.setOnRefreshListener {
            presenter.fetchLiveClasses(true, searchQuery, batchId, liveType)
            this.view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)?.isRefreshing = false
        }

        this.view?.findViewById<LinearLayout>(ViewIds.layout_search_container)?.setOnClickListener {
            toggleSearch()
        }

        this.view?.findViewById<LinearLayout>(ViewIds.layout_search)?.setOnClickListener {
            toggleSearch()
        }

        // Hides the tv_search label while the SearchView is expanded; setOnCloseListener in
        // setupSearch shows it again.
        this.view?.findViewById<SearchView>(ViewIds.search_view)?.setOnSearchClickListener {
            this.view?.findViewById<TextView>(ViewIds.tv_search)?.visibility = View.GONE
        }

        // When focus leaves an empty search box, the view collapses back to its icon and the label
        // returns; a non-empty query keeps it open.
        this.view?.findViewById<SearchView>(ViewIds.search_view)?.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val searchView = this.view?.findViewById<SearchView>(ViewIds.search_view);
                val searchQuery = searchView?.query.toString();
                if (searchQuery.length == 0) {
                    searchView?.onActionViewCollapsed();
                    this.view?.findViewById<TextView>(ViewIds.tv_search)?.visibility = View.VISIBLE;
                }
            }
        }

        // Download socket events arrive on the main thread. A DownloadSocketEvent with an id
        // redraws all rows. A deletion update reloads the whole list, logging any exception from
        // refreshList instead of passing it to the error callback. Any other update just redraws.
        disposables?.add((app as ValmeraApplication).socketEvents.toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it) {
                        is DownloadSocketEvent -> {
                            if (it.id != null)
                                adapter?.notifyDataSetChanged()
                        }
                        is DownloadUpdateSocketEvent -> {
                            if (it.isDeleted) {
                                try {
                                    refreshList()
                                } catch (e: Exception) {
                                    ErrorLogger.log(e)
                                }
                            } else {
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }, { it.printStackTrace() }))
        subscribeToBus()
    }

    /**
     * No scheduler is set, so handlers run on whatever thread the bus emits on. BatchCodeEvent
     * always reloads, while AttendanceSavedEvent reloads only through the readiness check in
     * refreshIfReady.
     */
    private fun subscribeToBus() {
        busSubscription = (requireActivity().applicationContext as ValmeraApplication).
                eventBus.toObservable().subscribe { event ->
                    if (event is BatchCodeEvent)
                        presenter.fetchLiveClasses(true, searchQuery, batchId, liveType)
                    if (event is AttendanceSavedEvent)
                        refreshIfReady()

                }
    }

    /**
     * Only expands a collapsed SearchView; an already open one is left as it is.
     */
    private fun toggleSearch() {
        val searchView = view?.findViewById<SearchView>(ViewIds.search_view);
        if (searchView?.isIconified == true) {
            view?.findViewById<TextView>(ViewIds.tv_search)?.visibility = View.GONE;
            searchView.isIconified = false;
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so fragments created without
        // PARAM_NO_OF_STUDENTS also start with noStudentsAdded true.
        noStudentsAdded = ViewUtils.isEqual(arguments?.getInt("PARAM_NO_OF_STUDENTS"), 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_live_stream_content, container, false)

        initComponents(view)

        return view
    }

    /**
     * Injection must come before attachView and before setupViews reads presenter. The downloader
     * cast requires the host activity's application to be a ValmeraApplication.
     */
    private fun initComponents(view: View) {
        activityComponent?.inject(this)
        presenter.attachView(this)
        initBaseViews(view as ViewGroup)
        downloader = (activity?.application as ValmeraApplication).downloadManager()
    }
    

    /**
     * The tracked property is always the fragment's batchId field, under the key "batchId".
     */
    private fun trackEvent(name: String, id: Int) {
        val props = HashMap<String, Any>()
        props["batchId"] = batchId
        uxCamSingleton.track(name, props)
    }

    /**
     * Live is allowed for users who can add students, faculty, or when live is enabled. In that case
     * the user is sent to the card's CTA, a "no students" dialog, or an error. refreshOnResume is
     * set so that the list reloads after returning from any screen opened here.
     */
    fun checkGoLive(creditExhaustMessage: CreditsExhaustedMessage?) {
        // When this is false, the method does nothing: no dialog, no error, and refreshOnResume
        // stays unchanged.
        val isLiveEnabled = presenter.canAddStudents() || presenter.isFaculty || presenter.isLiveEnabled

        if (isLiveEnabled) {
            refreshOnResume = true
            // Built on every call even when it is not shown. Its request code 4 is not checked by
            // either click handler, and the positive button only forwards to the host listener.
            val noStudentsAddedDialog = ConfirmDialog2(
                    context = requireContext(),
                    requestCode = 4,
                    icon = R.drawable.ic_delete_dialog,
                    title = getString(R.string.no_students_added),
                    message = getString(R.string.there_are_no_students_in_batch),
                    positiveButtonText = getString(R.string.add_students),
                    listener = object : ConfirmDialog2.ConfirmDialogListener {
                        override fun onNegativeClick(requestCode: Int) {

                        }

                        override fun onPositiveClick(requestCode: Int) {
                            listener?.onAddStudentsRequested()
                        }
                    },
                    cancelable = true,
                    negativeButtonText = getString(R.string.cancel_caps),
                    isDismissOnPositive = true
            )
            // Requires the injected presenter to also be a LiveCardPresenter, otherwise this cast
            // throws ClassCastException.
            val presenterLive = presenter as LiveCardPresenter<*>
            // Faculty, and batches with students, follow the server live card. Its CTA only
            // runs when the card is eligible, and otherwise the card's info is shown.
            if (presenter.isFaculty || !noStudentsAdded) {
                val mCTAModel: CTAModel? = presenterLive.liveCard?.cta
                if (mCTAModel != null) {
                    if (ViewUtils.isTrue(presenterLive.liveCard?.isLiveClassEligible)) {
                        // An eligible card whose CTA has no deeplink does nothing.
                        if (mCTAModel.deeplink != null)
                            handleCta(mCTAModel, presenterLive.liveCard?.creditsExhaustedMessage)
                    } else {
                        presenterLive.liveCard?.let { LiveCardHelper.showLiveCardInfo(it, requireContext(), layoutInflater) }
                    }
                }
            } else if (arguments?.getBoolean("PARAM_HAS_STUDENT_MANAGEMENT_PERMISSION") == true) {
                if (!noStudentsAddedDialog.isShowing)
                    noStudentsAddedDialog.show()
            } else {
                // Zero students and no permission to manage them leads to an error message
                // instead.
                showError(R.string.faculty_access_error)
            }

        }
    }


    /**
     * A credits prompt on the CTA takes priority: the user sees that dialog first and the deeplink
     * runs only from its positive button. Without a prompt, the deeplink opens directly if
     * present.
     */
    fun handleCta(mCTAModel: CTAModel, creditExhaustMessage: CreditsExhaustedMessage?) {
        if (mCTAModel.creditsExhaustedPrompt != null) {
            showCreditsExhaustedDialog(mCTAModel, creditExhaustMessage)
        } else {
            mCTAModel.deeplink?.let { openDeeplink(it) }

        }
    }

    fun showCreditsExhaustedDialog(ctaModel: CTAModel, creditsExhaustedMessage: CreditsExhaustedMessage?) {
        // Shows nothing when the prompt or its title is missing, which is why the `!!` on the
        // title below cannot throw.
        if (ctaModel.creditsExhaustedPrompt == null || ctaModel.creditsExhaustedPrompt?.title == null)
            return
        ConfirmDialog2(context = requireContext(), requestCode = 0, icon = R.drawable.ic_live_session_warning, title = ctaModel.creditsExhaustedPrompt?.title!!, message = ctaModel.creditsExhaustedPrompt?.message
                ?: "", positiveButtonText = ctaModel.creditsExhaustedPrompt?.buttonText
                ?: "", listener = object : ConfirmDialog2.ConfirmDialogListener {
            override fun onNegativeClick(requestCode: Int) {}
            // The dialog cannot be cancelled and has no negative text, so this button is the only
            // way forward. It marks the list for reload and opens the deeplink with the credits
            // message attached as an extra.
            override fun onPositiveClick(requestCode: Int) {
                refreshOnResume = true

                ctaModel.deeplink?.let {
                    startActivity(DeeplinkNavigator.getIntent(requireContext(), it)?.putExtra("PARAM_CREDIT_EXHAUST_MESSAGE", creditsExhaustedMessage))
                }

            }

        }, cancelable = false, negativeButtonText = "", isDismissOnPositive = true).show()
    }

    /**
     * Marks the list for a reload in onResume before navigating away.
     */
    fun openDeeplink(deeplivkModel: DeeplinkModel) {
        refreshOnResume = true

        DeeplinkNavigator.openDeeplink(requireContext(), deeplivkModel)

    }

    /**
     * Needs adapter set by setupViews because of the `!!` on itemCount. Tutors see the go-live FAB
     * only when rows exist and goLiveEnable is true, and the empty-state button only when there
     * are no rows and it is enabled. Students never see go-live controls and get their own empty
     * message. The title depends on whether a search is active, e.g. query "math" with no rows
     * shows the "not found" text.
     */
    fun updateEmptyState(goLiveEnable: Boolean) {
        if (presenter.isTutor) {
            presenter.refreshEmptyState()
            if (adapter?.itemCount!! > 0) {
                view?.findViewById<LinearLayout>(ViewIds.ll_empty_state)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(ViewIds.ll_data)?.visibility = View.VISIBLE
                if (goLiveEnable) {
                    view?.findViewById<FloatingActionButton>(ViewIds.fab_live)?.show()
                } else {
                    view?.findViewById<FloatingActionButton>(ViewIds.fab_live)?.hide()
                }
            } else {
                view?.findViewById<LinearLayout>(ViewIds.ll_data)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(ViewIds.ll_empty_state)?.visibility = View.VISIBLE
                view?.findViewById<FloatingActionButton>(ViewIds.fab_live)?.hide()
                if (goLiveEnable) {
                    view?.findViewById<Button>(ViewIds.btn_go_live_empty_state)?.visibility = View.VISIBLE
                    // Registers the same click handler as setupViews again; each call replaces the
                    // previous listener.
                    view?.findViewById<Button>(ViewIds.btn_go_live_empty_state)?.setOnClickListener {
                        trackEvent("Go Live Empty State Click", batchId)
                        checkGoLive(presenter.creditsMessage)
                    }
                } else {
                    view?.findViewById<Button>(ViewIds.btn_go_live_empty_state)?.visibility = View.GONE

                }
            }

        } else {
            view?.findViewById<FloatingActionButton>(ViewIds.fab_live)?.hide()
            view?.findViewById<TextView>(ViewIds.text_info)?.visibility = View.GONE
            view?.findViewById<TextView>(ViewIds.tv_empty_description)?.text = getString(R.string.your_tutor_hasnt_done_any_live_streaming)
            view?.findViewById<Button>(ViewIds.btn_go_live_empty_state)?.visibility = View.GONE
            if (adapter?.itemCount!! > 0) {
                view?.findViewById<LinearLayout>(ViewIds.ll_empty_state)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(ViewIds.ll_data)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<LinearLayout>(ViewIds.ll_data)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(ViewIds.ll_empty_state)?.visibility = View.VISIBLE
            }
        }
        view?.findViewById<TextView>(ViewIds.tv_empty_title)?.text =
                if (!TextUtils.isEmpty(searchQuery)) getString(R.string.no_live_recording_found) else getString(R.string.you_dont_have_any_live_recordings_yet)
    }

    /**
     * Refresh responses replace the list and later pages append to it. isLoading is cleared first
     * so that the scroll listener can ask for the next page. A null totalCount becomes -1 and
     * hides the counter like 0 does. go-live is enabled only when canGoLive equals YES.
     */
    override fun handleLiveListResponse(response: LiveClassListingResponse, refresh: Boolean) {
        noStudentsAdded = ViewUtils.isEqual(response.totalStudents, 0)

        presenter.isLoading = false
        if (refresh) {
            adapter?.clear()
        }
        if ((response.totalCount ?: -1) > 0) {
            view?.findViewById<TextView>(ViewIds.tv_total_count)?.text = String.format(getString(R.string.total_count), response.totalCount)
            view?.findViewById<TextView>(ViewIds.tv_total_count)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(ViewIds.tv_total_count)?.visibility = View.GONE
        }
        response.list?.let { adapter?.addItems(it) }
        updateEmptyState(response.canGoLive == AppConstants.YesNo.YES.value)
    }

    override fun onResume() {
        super.onResume()
        // One reload per return from a screen opened by checkGoLive, handleCta or openDeeplink;
        // the flag is cleared right after so later resumes do not reload.
        if (refreshOnResume) {
            presenter.fetchLiveClasses(true, searchQuery, batchId, liveType)
            refreshOnResume = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 565 with RESULT_OK reloads the list; every other result goes only to
        // the superclass.
        if (requestCode == 565 && resultCode == Activity.RESULT_OK) {
            presenter.fetchLiveClasses(true, searchQuery, batchId, liveType)
            view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)?.isRefreshing = false
        }
    }

    fun playContent(content: ContentBaseModel) {
        val videoProgress = content.videoMaxCount ?: -1
        content.videoMaxDuration?.let {
            if (it < 0) videoProgress
        }

        // Does nothing for an empty URL. Otherwise it tags the model with the source type for
        // liveType and picks the first videoType match in the order YouTube, Agora, JW Player,
        // exo-hosted; a type matching none of them opens nothing.
        if (!TextUtils.isEmpty(content.url)) {
            content.sourceType = getSourceType(liveType)
            when {
                content.videoType.contains(VideoType.YOUTUBE.type) -> {
                    startActivity(Intent(context, PlayVideoActivity::class.java)
                            .putExtra("PARAM_SOURCE", "Course")
                            .putExtra("PARAM_SOURCE_ID", batchId.toString())
                            .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                            .putExtra("PARAM_VIDEO_ID", DateUtils.getVideoId(content.url)))
                }
                content.videoType.contains(VideoType.AGORA.type) -> {
                    // The Agora player receives a ContentItem built from the row, with videoType
                    // and sourceType both set to -1.
                    val contentItemModel = ContentItem(content.id.toString(), content.name, "",
                            -1, "", content.url, batchId, content.vidKey, -1L, content.courseName).apply {
                        videoType = -1
                        sourceType = -1
                    }
                    startActivity(ExoPlayerActivity.newAgoraIntent(requireContext(), contentItemModel, 1))
                }
                content.videoType.contains(VideoType.JW_PLAYER.type) -> {
                    // A resume position equal to the full duration is reset to 0 so that a
                    // finished video starts from the beginning, e.g. lastSeek 600000 with
                    // durationInMiliSecond 600000 becomes 0.
                    if (content.lastSeek != null) {
                        content.lastSeek?.let {
                            if (it == content.durationInMiliSecond) {
                                content.lastSeek = 0
                            }
                        }
                    }
                    // The player receives batchId as courseId and is launched under request code
                    // 71.
                    content.courseId = batchId
                    startActivityForResult(OnlineExoPlayerActivity.newIntent(requireContext(), content, 1), 71)
                }
                content.videoType.contains(VideoType.EXO_HOSTED.type) -> {
                    if (content.lastSeek != null) {
                        content.lastSeek?.let {
                            if (it == content.durationInMiliSecond) {
                                content.lastSeek = 0
                            }
                        }
                    }
                    content.courseId = batchId
                    startActivityForResult(OnlineExoPlayerActivity.newIntent(requireContext(), content, 1), 71)
                }
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast: hosts that do not implement LiveStreamListener leave listener null instead
        // of throwing.
        listener = context as? LiveStreamListener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each disposable is disposed only if it is not already disposed; a null one is skipped.
        disposables?.isDisposed?.let {
            if (!it)
                disposables?.dispose()
        }
        busSubscription?.let {
            if (!(it.isDisposed))
                busSubscription?.dispose()
        }
    }

    /**
     * Each text change is pushed into searchSubject and debounced by 750 ms, so typing "ma",
     * "mat", "math" within that window fetches only "math". searchQuery changes only when a
     * debounced value arrives, and the result always reloads from the first page.
     */
    private fun setupSearch() {
        val searchText = view?.findViewById<SearchView>(ViewIds.search_view)
                ?.findViewById<View>(com.draw.vj.R.id.search_plate)
        searchText?.setBackgroundColor(resources.getColor(R.color.white))

        view?.findViewById<LinearLayout>(ViewIds.layout_search)?.setOnClickListener {
            toggleSearch()
        }

        searchSubject = PublishSubject.create()
        disposables = CompositeDisposable()
        searchSubject?.debounce(750, TimeUnit.MILLISECONDS)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    searchQuery = it
                    presenter.fetchLiveClasses(true, searchQuery, batchId, liveType)
                }, {
                    it.printStackTrace()
                })?.let { disposables?.add(it) }

        // Returning false lets the SearchView carry on with its own close handling after the label
        // is shown.
        view?.findViewById<SearchView>(ViewIds.search_view)?.setOnCloseListener {
            view?.findViewById<TextView>(ViewIds.tv_search)?.visibility = View.VISIBLE
            false
        }

        view?.findViewById<SearchView>(ViewIds.search_view)?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView's default handling; searching
            // already happens through text changes.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                searchSubject?.onNext(newText)
                return true
            }

        })
    }

    /**
     * Reloads only once the presenter is injected and both arguments have been read, so bus events
     * that arrive before setupViews are ignored.
     */
    fun refreshIfReady() {
        if (::presenter.isInitialized && batchId != -1 && liveType != -1) {
            presenter.fetchLiveClasses(true, searchQuery, batchId, liveType)
        }
    }

}
