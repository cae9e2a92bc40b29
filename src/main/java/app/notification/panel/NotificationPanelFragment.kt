/*
 * Shows one tab of notifications (scheduled, received or sent) in a paged RecyclerView backed by
 * NotificationAdapter, with the tab chosen by the string stored under PARAM_TYPE_VIEW.
 * onCreateView injects and attaches the presenter, and setupViews sets up the empty state for the
 * type and requests the first page. The presenter then calls back through NotificationView methods
 * such as onNotificationsLoaded, showRefreshing and refreshList. Scrolling to the last item, swipe
 * refresh, returning from the detail screen and marking as read all call
 * presenter.loadNotifications, with isRefresh true when the list must be cleared first.
 */
package app.notification.panel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.viewmodel.BaseFragment
import app.data.AnalyticsTracker
import app.utils.AppConstants
import app.utils.DeeplinkNavigator.DeeplinkRouter
import co.valmera.app.R.id as ViewIds
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.notifications.NotificationResponseModel
import co.valmera.app.ui.common.notifications.details.NotificationDetailActivity
import co.khal.huvon.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale
import javax.inject.Inject

class NotificationPanelFragment : BaseFragment(), NotificationView, NotificationAdapter.NotificationItemListener {

    /**
     * Set from the fragment arguments in setupViews. The values "SCHEDULED", "RECEIVED" and "SENT"
     * select the empty-state content and the click behaviour, and only "RECEIVED" uses the unread
     * and mark-as-read controls.
     */
    private var notificationType: String? = null
    private var adapter: NotificationAdapter? = null
    /**
     * Unread count from the latest response that had a non-empty page; markAllAsRead acts only
     * while it is above zero.
     */
    private var unreadCount = 0
    /**
     * First help video of the notification-center type, kept once found; openHelpVideo does
     * nothing while it is null.
     */
    private var helpVideo: HelpVideoData? = null
    @Inject
    lateinit var presenter: NotificationPresenter<NotificationView>

    /**
     * Assigned in onAttach from the host context, which must implement ScheduledCountListener.
     */
    private var listener: ScheduledCountListener? = null

    interface ScheduledCountListener {
        fun onScheduledCountChanged(scheduledCount: Int?)
    }

    companion object {
        private const val PARAM_TYPE_VIEW = "PARAM_TYPE_VIEW"
    }

    /**
     * Stores typeView under PARAM_TYPE_VIEW so setupViews can read it back with requireArguments;
     * a fragment created without it gets a null notificationType.
     */
    fun newInstance(typeView: String): NotificationPanelFragment {
        val fragment = NotificationPanelFragment()
        val bundle = Bundle()
        bundle.putString(PARAM_TYPE_VIEW, typeView)
        fragment.arguments = bundle
        return fragment
    }

    fun getCurrentType(): String? = notificationType

    /**
     * Must run before any presenter use, because presenter is lateinit and is filled by this
     * injection; onCreateView calls it right after inflating.
     */
    fun initPresenter(view: View) {
        activityComponent!!.inject(this)
        presenter.attachView(this)
    }

    fun setupHelpVideos() {
        val videos = presenter.getHelpVideos()
        // When getHelpVideos returns null, none of this runs, so the help layout keeps its
        // inflated visibility and gets no click listener.
        videos?.let { videosArray ->
            //filter to get type
            for (video in videosArray) {
                if (video?.type == AppConstants.HelpVideoType.NOTIFICATION_CENTER.value) {
                    helpVideo = video
                    break
                }
            }
            // The help entry is shown only when a matching video exists and the presenter allows
            // it; otherwise it is hidden.
            if (helpVideo != null && presenter.shouldShowHelpVideo()) {
                requireView().findViewById<View>(ViewIds.ll_help_videos_center).visibility = View.VISIBLE
                view?.findViewById<View>(ViewIds.ll_help_videos_center)?.findViewById<TextView>(R.id.tv_help_text)?.apply {
                    text = helpVideo?.buttonText
                }
            } else
                requireView().findViewById<View>(ViewIds.ll_help_videos_center).visibility = View.GONE

            // The listener is set in both cases; openHelpVideo returns early when no video was
            // found.
            requireView().findViewById<View>(ViewIds.ll_help_videos_center).setOnClickListener {
                openHelpVideo(it)
            }
        }
    }

