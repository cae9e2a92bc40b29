/*
 * Shows a course's content list, or a single video in detail mode, and sends each tap on an item
 * to video playback, a PDF viewer, a test, a download or a purchase prompt. The host activity must
 * implement ContentActivityView, which supplies the purchase state, the price and the checkout
 * navigation. The injected presenter loads pages and reports back through showContent, showError
 * and the refreshing callbacks. The scroll listener appends further pages. Pull-to-refresh,
 * debounced search, socket download events and activity results all restart from the first page
 * through loadContentPage. Actions that need storage permission store their argument in pending
 * fields before asking, so onPermissionResult can resume them.
 */
package app.videostore.content.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity

import com.google.android.exoplayer2.RenderersFactory
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog

import app.account.viewmodel.BaseFragment
import app.utils.ViewUtils
import app.main.core.ui.common.widgets.dialogs.ConfirmDialog
import app.main.core.ui.common.widgets.listeners.ConfirmListener
import app.data.events.AnalyticsEvent
import app.download.tracker.CourseDataSource
import app.utils.AppConstants
import app.utils.CommonUtils
import app.utils.DateUtils2
import app.utils.ErrorLogger
import app.utils.MediaConstants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_content.*

import java.util.ArrayList
import java.util.Timer

import javax.inject.Inject

/**
 * Content fragment for courses.
 * This fragment is responsible for holding course contents and helping them be viewed by students.
 * */
