/*
 * Runs the student's side of a live class. onCreate feeds the deeplink's extras into
 * LiveSessionViewModel, binds its LiveData to the screen, subscribes to the chat's event bus and
 * then calls openSession. The existing session's stream key opens the chat through joinChat, and
 * the HMS join token enters the video room through joinRoom, with this activity as the
 * HMSUpdateListener. A StreamUrlEvent leads to fetchStreamUrl, whose URL goes to play, an
 * ExoPlayer built on trackSelector that showQualities later reprograms. handRaised, pollId and
 * player carry state between these callbacks, and onDestroy releases the subscription, the player
 * and the room.
 */
package co.valmera.app.ui.antmedia.ui.session.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.account.viewmodel.ViewModelFactory
import app.chat.ui.ListFragmentFactory
import app.chat.ui.LiveRoomFragment
import app.chat.ui.LiveSettingsFragment
import app.chat.ui.SessionMenuFragment
import app.core.client.ui.live.room.session.HandRaiseStatus
import app.data.remote.info.AppInfo
import app.live.chat.ChatManager
import app.live.events.ElapsedTimeEvent
import app.live.events.HandRaiseAcceptedEvent
import app.live.events.HandRaiseRejectedEvent
import app.live.events.LiveEvent
import app.live.events.PollDataEvent
import app.live.events.PollResultEvent
import app.live.events.SessionEndedEvent
import app.live.events.SpeakerAllowedEvent
import app.live.events.StreamUrlEvent
import app.live.events.StudentRemovedEvent
import app.live.events.ViewerCountEvent
import app.live.hms.HmsSdkHolder
import app.live.utils.RequestStatus
import app.livesession.viewmodel.LiveSessionViewModel
import app.navigation.TabNavigationRequest
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.SubmitPollData
import co.valmera.app.data.model.hms.HmsStudentMetaData
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import javax.inject.Inject

/**
 * A live class as a student attends it (GoLiveActivity runs it for the tutor): the chat, the room
 * and the settings in the session menu, the raised hand, polls, and the class's end. Opened by a
 * LIVE_SESSION deeplink: paramOne is the live session's id, paramTwo its type (0: chat only, the
 * raised hand goes over the chat; otherwise the live-video room carries it), paramThree the batch.
 * Once the tutor starts the class, the student watches its stream here, in a quality of its choice.
 */
open class LiveSessionActivity : BaseActivity(), HMSUpdateListener {

    /**
     * Filled by inject() before super.onCreate, because getDefaultViewModelProviderFactory returns
     * it and a lateinit read before injection throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Assigned once in onCreate. Every observer, HMS callback and onDestroy reads it.
     */
    lateinit var viewModel: LiveSessionViewModel
        private set

    /**
     * Kept as text for the chat and stream calls. openSession parses it and falls back to 0 when
     * it is not a number.
     */
    protected var sessionId = ""
    /**
     * The chat event-bus subscription. onDestroy disposes it so onLiveEvent stops firing on a
     * destroyed screen.
     */
    private var events: Disposable? = null
    /**
     * The raise-hand button's toggle: each tap sends its opposite. Only raiseHand changes it, so
     * an accepted or rejected hand does not reset it.
     */
    private var handRaised = false
    /**
     * The id of the poll showPoll last displayed. submitPoll sends it with the answer, and it is
     * null until a poll arrives.
     */
    private var pollId: String? = null

    /** The class's stream, once it plays; its quality menu picks among the tracks of [trackSelector]. */
    var player: SimpleExoPlayer? = null
        private set
    /**
     * The same instance goes into the player built in play and is reprogrammed by showQualities,
     * so a picked quality applies to the stream that is playing.
     */
    val trackSelector by lazy { DefaultTrackSelector(this) }