    /**
     * notificationType and _id are force-unwrapped, so a click before setupViews or on an item
     * without an id throws.
     */
    override fun onNotificationClick(notificationData: NotificationResponseModel.NotificationData) {
        val data = HashMap<String, Any>()
        data["notificationType"] = notificationType!!
        data["notificationTitle"] = notificationData.type.toString()
        data["notificationId"] = notificationData._id!!

        // Scheduled and sent items open the detail screen with request code 101, which
        // onActivityResult watches for; received items are marked read and may follow a deeplink
        // instead.
        when (notificationType) {
            "SCHEDULED" -> {
                val intent = Intent(activity, NotificationDetailActivity::class.java)
                intent.run {
                    putExtra("PARAM_TYPE", notificationType)
                    putExtra("PARAM_NOTIFICATION_DATA", notificationData)
                }
                startActivityForResult(intent, 101)
            }
            "SENT" -> {
                val intent = Intent(activity, NotificationDetailActivity::class.java)
                intent.run {
                    putExtra("PARAM_TYPE", notificationType)
                    putExtra("PARAM_NOTIFICATION_DATA", notificationData)
                }
                startActivityForResult(intent, 101)
            }
            "RECEIVED" -> {
                // Only unread items (isRead 0) are marked. The reload runs 1000 ms later as a
                // refresh, replacing the list so the item shows as read.
                if (notificationData.isRead == 0) {
                    //mark as read
                    presenter.markAsRead(notificationData._id)
                    Handler().postDelayed({
                        reloadNotifications()
                    }, 1000)
                }
                // The deeplink field holds JSON that Gson parses into a DeeplinkModel; malformed
                // JSON throws and is recorded to Crashlytics instead of ending the click.
                if (!notificationData.deeplink.isNullOrEmpty()) {
                    try {
                        val type = object : TypeToken<DeeplinkModel>() {}.type
                        val deeplinkModel: DeeplinkModel? = Gson().fromJson(notificationData.deeplink, type)
                        if (deeplinkModel != null) {
                            data["isDeeplink"] = true
                            DeeplinkRouter.openDeeplink(requireContext(), deeplinkModel, presenter.getCurrentPage())
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }
    }

    private fun reloadNotifications() {
        presenter.loadNotifications(true, getCurrentType())
    }

    /**
     * Called by the presenter with each page. The scheduled count goes to the host whenever a
     * response arrives, and setLoading(false) lets the scroll listener request the next page. A
     * refresh clears the adapter before the new items are added; otherwise items are appended. The
     * unread texts change only for "RECEIVED" and only when the page is non-empty, so an empty
     * later page leaves the previous count shown.
     */
    @SuppressLint("SetTextI18n")
    override fun onNotificationsLoaded(isRefresh: Boolean, responseData: NotificationResponseModel.NotificationResponse?) {
        try {
            val notificationList = responseData?.notificationResponseList
            responseData?.apply {
                listener?.onScheduledCountChanged(scheduledCount)
            }
            //reset and update params
            presenter.setLoading(false)

            if (isRefresh) {
                adapter?.clearItems()
            }
            notificationList?.let { notifications ->
                adapter?.addItems(notifications)
                if (notifications.size > 0) {
                    responseData?.let {
                        unreadCount = it.unreadCount
                        if (unreadCount > 0) {
                            if (notificationType == "RECEIVED") {
                                requireView().findViewById<TextView>(ViewIds.text_notification_count).text = resources.getQuantityString(R.plurals.x_new_notifications, it.unreadCount, it.unreadCount)
                                requireView().findViewById<TextView>(ViewIds.text_mark_as_read).text = context?.getText(R.string.mark_all_as_read_string)
                            }
                        } else {
                            if (notificationType == "RECEIVED") {
                                requireView().findViewById<TextView>(ViewIds.text_notification_count).text = context?.getText(R.string.no_new_notifications_string)
                                requireView().findViewById<TextView>(ViewIds.text_mark_as_read).text = context?.getText(R.string.all_read_string)
                            }
                        }
                    }

                }
                // The elvis operator binds tighter than the comparison, so this reads (itemCount
                // ?: 0) > 0 and a missing adapter counts as empty.
                if (adapter?.itemCount ?: 0 > 0) {
                    if (notificationType == "RECEIVED") {
                        requireView().findViewById<LinearLayout>(ViewIds.ll_mar).visibility = View.VISIBLE
                    }
                }
            }
            // Update empty state
            when (notificationType) {
                "RECEIVED" -> updateEmptyState(1)
                else -> updateEmptyState(2)
            }

        } catch (_: Exception) {
        }
    }
    /**
     * Reads the type and fills the empty-state image and texts for it, then requests the first
     * page and builds the adapter. It calls requireView, so it needs the view returned by
     * onCreateView.
     */
    override fun setupViews(view: View) {
        requireView().findViewById<LinearLayout>(ViewIds.ll_empty_state).visibility = View.GONE
        notificationType = requireArguments().getString(PARAM_TYPE_VIEW)

        when (notificationType) {
            "SCHEDULED" -> {
                requireView().findViewById<ImageView>(ViewIds.iv_empty).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_paper_plane))
                requireView().findViewById<TextView>(ViewIds.tv_empty_title).text = context?.getText(R.string.notification_empty_title_SCHEDULED)
                requireView().findViewById<TextView>(ViewIds.tv_empty_description).text = context?.getText(R.string.notification_empty_text_SCHEDULED)
            }
            "RECEIVED" -> {
                requireView().findViewById<ImageView>(ViewIds.iv_empty).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_alarm))
                requireView().findViewById<TextView>(ViewIds.tv_empty_title).text = context?.getText(R.string.notification_empty_title_RECEIVED)
                requireView().findViewById<TextView>(ViewIds.tv_empty_description).text = context?.getText(R.string.notification_empty_text_RECEIVED)
                // Starts with the no-new text; onNotificationsLoaded replaces it once a non-empty
                // page reports unread items.
                requireView().findViewById<TextView>(ViewIds.text_notification_count).text = context?.getText(R.string.no_new_notifications_string)
                requireView().findViewById<TextView>(ViewIds.text_mark_as_read).setOnClickListener {
                    markAllAsRead(it)
                }
            }
            "SENT" -> {
                requireView().findViewById<ImageView>(ViewIds.iv_empty).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_paper_plane))
                requireView().findViewById<TextView>(ViewIds.tv_empty_title).text = context?.getText(R.string.notification_empty_title_SENT)
                requireView().findViewById<TextView>(ViewIds.tv_empty_description).text = context?.getText(R.string.notification_empty_text_SENT)
            }
        }

        setupHelpVideos()
        // The first load passes the type as later loads through getCurrentType do, so the
        // presenter receives one spelling.
        presenter.loadNotifications(false, notificationType)
        val context = requireContext()
        // The adapter starts on an empty list that onNotificationsLoaded fills through addItems.
        val list = ArrayList<NotificationResponseModel.NotificationData>()
        adapter = NotificationAdapter(context, list, notificationType, this)
        requireView().findViewById<RecyclerView>(ViewIds.rv_notification).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            this.adapter = this@NotificationPanelFragment.adapter
        }
        // Adding Scroll Listener
        requireView().findViewById<RecyclerView>(ViewIds.rv_notification).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
                // Requests the next page when the last item becomes visible. For example, with 20
                // items and last visible position 19, 19 + 1 == 20, so the request goes out if no
                // load is running and the presenter reports more data. A null adapter count never
                // equals an Int, so nothing is requested then.
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = requireView().findViewById<RecyclerView>(ViewIds.rv_notification).adapter?.itemCount
                if (totalItemCount == lastVisiblePosition + 1 && !presenter.isLoading() && presenter.hasMoreData()) {
                    presenter.loadNotifications(false, getCurrentType())
                }
            }
        })

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.notification_swipe_refresh_layout).setOnRefreshListener { onSwipeRefresh() }

    }

    private fun openHelpVideo(view: View?) {
        helpVideo?.let { video ->
            activity?.let { DeeplinkRouter.openHelpVideo(it, video) }
        }
    }

    /**
     * The analytics event is sent on every tap; isValidAction is added only when unread items
     * existed and the mark-all request was started.
     */
    private fun markAllAsRead(view: View?) {
        val data = HashMap<String, Any>()

        if (unreadCount > 0) {
            data["isValidAction"] = true
            // Pagination is reset and the spinner is shown before the request, so the reloaded
            // list starts from the first page.
            presenter.resetPagination()
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.notification_swipe_refresh_layout).isRefreshing = true
            presenter.markAllAsRead(getCurrentType())
        }

        AnalyticsTracker.trackEvent(requireActivity(), data)
    }

    /**
     * Clears the spinner right after requesting the refresh; during the load the presenter drives
     * it through showRefreshing and hideRefreshing.
     */
    private fun onSwipeRefresh() {
        presenter.loadNotifications(true, getCurrentType())
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.notification_swipe_refresh_layout).isRefreshing = false
    }

    /**
     * Both refresh callbacks do nothing when the fragment has no view or the swipe layout is
     * absent. They change isRefreshing only when it differs from the target state.
     */
    override fun showRefreshing() {
        view?.let {
            if (it.findViewById<SwipeRefreshLayout>(ViewIds.notification_swipe_refresh_layout) != null) {
                if (it.findViewById<SwipeRefreshLayout>(ViewIds.notification_swipe_refresh_layout).isRefreshing == false) {
                    it.findViewById<SwipeRefreshLayout>(ViewIds.notification_swipe_refresh_layout).isRefreshing = true
                }
            }
        }
    }

    override fun hideRefreshing() {
        view?.let {
            if (it.findViewById<SwipeRefreshLayout>(ViewIds.notification_swipe_refresh_layout) != null) {
                if (it.findViewById<SwipeRefreshLayout>(ViewIds.notification_swipe_refresh_layout).isRefreshing == true) {
                    it.findViewById<SwipeRefreshLayout>(ViewIds.notification_swipe_refresh_layout).isRefreshing = false
                }
            }
        }
    }

    /**
     * Updates the empty state from the adapter item count after notifying the adapter.
     */
    override fun refreshList() {
        // The notify call and the empty-state update run only when the view, the RecyclerView and
        // the empty-state layout all exist.
        view?.let {
            if (it.findViewById<RecyclerView>(ViewIds.rv_notification) != null) {
                if (it.findViewById<LinearLayout>(ViewIds.ll_empty_state) != null) {
                    it.findViewById<RecyclerView>(ViewIds.rv_notification).adapter!!.notifyDataSetChanged()
                    when (notificationType) {
                        "RECEIVED" -> updateEmptyState(1)
                        else -> updateEmptyState(2)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the detail screen under request code 101 triggers a refreshing
        // reload of the current type.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            presenter.loadNotifications(true, notificationType)
        }
    }
    /**
     * Throws RuntimeException when the host context does not implement ScheduledCountListener, so
     * the fragment attaches only to such hosts.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NotificationPanelFragment.ScheduledCountListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification_panel, container, false).apply {
            initPresenter(this)
        }

    }




    /**
     * Shows the empty state when the adapter holds fewer than expectedCount items and hides it
     * otherwise; for "RECEIVED", the ll_mar layout gets the opposite visibility. Callers pass 1
     * for "RECEIVED" and 2 otherwise, so a sent list with one item gives 1 < 2 and shows the empty
     * state. The adapter is force-unwrapped, so setupViews must have built it first.
     */
    fun updateEmptyState(expectedCount: Int) {
        if (adapter!!.itemCount < expectedCount) {
            requireView().findViewById<LinearLayout>(ViewIds.ll_empty_state).visibility = View.VISIBLE
            if (notificationType == "RECEIVED") {
                requireView().findViewById<LinearLayout>(ViewIds.ll_mar).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.ll_empty_state).visibility = View.GONE
            if (notificationType == "RECEIVED") {
                requireView().findViewById<LinearLayout>(ViewIds.ll_mar).visibility = View.VISIBLE
            }
        }
    }


}