class ContentFragment : BaseFragment(), ContentFragmentView, ContentAdapter.CouponSheetListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Initialized by injection in initViews. loadContentPage checks isInitialized, so a reload
     * requested before injection does nothing.
     */
    @Inject
    lateinit var presenter: ContentPresenter<ContentFragmentView>

    /**
     * Created in setupViews and disposed in onDestroy. It holds the socket-event subscription.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * Bound to the looper of the thread that constructs the fragment. SearchTask posts onto it
     * from its Timer thread, and onDestroy removes anything still queued.
     */
    private val handler = Handler()

    var contentModelToOpen: ContentBaseModel? = null

    private var searchSubject: io.reactivex.subjects.PublishSubject<String>? = null
    /**
     * Last vertical offset reported by the app bar; 0 means it is fully expanded.
     */
    private var appBarOffset: Int = 0
    /**
     * Vertical scroll offset of rv_content. Together with appBarOffset it gates pull-to-refresh.
     */
    private var scrollOffset: Int = 0

    /**
     * Read from the arguments in setupViews, and -1 for detail instances. loadContentPage
     * force-unwraps it, so setupViews must run before any reload.
     */
    private var folderId: Int? = null

    /**
     * Free-content flag from the arguments, defaulting to -1. Every reload in this class passes it
     * on.
     */
    private var freeContentFlag: Int? = null

    /**
     * Stays -1 until setupViews reads the arguments. loadContentPage sends null to the presenter
     * while it is -1.
     */
    private var courseId: Int = -1

    /**
     * Replaced on every non-empty query change. Cancelling the previous timer drops its pending
     * SearchTask, so only the last text typed within 500 ms is searched.
     */
    private var searchTimer: Timer? = null

    /**
     * Created in setupViews with an empty list. showContent appends to it, and it is cleared only
     * by first-page loads or showError.
     */
    private var adapter: ContentAdapter? = null

    /**
     * Set in onAttach and cleared in onDestroy, so every use goes through a null-safe call.
     */
    private var listener: ContentActivityView? = null

    /**
     * Item waiting for storage permission before downloading; request code 72 resumes it.
     */
    private var pendingVideo: ContentBaseModel? = null

    /**
     * Item and test flag waiting for storage permission before playing; request code 73 resumes
     * them through playContent.
     */
    private var pendingModel: ContentBaseModel? = null
    private var pendingFlag: Boolean? = null

    /**
     * When true, showContent binds detailModel to the header instead of filling the list, and
     * setupSearch hides search.
     */
    private var detailView: Boolean = false

    /**
     * Mirrors the loadDefault of the last loadContentPage call, so the header video is rebound
     * only on first-page loads and not when a later page is appended.
     */
    private var refreshEnabled: Boolean = true

    /**
     * Download tracker taken from the application. It is also handed to the adapter and used by
     * startDownload and DownloadConfirmListener.
     */
    private var downloadManager: CourseDataSource? = null

    /**
     * Taken from PARAM_CONTENT_MODEL, which only newDetailInstance sets. showContent force-unwraps
     * it in detail mode.
     */
    private var detailModel: ContentBaseModel? = null


    /**
     * Called from onCreateView. The injection here is what initializes the lateinit presenter, so
     * nothing may use the presenter before this runs.
     */
    fun initViews(view: View) {
        setUnbinder(ButterKnife.bind(this, view))
        getActivityComponent().inject(this)
        presenter.attachView(this)
        initBaseViews(view as ViewGroup)
        // The cast throws if the application is not a ValmeraApplication; the tracker is handed
        // to the adapter in onViewCreated.
        downloadManager = (activity?.application as ValmeraApplication).downloadManager()
    }

    /**
     * The request codes match the ones this class starts: 69 and 70 come from startTest, 513 from
     * openTestStats and 71 from openVideo. With RESULT_OK, 6008 goes to hideProgress, which
     * reports a purchase to the listener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        println(requestCode)
        super.onActivityResult(requestCode, resultCode, data)
        // Both test screens trigger a first-page reload whatever their result code. The stats
        // screen (513) reloads only on RESULT_OK.
        if (requestCode == 69 || requestCode == 70) reloadAfterResult()
        else if (requestCode == 6008 && resultCode == Activity.RESULT_OK) {
            hideProgress()
        } else if (requestCode == 513 && resultCode == Activity.RESULT_OK) {
            reloadAfterResult()

        } else if (requestCode == 71) {
            // The player result always reloads the first page. The sampling sheet appears only
            // when the player returned RESULT_OK with the sampling flag set.
            loadContentPage(true, freeContentFlag ?: -1)
            if (resultCode == Activity.RESULT_OK && (data?.getBooleanExtra("PARAM_SAMPLING_ENABLED", false) == true)) {
                val samplingDuration = data?.getLongExtra("PARAM_SAMPLING_DURATION", 0)
                val message = formatDuration(samplingDuration)
                showSamplingSheet(message)
            }
        }
    }

    /**
     * A denial shows a toast. A grant replays the stored pending action, and if nothing is pending
     * it does nothing.
     */
    override fun onPermissionResult(requestCode: Int, granted: Boolean) {
        when (requestCode) {
            72 -> when {
                !granted -> showToast(getString(R.string.storage_permission_required_pdf_msg))
                pendingVideo != null -> adapter?.downloadFile(requireContext(), pendingVideo!!, this)
            }
            73 -> when {
                !granted -> showToast(getString(R.string.storage_permission_required_test_msg))
                pendingModel != null && pendingFlag != null -> playContent(pendingModel!!, pendingFlag!!)
            }
        }
    }

    /**
     * Refresh works only with the app bar fully expanded and the list at its top. For example, an
     * app bar offset of -40 or a list scrolled by 120 px disables it.
     */
    private fun updateSwipeEnabled() {
        swipe_refresh_layout.isEnabled = (appBarOffset == 0) && scrollOffset == 0
    }

    /**
     * Detail mode ignores model, which may then be null, and shows only the detailModel header.
     * Its scroll flags are set to 0 so that the header stays put. List mode appends the page to
     * the adapter; clearing happens earlier, in loadContentPage.
     */
    @SuppressLint("SetTextI18n")
    override fun showContent(model: GetBatchContentModel.BatchContentModel?) {
        if (detailView) {
            ll_no_content.visibility = View.GONE
            ll_top_video_view.visibility = View.VISIBLE
            ll_no_connection.visibility = View.GONE
            val params = ll_top_video_view.layoutParams
            if (params is AppBarLayout.LayoutParams) {
                params.scrollFlags = 0
            }
            if (detailView) bindTopVideo(detailModel!!)
        } else {
            if (model!!.contentList != null) adapter!!.addItems(model.contentList!!)
            // The count is taken after appending, so this branch means the whole list is empty.
            // The search bar is hidden only when no filter is active, so a search with no results
            // keeps the bar for clearing the query.
            if (adapter!!.itemCount < 1) {
                ll_no_content.visibility = View.VISIBLE
                ll_top_video_view.visibility = View.GONE
                ll_no_connection.visibility = View.GONE
                if (presenter.getSelectedFilter() == null) layout_search.visibility = View.GONE
                return
            } else {
                ll_no_content.visibility = View.GONE
                ll_no_connection.visibility = View.GONE


                // The header shows the first VIDEO item of this page, and only on unfiltered
                // first-page loads. For example, the items [folder, file, video A, video B] give
                // A.
                if (presenter.getSelectedFilter() == null && refreshEnabled) {
                    ll_top_video_view.visibility = View.GONE
                    var videoModel: ContentBaseModel? = null
                    for (item in model.contentList!!) {
                        if (item.type == AppConstants.ContentType.VIDEO.value) {
                            videoModel = item
                            break
                        }
                    }
                    if (videoModel != null && videoModel.type == AppConstants.ContentType.VIDEO.value) {
                        bindTopVideo(videoModel)
                    }
                }
            }
        }

        // Reached in detail mode and for non-empty lists; the empty-list branch returns before it.
        showPurchaseButton()
    }

    /**
     * The price is treated as hundredths: 49900 becomes 499.0, formatted with the currency symbol.
     * A missing listener or a price of 0 or less hides the bar, as does the listener asking to
     * hide it.
     */
    private fun showPurchaseButton() {
        if (listener?.shouldHidePurchase() == true) {
            ll_purchase?.visibility = View.GONE
            return
        }
        if ((listener?.getCoursePrice() ?: 0L) > 0) {
            ll_purchase.visibility = View.VISIBLE
            val price = listener?.getCoursePrice() ?: 0L
            btn_purchase.text =
                String.format(getString(R.string.buy_now_for), presenter.getDataManager().getCurrencySymbol(), (price / 100.0))
            btn_purchase.setOnClickListener(::onPurchaseClicked)
        } else ll_purchase?.visibility = View.GONE
    }

    /**
     * Starts the purchase flow through the listener. It also logs a checkout event, for students
     * only.
     */
    private fun onPurchaseClicked(view: View) {
        logCourseContentView()

        if (presenter.isStudent()) listener?.logEvent("fb_mobile_initiated_checkout", false)
    }

    /**
     * The event is posted before any gating. A locked item opens the purchase sheet unless the
     * purchase is confirmed true, so a null purchase state counts as not purchased. A playable
     * item with threshold text gets the threshold sheet instead of the video.
     */
    override fun onVideoClicked(model: ContentBaseModel) {

        presenter.postCourseEvent(courseId, model.id, model.type, folderId ?: -1)

        // Logs only when the purchase state is exactly false; null skips the log.
        if (isCoursePurchased() == false && ViewUtils.isNo(model.locked)) listener?.logEvent("viewed_course_free_video", false)

        if (isCoursePurchased() != true && ViewUtils.isYes(model.locked)) showPurchaseSheet()
        else {
            if (TextUtils.isEmpty(model.thresholdText)) openVideo(model)
            else showThresholdSheet()
        }
    }

    /**
     * Opens when the course is purchased or the item is not marked locked. A null url shows a
     * toast instead of starting the viewer.
     */
    override fun onFileClicked(model: ContentBaseModel) {
        presenter.postCourseEvent(courseId, model.id, model.type, folderId ?: -1)

        if (isCoursePurchased() == true || !ViewUtils.isYes(model.locked)) {
            if (presenter.isStudent()) AppConstants.trackStudentEvent(context, "File click student")
            if (model.url == null) {
                showToast(getString(R.string.couldnt_open_content))
            } else {
                startActivity(
                    Intent(context, PdfViewerActivity::class.java)
                        .putExtra("PARAM_DOC_URL", model.url).putExtra("PARAM_DOC_NAME", model.name)
                        .putExtra("PARAM_DOC_DESCRIPTION", model.description)
                )
            }
        } else showPurchaseSheet()
    }

    /**
     * The pending values are stored before the permission check, so the request-73 result can
     * replay the same call.
     */
    override fun onPlayRequested(model: ContentBaseModel, isTest: Boolean) {
        pendingModel = model
        pendingFlag = isTest
        when {
            hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> playContent(model, isTest)
            else -> {
                askPermissions(
                    73,
                    *presenter.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
            }
        }
    }

    override fun onContentViewed(contentBaseModel: ContentBaseModel) {
    }

    override fun getProgress(id: String): Int? = presenter.getProgress(id)

    /**
     * A folder's own id is sent in both the folder and content slots. Any other item sends the
     * current folderId as its folder.
     */
    override fun onContentItemClicked(contentBaseModel: ContentBaseModel) {
        if (contentBaseModel.type == AppConstants.ContentType.FOLDER.value) {
            presenter.logContentEvent(
                AnalyticsEvent.CONTENT_VIEW.getEventId(), courseId, ViewUtils.toIntValue(isCoursePurchased()),
                contentBaseModel.id, contentBaseModel.id, contentBaseModel.type, null, null
            )
        } else {
            presenter.logContentEvent(
                AnalyticsEvent.CONTENT_VIEW.getEventId(), courseId, ViewUtils.toIntValue(isCoursePurchased()),
                folderId, contentBaseModel.id, contentBaseModel.type, null, null
            )
        }
    }

    /**
     * The pending value is stored before the permission check, so request 72 can resume the
     * download through the adapter.
     */
    override fun onDownloadClicked(context: Context, contentBaseModel: ContentBaseModel) {
        pendingVideo = contentBaseModel
        when {
            hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> adapter?.downloadFile(
                context,
                contentBaseModel, this
            )
            else -> {
                askPermissions(
                    72,
                    *presenter.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
            }
        }
    }

    /**
     * The downloading flag reaches startDownload as deletingDownload, where true opens a
     * cancel-confirmation dialog.
     */
    override fun onDownloadRequested(model: ContentBaseModel, downloading: Boolean) {
        startDownload(model, downloading)
    }

    /**
     * model.name is force-unwrapped, so an item without a name throws here.
     */
    override fun onCheckoutRequested(model: ContentBaseModel) {
        presenter.postCourseEvent(courseId, model.id, model.type, folderId ?: -1)
        listener?.run {
            openCheckout(model.id, getCoursePrice() ?: 0L, courseId, model.name!!)
        }
    }

    /**
     * Unlike onVideoClicked, the lock check ignores purchase state: any item with locked equal to
     * YES opens the purchase sheet. The course event is posted for the locked and checkout
     * branches but not for the threshold sheet.
     */
    override fun onContentSelected(contentBaseModel: ContentBaseModel) {

        if (isCoursePurchased() != null && !isCoursePurchased()!! && ViewUtils.isNo(contentBaseModel.locked)) listener?.logEvent("viewed_course_free_video", false)

        if (contentBaseModel.locked == AppConstants.YesNo.YES.value) {
            presenter.postCourseEvent(courseId, contentBaseModel.id, contentBaseModel.type, folderId ?: -1)
            showPurchaseSheet()
        } else if (TextUtils.isEmpty(contentBaseModel.thresholdText)) {
            presenter.postCourseEvent(courseId, contentBaseModel.id, contentBaseModel.type, folderId ?: -1)
            listener?.run {
                openContentCheckout(
                    courseId,
                    contentBaseModel,
                    getCoursePrice() ?: 0L,
                    contentBaseModel.name!!
                )
            }
        } else {
            showThresholdSheet()
        }
    }

    private fun reloadAfterResult() {
        loadContentPage(true, freeContentFlag ?: -1)
    }

    /**
     * With loadDefault true, the adapter is cleared and the presenter offset is reset, so loading
     * restarts at the first page; with false, the next page is appended. refreshEnabled is set
     * before the load so that showContent knows whether to rebind the header.
     */
    fun loadContentPage(loadDefault: Boolean, freeContentFlag: Int) {
        if (::presenter.isInitialized) {
            presenter.run {
                refreshEnabled = loadDefault
                if (loadDefault) {
                    adapter?.let {
                        it.clear()
                        resetOffset()
                    }
                }
                loadContent(folderId!!, if (courseId == -1) null else courseId, freeContentFlag)
            }
        }
    }

    /**
     * A test request skips the lock check entirely. Otherwise an accessible item that is still
     * marked locked (purchased but locked) shows a toast with its scheduledMessage. For unlocked
     * tests, totalAttempts -1 starts the test if there is no score and opens the stats screen if
     * there is one. Otherwise, with a total of 3: 1 remaining means 1 < 3, so a tutor restarts the
     * test and a student sees the stats; 3 remaining starts the test.
     */
    private fun playContent(model: ContentBaseModel, isTest: Boolean) {
        presenter.postCourseEvent(courseId, model.id, model.type, folderId ?: -1)

        when {
            isTest -> startTest(model)
            isCoursePurchased() == true || !ViewUtils.isYes(model.locked) -> {
                if (ViewUtils.isYes(model.locked)) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.content_locked_temporarily_msg) + " " + model.scheduledMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    when (model.totalAttempts) {
                        -1 -> {
                            if (model.scoredMarks == null) startTest(model)
                            else openTestStats(model)
                        }
                        else ->
                            if (model.numberOfAttemptsRemaining < model.totalAttempts) {
                                if (presenter.isTutor()) startTest(model) else openTestStats(model)
                            } else startTest(model)
                    }
                }
            }
            else -> showPurchaseSheet()
        }
    }

    /**
     * A native test opens the instructions screen under code 69, any other opens the web view
     * under code 70, and both reload the list when they return.
     */
    private fun startTest(model: ContentBaseModel) {
        if (presenter.isStudent()) AppConstants.trackStudentEvent(context, "Test attempted OB")
        if (model.isTestNative == AppConstants.YesNo.YES.value) {
            startActivityForResult(
                Intent(context, InstructionsActivity::class.java)
                    .putExtra("PARAM_TEST_ID", model.testId)
                    .putExtra("PARAM_CMS_ACT", model.cmsAccessToken), 69
            )
        } else startActivityForResult(
            Intent(context, CMSWebviewActivity::class.java)
                .putExtra("PARAM_CMS_URL", model.testUrl), 70
        )
    }

    /**
     * Opened under code 513, so the list reloads only when this screen returns RESULT_OK. An
     * emblem that is not Parcelable is sent as null by the safe cast.
     */
    private fun openTestStats(model: ContentBaseModel) {
        startActivityForResult(
            Intent(context, StoreTestStatsActivity::class.java)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_BATCH_TEST_ID", model.testId)
                .putExtra("PARAM_CONTENT_ID", model.id)
                .putExtra("PARAM_TEST_NAME", model.name)
                .putExtra("PARAM_NO_OF_ATTEMPTS", model.numberOfAttemptsRemaining)
                .putExtra("IS_SUBJECTIVE_TEST", ViewUtils.isYes(model.typeOfTest))
                .putExtra("PARAM_EMBLEM", model.emblem as? Parcelable)
                .putExtra("PARAM_IS_TEST_NATIVE", model.isTestNative)
                .putExtra("PARAM_CMS_ACT", model.cmsAccessToken)
                .putExtra("PARAM_CMS_URL", model.testUrl), 513
        )
    }

    /**
     * YouTube videos open with startActivity, so their return triggers no reload. Other videos go
     * through the presenter and the player under code 71.
     */
    private fun openVideo(model: ContentBaseModel) {

        model.sourceType = CommonUtils.toSourceType(AppConstants.SourceType.COURSE.value)
        model.videoMaxCount?.run {
            if (this == -1) 0 else this
        }
        model.videoMaxDuration?.run {
            if (this == -1L) 0L else this
        }
        if (presenter.isTutor()) AppConstants.trackTutorEvent(context, "Video Clicked")
        else AppConstants.trackStudentEvent(context, "Video Clicked")

        if (presenter.isStudent()) AppConstants.trackStudentEvent(context, "Video play student")

        when (model.videoType) {
            MediaConstants.VideoType.YOUTUBE.type -> {
                startActivity(
                    Intent(context, PlayVideoActivity::class.java)
                        .putExtra("PARAM_SOURCE", "Course")
                        .putExtra("PARAM_SOURCE_ID", courseId.toString())
                        .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                        .putExtra("PARAM_VIDEO_ID", DateUtils2.getYoutubeVideoId(model.url))
                )
            }
            else -> {
                // A lastSeek equal to the full duration is reset to 0, so a finished video starts
                // again from the beginning.
                if (model.lastSeek != null && model.lastSeek == model.durationInMiliSecond) {
                    model.lastSeek = 0
                }

                model.courseId = courseId
                // The adapter position is passed along, or -1 when the model is not in the list.
                presenter.openContent(model, adapter?.indexOf(model) ?: -1)

                val intent = OnlineExoPlayerActivity.newIntent(
                    requireContext(),
                    model,
                    1
                )
                intent.putExtra("PARAM_SAMPLING_ENABLED", ViewUtils.isYes(model.isSamplingEnabled))
                intent.putExtra("PARAM_SAMPLING_DURATION", model.samplingDuration)
                startActivityForResult(intent, 71)
            }
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing folder or course id; only the free flag has an
     * explicit -1 default. The adapter must exist before refreshContent, because showContent
     * appends to it.
     */
    override fun setupViews(view: View) {
        folderId = requireArguments().getInt("PARAM_FOLDER_ID")
        courseId = requireArguments().getInt("PARAM_COURSE_ID")
        freeContentFlag = requireArguments().getInt("PARAM_IS_FREE_CONTENT", -1)
        detailView = arguments?.getBoolean("PARAM_IS_DETAIL_VIEW") ?: false
        searchSubject = io.reactivex.subjects.PublishSubject.create()
        disposables = CompositeDisposable()
        val bundle = arguments
        if (bundle != null && bundle.containsKey("PARAM_CONTENT_MODEL")) detailModel = bundle.getSerializable("PARAM_CONTENT_MODEL") as ContentBaseModel
        appBarLayout.addOnOffsetChangedListener(this)
        adapter = ContentAdapter(
            ArrayList(),
            this,
            isAdmin = presenter.isTutor(),
            courseId = courseId
        )
        rv_content.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_content.adapter = adapter
        adapter?.setDownloadTracker(downloadManager)
        rv_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    // The whole handler sits in a try block, which also covers the
                    // LinearLayoutManager cast and the adapter force-unwrap.
                    scrollOffset = rv_content.computeVerticalScrollOffset()
                    updateSwipeEnabled()
                    val lastVisibleItem: Int = (recyclerView.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()

                    // Pages when the last item is visible and no load is running. For example,
                    // with 20 items, a last visible index of 19 gives 19 + 1 == 20, so the next
                    // page loads.
                    if (lastVisibleItem + 1 == recyclerView.adapter!!.itemCount && !presenter.isLoading() && presenter.hasMoreContent()) {
                        val flag = freeContentFlag ?: -1
                        loadContentPage(false, flag)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        swipe_refresh_layout.setOnRefreshListener(::onRefreshRequested)
        // Events are observed on the main thread because the handlers redraw views or reload the
        // list.
        disposables?.run {
            add(
                (getApp() as ValmeraApplication).socketEvents
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ::onSocketEvent, ::logSocketError
                    )
            )
        }
        refreshContent()
        if (presenter.isTutor()) AppConstants.trackTutorEvent(context, "Content click tutor")
        else if (presenter.isStudent()) AppConstants.trackStudentEvent(context, "Content click student")
        layout_search.setOnClickListener(::onSearchLayoutClicked)
        searchTimer = Timer()
        setupSearch()
    }

    /**
     * Reuses the purchase-sheet layout. The close button is hidden and the buy button becomes
     * Done, which only dismisses the sheet.
     */
    private fun showThresholdSheet() {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(
            R.layout.layout_bottom_sheet_video_course_buy,
            null
        )
        val btnBuy = sheetView.findViewById<Button>(R.id.btn_purchase)
        val btnClose = sheetView.findViewById<View>(R.id.btn_go_back)
        val tvHeading = sheetView.findViewById<TextView>(R.id.title_tv)
        val tvDescription = sheetView.findViewById<TextView>(R.id.description_tv)
        tvHeading.text = resources.getString(R.string.video_restriction_title)
        tvDescription.text = resources.getString(R.string.video_restriction_text)
        btnClose.visibility = View.GONE
        btnBuy.text = resources.getString(R.string.done)
        btnBuy.setOnClickListener { view -> dismissDoneSheet(bottomSheetDialog, view) }
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()
    }

    private fun dismissDoneSheet(dialog: BottomSheetDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * The listener can redirect to a full purchase page instead of this sheet. The sheet's price
     * is divided by 100, as in showPurchaseButton.
     */
    private fun showPurchaseSheet() {
        if (listener != null && listener!!.shouldOpenPurchasePage()) {
            listener!!.openPurchasePage()
            return
        }

        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(
            R.layout.layout_bottom_sheet_video_course_buy,
            null
        )
        val btnBuy = sheetView.findViewById<Button>(R.id.btn_purchase)
        val btnClose = sheetView.findViewById<View>(R.id.btn_go_back)
        val priceText = String.format(
            getString(R.string.buy_now_price),
            presenter.getDataManager().getCurrencySymbol(),
            ((listener?.getCoursePrice() ?: 0L) / 100.0)
        )
        btnBuy.text = priceText
        btnBuy.setOnClickListener { view -> onBottomSheetBuyClicked(bottomSheetDialog, view) }
        btnClose.setOnClickListener { view ->
            onBottomSheetDismissClicked(
                bottomSheetDialog,
                view
            )
        }
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()
    }

    /**
     * Dismisses the sheet, then starts the purchase through the listener.
     */
    private fun onBottomSheetBuyClicked(bottomSheetDialog: BottomSheetDialog, view: View) {
        bottomSheetDialog.dismiss()
        logCourseContentView()
    }

    private fun onBottomSheetDismissClicked(bottomSheetDialog: BottomSheetDialog, view: View) {
        bottomSheetDialog.dismiss()
    }

    /**
     * Not shown when the listener asks to hide purchase. The formatted duration text fills the
     * sampling_locked string.
     */
    private fun showSamplingSheet(message: String) {
        if (listener != null && listener!!.shouldHidePurchase()) {
            return
        }
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(
            R.layout.layout_bottom_sheet_sampling_purchase,
            null
        )
        val btnClose = sheetView.findViewById<ImageView>(R.id.iv_close)
        val btnBuy = sheetView.findViewById<Button>(R.id.btn_purchase)
        val description = sheetView.findViewById<TextView>(R.id.tv_description)
        description.text = resources.getString(R.string.sampling_locked, message)
        btnClose.setOnClickListener { view -> dismissSamplingSheet(bottomSheetDialog, view) }
        btnBuy.text = resources.getString(R.string.buy_now_price, presenter.getDataManager().getCurrencySymbol(), ((listener?.getCoursePrice() ?: 0L) / 100.0))
        btnBuy.setOnClickListener { view -> onSamplingBuyClicked(bottomSheetDialog, view) }
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()
    }

    private fun dismissSamplingSheet(dialog: BottomSheetDialog, view: View) {
        dialog.dismiss()
    }

    private fun onSamplingBuyClicked(bottomSheetDialog: BottomSheetDialog, view: View) {
        bottomSheetDialog.dismiss()
        logCourseContentView()
    }

    /**
     * Splits the helper's output on ':' and keeps only the non-"0" parts. For example, "2:30"
     * gives minutes plus seconds, "0:45" gives only seconds and "3:0" gives only minutes. A null
     * duration returns an empty string.
     */
    private fun formatDuration(duration: Long?): String {
        var durationText = ""
        duration?.let {
            val minuteSecondProper = DateUtils2.getMillisToMinuteSeconds(duration, 1)
            val values = minuteSecondProper.split(":")
            durationText =
                if (!values[0].equals("0", ignoreCase = true)) String.format(getString(R.string.minutes), values[0])
                else ""
            if (values.size > 1 && !values[1].equals("0", ignoreCase = true)) {
                durationText += String.format(getString(R.string.seconds), values[1])
            }
        }
        return durationText
    }

    /**
     * Notifies the listener that the course was purchased and tracks that event. It is reached
     * from the 6008 activity result.
     */
    override fun hideProgress() {
        listener?.onCoursePurchased()
        AppConstants.trackStudentEvent(context, "Course purchased")
    }

    /**
     * The null check covers presenter callbacks that arrive after the view is gone.
     */
    override fun showRefreshing() {
        if (this.swipe_refresh_layout != null) {
            swipe_refresh_layout.isRefreshing = true
        }
    }

    override fun hideRefreshing() {
        if (this.swipe_refresh_layout != null) {
            swipe_refresh_layout.isRefreshing = false
        }
    }

    /**
     * Clears the list and hides both the header and the empty state, leaving only the
     * connection-error message.
     */
    override fun showError(message: String) {
        adapter?.clear()
        ll_top_video_view.visibility = View.GONE
        ll_no_content.visibility = View.GONE
        ll_no_connection.visibility = View.VISIBLE
        tv_no_connection_msg.text = message
    }

    /**
     * The host must implement ContentActivityView; any other host throws here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is ContentActivityView) context
        else throw RuntimeException("$context must implement ContentAdapter.ContentListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_content, container, false)
        initViews(view)
        return view
    }

    /**
     * The Handler cleanup stops a queued SearchTask runnable from reloading after destruction.
     * Disposing stops socket events from reaching the views.
     */
    override fun onDestroy() {
        presenter.detachView()
        listener = null
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        disposables?.dispose()
    }

    /**
     * Each app bar offset change updates the shared offset and re-evaluates pull-to-refresh.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        appBarOffset = verticalOffset
        updateSwipeEnabled()
    }

    /**
     * Detail instances hide search entirely.
     */
    private fun setupSearch() {
        if (detailView) {
            layout_search.visibility = View.GONE
            return
        }
        val searchPlate = search_view.findViewById<View>(androidx.appcompat.R.id.search_plate)
        searchPlate.setBackgroundColor(resources.getColor(R.color.white))
        search_view.setOnSearchClickListener(::onSearchOpened)
        search_view.setOnCloseListener(::onSearchClosed)
        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextChange(newText: String): Boolean {
                // An empty query clears the filter and reloads only while the search view has a
                // non-zero width. A zero width skips the reload.
                if (TextUtils.isEmpty(newText)) {
                    if (search_view.width > 0) {
                        presenter.setSelectedFilter(null)
                        loadContentPage(true, freeContentFlag ?: -1)
                    }
                } else {
                    // Debounce: typing "alg" quickly cancels the timers for "a" and "al", so only
                    // one search runs, 500 ms after the last key.
                    searchTimer?.cancel()
                    searchTimer = Timer().apply {
                        schedule(SearchTask(this@ContentFragment, newText), 500L)
                    }
                }
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submission to the SearchView's default handling;
                // searching happens only on text change.
                return false
            }
        })
    }

    private fun logSocketError(throwable: Throwable) {
        Log.d("sdf", throwable.message.toString())
    }

    /**
     * A DownloadSocketEvent with an id redraws the list. A DownloadUpdateSocketEvent for a
     * deletion reloads from the first page, and any other update redraws. Other event types are
     * ignored.
     */
    private fun onSocketEvent(event: BaseSocketEvent) {
        when (event) {
            is DownloadSocketEvent -> {
                if (event.id != null) {
                    adapter?.notifyDataSetChanged()
                }
            }
            is DownloadUpdateSocketEvent -> {
                if (event.isDeleted) {
                    try {
                        refreshContent()
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    }
                } else {
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The spinner is hidden straight away; showRefreshing and hideRefreshing from the presenter
     * drive it after that.
     */
    private fun onRefreshRequested() {
        loadContentPage(true, freeContentFlag ?: -1)
        swipe_refresh_layout.isRefreshing = false
    }

    private fun onSearchClosed(): Boolean {
        tv_search.visibility = View.VISIBLE
        return false
    }

    private fun onSearchOpened(view: View) {
        tv_search.visibility = View.GONE
    }

    /**
     * Expands the search view when the surrounding layout is tapped while it is collapsed, hiding
     * the hint text.
     */
    private fun onSearchLayoutClicked(view: View) {
        if (search_view.isIconified) {
            tv_search.visibility = View.GONE
            search_view.isIconified = false
        }
    }

    /**
     * Reloads the first page and marks the base fragment as loading.
     */
    override fun refreshContent() {
        loadContentPage(true, freeContentFlag ?: -1)
        setLoadingState(true)
    }

    /**
     * The application's secured-download value and mode are set before any branch. Each branch
     * checks whether the tracker has the file and what status the presenter holds. Not downloaded
     * with status -1: the record is replaced and the download starts. Downloaded with status -1:
     * the model is saved with status 3 and nothing is downloaded. Not downloaded with status 3:
     * the record is replaced and the download starts again. Status 0: the record is saved and the
     * download starts. Any other combination does nothing.
     */
    override fun startDownload(contentBaseModel: ContentBaseModel, deletingDownload: Boolean) {
        val application = (activity?.application as ValmeraApplication)
        val factory = application.buildRenderersFactory(true)

        (getApp() as ValmeraApplication).setSecuredDownloads(contentBaseModel.securedDownloads ?: -1)
        (getApp() as ValmeraApplication).setDownloadMode(2)
        val videoId = contentBaseModel.id
        if (deletingDownload) {
            // With deletingDownload true, nothing changes until the user confirms;
            // DownloadConfirmListener then calls download with its flag set to true.
            val confirmDialog = ConfirmDialog.newInstance(
                getString(R.string.no), getString(R.string.yes),
                getString(R.string.are_you_sure_wanna_cancel_offline_download), null
            )
            confirmDialog.setListener(DownloadConfirmListener(confirmDialog, this, videoId, contentBaseModel, factory, true))
            confirmDialog.show(childFragmentManager, "DD")
            return
        } else if ((downloadManager != null && !downloadManager!!.isDownloaded(Uri.parse(contentBaseModel.url))) && presenter.getDownloadStatus(videoId.toString()) == -1) {
            presenter.removeDownload(videoId.toString())
            presenter.saveDownload(contentBaseModel, courseId)
            downloadManager?.download(
                childFragmentManager, contentBaseModel.name,
                Uri.parse(contentBaseModel.url), ".m3u8", factory,
                false, contentBaseModel.host
            )
            return
        } else if (downloadManager != null && downloadManager!!.isDownloaded(Uri.parse(contentBaseModel.url)) && presenter.getDownloadStatus(
                videoId.toString()
            ) == -1
        ) {
            contentBaseModel.status = 3
            presenter.saveDownload(contentBaseModel, courseId)
            return
        } else if ((downloadManager != null && !downloadManager!!.isDownloaded(Uri.parse(contentBaseModel.url))) && presenter.getDownloadStatus(
                videoId.toString()
            ) == 3
        ) {
            presenter.removeDownload(videoId.toString())
            presenter.saveDownload(contentBaseModel, courseId)
            downloadManager?.download(
                childFragmentManager, contentBaseModel.name,
                Uri.parse(contentBaseModel.url), ".m3u8", factory,
                false, contentBaseModel.host
            )
            return
        } else if (presenter.getDownloadStatus(videoId.toString()) == 0) {
            presenter.saveDownload(contentBaseModel, courseId)
            downloadManager?.download(
                childFragmentManager, contentBaseModel.name,
                Uri.parse(contentBaseModel.url), ".m3u8", factory,
                false, contentBaseModel.host
            )
            return
        }
    }


    /**
     * A nested class that holds the fragment explicitly, so it can reach the presenter and the
     * tracker. On confirm it removes the stored record before calling download, then dismisses the
     * dialog.
     */
    class DownloadConfirmListener(
        private val dialog: ConfirmDialog, private val fragment: ContentFragment,
        private val id: Int,
        private val model: ContentBaseModel,
        private val factory: RenderersFactory?,
        private val flag: Boolean
    ) : ConfirmListener {
        override fun onConfirm() {
            fragment.presenter.removeDownload(id.toString())
            fragment.downloadManager?.download(
                fragment.childFragmentManager, model.name,
                Uri.parse(model.url), ".m3u8", factory,
                flag, model.host
            )
            dialog.dismiss()
        }

        override fun onCancel() {
            dialog.dismiss()
        }

    }

    /**
     * Fills the header card from one item. Emblem and tag colors come from the item's strings. A
     * description longer than 200 trimmed characters is truncated with a toggle link.
     */
    private fun bindTopVideo(model: ContentBaseModel) {
        ll_top_video_view.visibility = View.VISIBLE

        CommonUtils.loadImage(
            iv_thumbnail,
            model.thumbnailUrl,
            R.drawable.course_placeholder
        )
        tv_title.text = model.name
        if (model.emblem != null && !TextUtils.isEmpty(model.emblem?.text)) {
            val videoTag1View = tv_tag1 as TextView
            videoTag1View.visibility = View.VISIBLE
            videoTag1View.text = model.emblem?.text
            if (!TextUtils.isEmpty(model.emblem?.color)) videoTag1View.setTextColor(Color.parseColor(model.emblem?.color))
            if (!TextUtils.isEmpty(model.emblem?.bgColor)) videoTag1View.setBackgroundColor(Color.parseColor(model.emblem?.bgColor))
        } else tv_tag1.visibility = View.GONE
        if (model.tag != null && !TextUtils.isEmpty(model.tag?.text)) {
            val tag_tv_view = tv_tag2

            tag_tv_view.visibility = View.VISIBLE
            tag_tv_view.text = model.tag?.text
            if (!TextUtils.isEmpty(model.tag?.color)) tag_tv_view.setTextColor(
                Color.parseColor(
                    model.tag?.color
                )
            )
            if (!TextUtils.isEmpty(model.tag?.bgColor)) tag_tv_view.setBackgroundColor(
                Color.parseColor(
                    model.tag?.bgColor
                )
            )
        } else {
            tv_tag2.visibility = View.GONE
        }
        if (TextUtils.isEmpty(model.description)) tv_description.visibility =
            View.GONE else {
            val decription = model.description
            val descLength = decription!!.trim().length
            if (descLength > 200) {
                showTruncatedDescription(decription)
            } else tv_description.text = decription
        }
        // The header uses !isNo, so an item whose locked value is neither yes nor no also shows
        // Buy unless the purchase is confirmed.
        if (isCoursePurchased() != true && !ViewUtils.isNo(model.locked)) {
            iv_play.visibility = View.GONE
            tv_play_buy.text = getString(R.string.buy_course)
            ll_play_buy.setOnClickListener { onBuyClicked(it) }
        } else {
            iv_play.visibility = View.VISIBLE
            tv_play_buy.text = getString(R.string.play_video)
            ll_play_buy.setOnClickListener { onPlayClicked(model, it) }
        }
        ll_views_remaining.visibility = View.GONE
        ll_duration_remaining.visibility = View.GONE
        tv_threshold.visibility = View.GONE
        pb_view_progress.visibility = View.GONE
        // Threshold text takes precedence over the view-count and duration-remaining rows;
        // unparseable colors fall back to #E5E5E5.
        if (!TextUtils.isEmpty(model.thresholdText)) {
            tv_threshold.visibility = View.VISIBLE
            tv_threshold.text = model.thresholdText
            if (!TextUtils.isEmpty(model.thresholdColor)) {
                try {
                    tv_threshold.setTextColor(Color.parseColor(model.thresholdColor))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            if (model.videoMaxCount != null && model.videoMaxCount != -1 && !TextUtils.isEmpty(model.videoCountKey)) {
                ll_views_remaining.visibility = View.VISIBLE
                tv_views_remaining.text = model.videoCountKey
                try {
                    tv_views_remaining.setTextColor(Color.parseColor(model.videoCountColor))
                } catch (e: Exception) {
                    tv_views_remaining.setTextColor(Color.parseColor("#E5E5E5"))
                    e.printStackTrace()
                }
            }
            if (model.videoMaxDuration != null && model.videoMaxDuration != -1L && !TextUtils.isEmpty(model.videoDurationKey)) {
                ll_duration_remaining.visibility = View.VISIBLE
                tv_duration_remaining.text = model.videoDurationKey
                try {
                    tv_duration_remaining.setTextColor(Color.parseColor(model.videoDurationColor))
                } catch (e: Exception) {
                    tv_duration_remaining.setTextColor(Color.parseColor("#E5E5E5"))
                    e.printStackTrace()
                }
            }
        }
        val watchedDuration = model.lastSeek
        if (watchedDuration != null) {
            val duration = ErrorLogger.toMillis(model.duration)
            // The progress bar appears only when the saved position is strictly inside the video.
            // For example, 30000 ms of 120000 ms gives 25.
            if (watchedDuration in 1L until duration) {
                val progress = (watchedDuration.toFloat() / duration.toFloat()) * 100
                pb_view_progress.visibility = View.VISIBLE
                pb_view_progress.progress = progress.toInt()
            }
        }
    }

    /**
     * Playback needs empty threshold text; otherwise the threshold sheet is shown. The
     * content-view event is logged after the player starts.
     */
    private fun onPlayClicked(model: ContentBaseModel, view: View) {
        if (TextUtils.isEmpty(model.thresholdText)) {
            openVideo(model)
            presenter.logContentEvent(
                AnalyticsEvent.CONTENT_VIEW.getEventId(), courseId, ViewUtils.toIntValue(isCoursePurchased()),
                folderId, model.id, model.type, null, null
            )
        } else showThresholdSheet()
    }

    private fun onBuyClicked(it: View?) {
        logCourseContentView()
    }

    /**
     * Requires a trimmed length above 200, which bindTopVideo ensures before calling; otherwise
     * substring throws. The span covers only the link label, and LinkMovementMethod is what lets
     * it receive taps.
     */
    private fun showTruncatedDescription(description: String) {
        val link = getString(R.string.read_more)
        val fullDesc = description.trim().substring(0, 200) + link
        val content = SpannableString(fullDesc)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showFullDescription(description)
            }

            @SuppressLint("ResourceAsColor")
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(requireContext(), R.color.blue_1E88F5)
            }
        }
        content.setSpan(clickableSpan, fullDesc.length - link.length, fullDesc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_description.text = content
        tv_description.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Shows the untrimmed text plus the read-less label, whose span switches back to the truncated
     * form.
     */
    private fun showFullDescription(description: String) {
        val link = getString(R.string.read_less)
        val fullDesc = description + link
        val content = SpannableString(fullDesc)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showTruncatedDescription(description)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(requireContext(), R.color.blue_1E88F5)
            }
        }
        content.setSpan(clickableSpan, fullDesc.length - link.length, fullDesc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_description.text = content
        tv_description.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Returns null when no listener is attached. Callers compare with == false or != true, so null
     * lands on different branches.
     */
    fun isCoursePurchased(): Boolean? {
        return listener?.isCoursePurchased()
    }

    /**
     * Starts the purchase through the listener with the source "course_content".
     */
    private fun logCourseContentView() {
        listener?.startPurchase("course_content", false)
    }

    /**
     * Lets SearchTask reuse the fragment's flag when it reloads.
     */
    fun getFreeContentFlag(): Int? {
        return freeContentFlag
    }

    /**
     * Exposes the Handler so that SearchTask can run its reload on that Handler's thread.
     */
    fun getHandler(): Handler {
        return handler
    }

    companion object {
        /**
         * List-mode instance, with the free-content flag defaulting to -1.
         */
        fun newInstance(folderId: Int, courseId: Int, isFreeContent: Int = -1): ContentFragment {
            val bundle = Bundle()
            bundle.putInt("PARAM_FOLDER_ID", folderId)
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putInt("PARAM_IS_FREE_CONTENT", isFreeContent)
            val fragment = ContentFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Detail instance: folder -1 plus the serialized model, which showContent binds in place
         * of the list.
         */
        fun newDetailInstance(courseId: Int, contentModel: ContentBaseModel?): ContentFragment {
            val bundle = Bundle()
            bundle.putBoolean("PARAM_IS_DETAIL_VIEW", true)
            bundle.putInt("PARAM_FOLDER_ID", -1)
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putBoolean("PARAM_IS_DETAIL_VIEW", true)
            bundle.putSerializable(
                "PARAM_CONTENT_MODEL",
                contentModel
            )
            val fragment = ContentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