    /**
     * ViewModelProvider(this) in onCreate goes through this factory.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = viewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so viewModelFactory is set before anything the
        // superclass's onCreate starts can reach the factory getter.
        inject()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_session)
        sessionId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE) ?: ""
        viewModel = ViewModelProvider(this)[LiveSessionViewModel::class.java]
        val dataManager = viewModel.dataManager
        // The user type sets the page (0 tutor, 1 student), the raise-hand button's visibility and
        // the session menu's second argument.
        val tutor = dataManager.getUserType() == AppConstants.UserType.TUTOR.value
        viewModel.setSessionId(sessionId)
        viewModel.setUserName(dataManager.getUserName() ?: "")
        viewModel.setBatchName(intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_THREE) ?: "")
        viewModel.setPage(if (tutor) 0 else 1)
        // A missing or non-numeric EXTRA_PARAM_TWO is passed as null.
        viewModel.setOfflineMode(intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO)?.toIntOrNull())
        viewModel.initLogCallback()
        viewModel.initNetworkState()

        // The chat needs the session's stream key, so joinChat runs only once the fetch made in
        // openSession answers.
        viewModel.getExistingSession().observe(this) {
            findViewById<TextView>(R.id.tvLiveTitle).text = it.existingData.title
            joinChat(it.existingData.streamKey)
        }
        viewModel.getErrorMessage().observe(this) { showStatus(it) }
        viewModel.getErrorResponse().observe(this) { showStatus(it.message) }
        // The join token comes from fetchJoinHmsSession, which openSession requests only outside
        // offline mode. A null token is passed on as an empty string.
        viewModel.getJoinSession().observe(this) { joinRoom(it.token ?: "") }
        // Playback starts only when an answer carries a URL. The request follows a StreamUrlEvent.
        viewModel.getHmsStreamUrl().observe(this) { it?.streamUrl?.let { url -> play(url) } }
        // true means the connection dropped. false or null leaves the status line as it is.
        viewModel.getLiveStatus().observe(this) { if (it == true) showStatus(getString(R.string.live_connection_lost)) }
        ChatManager.getInstance().newMessageLiveData.observe(this) { added ->
            val incoming = ChatManager.getInstance().messages.lastOrNull()?.messageType == RequestStatus.INCOMING_MESSAGE.ordinal
            // All three must hold. For example, adding the user's own outgoing message makes the
            // newest message not incoming, so no sound plays.
            if (added && incoming && viewModel.networkMonitor.soundEnabled) viewModel.networkMonitor.playNewMessageSound()
        }

        // observeOn the main thread, because every branch of onLiveEvent touches views.
        events = ChatManager.getInstance().eventBus.onEvent()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onLiveEvent(it) }
        // Runs after the observers above are registered, so the answers it triggers have somewhere
        // to go.
        openSession()

        findViewById<Button>(R.id.btnRaiseHand).apply {
            // A tutor gets no raise-hand button. A student's tap flips handRaised through
            // raiseHand.
            visibility = if (tutor) View.GONE else View.VISIBLE
            setOnClickListener { raiseHand(!handRaised) }
        }
        findViewById<Button>(R.id.btnSubmitPoll).setOnClickListener { submitPoll() }
        findViewById<Button>(R.id.btnQuality).setOnClickListener { showQualities(it) }
        // Only on a fresh start. After recreation the fragment manager restores the menu, and it
        // is kept rather than replaced by a new instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.sessionMenuContainer, SessionMenuFragment.newInstance(0, if (tutor) 0 else 1))
                .commit()
        }
    }

    private fun inject() {
        ValmeraApplication.getInstance().component.inject(this)
    }

    /**
     * The class's chat, once the session and its stream key are known: the chat's session is set
     * before its socket opens, and the view model's sync (which in a chat-only class ends the
     * class's stream under that key) runs on the open socket.
     */
    protected fun joinChat(streamKey: String?) {
        val chat = ChatManager.getInstance()
        val dataManager = viewModel.dataManager
        val tutor = dataManager.getUserType() == AppConstants.UserType.TUTOR.value
        // A null key becomes an empty string, so the chat always holds a string.
        chat.streamKey = streamKey ?: ""
        // The role goes in twice: as the tutor flag, and as 0 for a tutor or 1 for a student, the
        // same mapping as setPage. The last argument is true unless the class is offline.
        chat.initSession(sessionId, dataManager.getUserId(), AppInfo.DeviceInfo.getOrgId(), tutor, if (tutor) 0 else 1,
            dataManager.getUserName() ?: "", intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_THREE) ?: "",
            dataManager.getAccessToken(), !viewModel.isOfflineMode())
        chat.initSocket()
        viewModel.refreshTutorState()
    }

    /** Opens the session: the student's place in it, and the live-video room unless it is chat only. */
    protected open fun openSession() {
        // A non-numeric sessionId is requested as session 0.
        viewModel.fetchExistingSession(sessionId.toIntOrNull() ?: 0, null)
        viewModel.isLive = true
        // In offline mode no HMS token is requested here.
        if (!viewModel.isOfflineMode()) viewModel.fetchJoinHmsSession()
    }

    protected fun joinRoom(token: String) {
        // Every join starts with the hand down (HR_NONE). onPeerUpdate later reads this same
        // metadata type back from peers.
        val metadata = Gson().toJson(HmsStudentMetaData(HandRaiseStatus.HR_NONE.name))
        // This activity is passed as the listener, so the HMS callbacks below land here.
        HmsSdkHolder.join(viewModel.dataManager.getUserName() ?: "", token, metadata,
            viewModel.dataManager.getUserId().toString(), this)
    }

    private fun raiseHand(raise: Boolean) {
        // The local flag and the view model's copy are both set before the request goes out. The
        // label then names what the next tap does, for example Lower hand while the hand is
        // raised.
        handRaised = raise
        viewModel.handRaised = raise
        viewModel.sendHandRaiseRequest(raise)
        findViewById<Button>(R.id.btnRaiseHand).setText(if (raise) R.string.live_lower_hand else R.string.live_raise_hand)
    }

    protected open fun onLiveEvent(event: LiveEvent) {
        // Each event updates one part of the screen. Event types not listed are ignored, because
        // this when is a statement.
        when (event) {
            is ElapsedTimeEvent -> findViewById<TextView>(R.id.tvElapsedTime).text = event.updatedTime
            is ViewerCountEvent -> findViewById<TextView>(R.id.tvViewers).text = getString(R.string.live_viewers, event.count)
            is PollDataEvent -> showPoll(event.sPollData)
            is PollResultEvent -> showPollResults(event.sPollResult)
            is StreamUrlEvent -> {
                showStatus(getString(R.string.live_class_started))
                // Marks the class's start. The timer starts only if it is not already running, so
                // a repeated event does not start a second one. The URL request answers through
                // getHmsStreamUrl into play.
                viewModel.markStartTime()
                if (!viewModel.timerRunning) viewModel.startTimer()
                viewModel.fetchStreamUrl(viewModel.dataManager.getUserId().toString(), sessionId)
            }
            is HandRaiseAcceptedEvent, is SpeakerAllowedEvent -> showStatus(getString(R.string.live_you_can_speak))
            is HandRaiseRejectedEvent -> showStatus(getString(R.string.live_hand_rejected))
            is SessionEndedEvent -> {
                showStatus(getString(R.string.live_class_ended))
                // The class's end hides the live label, disables raising the hand and leaves the
                // HMS room. The player is left to onDestroy.
                findViewById<View>(R.id.tvLiveLabel).visibility = View.GONE
                findViewById<View>(R.id.btnRaiseHand).isEnabled = false
                HmsSdkHolder.leave()
            }
            is TabNavigationRequest -> showTab(event)
            is StudentRemovedEvent -> refreshRoom()
        }
    }

    /** The session menu's tabs: 0 the chat, 1 the room, 2 the live settings; type 1 refreshes the room. */
    private fun showTab(request: TabNavigationRequest) {
        // Type 1 only refreshes a room page already in that container and does not switch pages.
        if (request.type == 1) {
            (supportFragmentManager.findFragmentById(request.containerId) as? LiveRoomFragment)?.refresh()
            return
        }
        // Any position other than 0 or 1 opens the live settings.
        val page = when (request.position) {
            0 -> ListFragmentFactory.newInstance()
            1 -> LiveRoomFragment.newInstance(!viewModel.isOfflineMode())
            else -> LiveSettingsFragment.newInstance(
                isChatAllowed = !ChatManager.getInstance().chatDisabled.get(),
                isHandRaisedSoundAllowed = true,
                isHMS = !viewModel.isOfflineMode(),
                isHandraiseEnable = !viewModel.isOfflineMode()
            )
        }
        // Opening the chat clears its unread count.
        if (request.position == 0) ChatManager.getInstance().resetUnreadCount()
        // replace removes whatever page that container showed before.
        supportFragmentManager.beginTransaction().replace(request.containerId, page).commit()
    }

    private fun showPoll(data: String) {
        // The poll is JSON: pollId and question are read as strings, and options as an array of
        // strings.
        val poll = JsonParser.parseString(data).asJsonObject
        pollId = poll.get("pollId").asString
        findViewById<LinearLayout>(R.id.llPoll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvPollQuestion).text = poll.get("question").asString
        // A new poll hides the previous results and allows submitting again.
        findViewById<View>(R.id.tvPollResults).visibility = View.GONE
        findViewById<View>(R.id.btnSubmitPoll).isEnabled = true
        val options = findViewById<RadioGroup>(R.id.rgPollOptions)
        // The old options are cleared first, so a second poll does not add its buttons to the
        // first poll's buttons.
        options.removeAllViews()
        // Each button gets a generated id because RadioGroup tracks the checked button by id,
        // which submitPoll looks up.
        poll.getAsJsonArray("options").forEach { option ->
            options.addView(RadioButton(this).apply { id = View.generateViewId(); text = option.asString })
        }
    }

    private fun submitPoll() {
        val options = findViewById<RadioGroup>(R.id.rgPollOptions)
        // With nothing checked, checkedRadioButtonId is -1, the lookup gives null and nothing is
        // sent.
        val picked = options.findViewById<RadioButton>(options.checkedRadioButtonId) ?: return
        // The answer carries the option's text, not its index.
        val answer = SubmitPollData(sessionId, pollId, picked.text.toString(), viewModel.dataManager.getUserId().toString())
        ChatManager.getInstance().submitPoll(answer)
        // The view model's poll list gets this answer appended in a new ArrayList. Disabling the
        // button then allows one answer until showPoll re-enables it.
        viewModel.setPollData(ArrayList(viewModel.getPollResults() + answer))
        findViewById<View>(R.id.btnSubmitPoll).isEnabled = false
    }

    private fun showPollResults(data: String) {
        val results = JsonParser.parseString(data).asJsonObject
        // Each result object holds option and votes. For example, [{option: A, votes: 3}, {option:
        // B, votes: 1}] shows the heading followed by the lines "A: 3" and "B: 1".
        val lines = results.getAsJsonArray("results").map { it as JsonObject }
            .joinToString("\n") { "${it.get("option").asString}: ${it.get("votes").asInt}" }
        findViewById<TextView>(R.id.tvPollResults).apply {
            visibility = View.VISIBLE
            text = getString(R.string.live_poll_results) + "\n" + lines
        }
    }

    private fun play(url: String) {
        // One player per screen: the first URL builds it with trackSelector, and later URLs reuse
        // it.
        val exo = player ?: SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build().also { player = it }
        findViewById<PlayerView>(R.id.pvLiveStream).also { it.visibility = View.VISIBLE; it.player = exo }
        findViewById<View>(R.id.btnQuality).visibility = View.VISIBLE
        // setMediaItem replaces what was playing. prepare and playWhenReady start the new stream
        // once it buffers.
        exo.setMediaItem(MediaItem.fromUri(url))
        exo.prepare()
        exo.playWhenReady = true
    }

    /** The stream's qualities (read from its tracks the first time, with Auto for the one playing then); the one picked is played. */
    private fun showQualities(anchor: View) {
        // The qualities are read only while the list is empty, so later opens of the menu reuse
        // the first list.
        if (viewModel.videoQualities.isEmpty()) {
            viewModel.getTrackSelectingInfo(trackSelector)
            player?.videoFormat?.let { viewModel.addAutoQuality(it.height.toString()) }
        }
        val menu = PopupMenu(this, anchor)
        // A quality's list index serves as both its menu item id and its order, and the click
        // handler looks it back up by that id.
        viewModel.videoQualities.forEachIndexed { index, quality -> menu.menu.add(0, index, index, quality.videoBitrate) }
        menu.setOnMenuItemClickListener { item ->
            val quality = viewModel.videoQualities[item.itemId]
            // With no mapped track info, which is the case before the player has selected tracks,
            // the click goes unhandled and nothing changes.
            val groups = trackSelector.currentMappedTrackInfo?.getTrackGroups(quality.rendererIndex) ?: return@setOnMenuItemClickListener false
            // Builds on the current parameters, so only this renderer's override changes and the
            // chosen tracks are pinned.
            trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(quality.rendererIndex, groups, quality.selectionOverride))
            viewModel.selectedLabel = quality.videoBitrate.toString()
            true
        }
        menu.show()
    }

    /** Shows the room page's participants again, when it is the page open. */
    private fun refreshRoom() {
        (supportFragmentManager.findFragmentById(R.id.fragmentContainerSessionMenu) as? LiveRoomFragment)?.refresh()
    }

    protected fun showStatus(message: String?) {
        findViewById<TextView>(R.id.tvLiveStatus).apply {
            // A null or empty message hides the status line instead of showing a blank one.
            visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = message
        }
    }

    override fun onJoin(roomId: String) {
        viewModel.connected = true
    }

    /**
     * A peer's role or metadata changed: the room shows it; this student's own move into the
     * speaking role means its raised hand was accepted.
     */
    override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {
        // Every participant whose hmsUniqueID equals the peer's customerUserID takes the new peer
        // and its metadata parsed as HmsStudentMetaData.
        ChatManager.getInstance().participants.filter { it.hmsUniqueID == peer.customerUserID }.forEach {
            it.hmsPeer = peer
            it.studentMetaData = Gson().fromJson(peer.metadata, HmsStudentMetaData::class.java)
        }
        refreshRoom()
        val local = HmsSdkHolder.getSdk()?.localPeer
        // Only a ROLE_CHANGED of the local peer into the role named studenthandraise counts as
        // acceptance. Changes to other peers only refresh the room.
        if (type == HMSPeerUpdate.ROLE_CHANGED && peer.peerID == local?.peerID && peer.hmsRole.name == "studenthandraise") {
            viewModel.updateHandRaiseStatus(HandRaiseStatus.HR_ACC)
            showStatus(getString(R.string.live_you_can_speak))
        }
    }

    /** A tutor's answer to the raised hand (HR_REQ_REJ: declined). */
    override fun onMessageReceived(message: HMSMessage) {
        // Messages of any other type are ignored.
        if (message.type != HmsSdkHolder.HANDRAISE_MESSAGE) return
        val status = Gson().fromJson(message.message, co.valmera.app.data.model.antmedia.HandraiseMessage::class.java).status
        // Only a rejection is handled here. Any other status in a hand-raise message changes
        // nothing.
        if (status == HandRaiseStatus.HR_REQ_REJ.name) {
            viewModel.updateHandRaiseStatus(HandRaiseStatus.HR_REQ_REJ)
            showStatus(getString(R.string.live_hand_rejected))
        }
    }

    override fun onError(error: HMSException) {
        showStatus(error.description)
    }

    override fun onDestroy() {
        // Teardown order: events stop first so none arrive mid-teardown, then the player is
        // released, the session is ended unless the view model already marks it ended, and the
        // room is left.
        events?.dispose()
        player?.release()
        if (!viewModel.sessionEnded) viewModel.endSession()
        HmsSdkHolder.leave()
        super.onDestroy()
    }
}
