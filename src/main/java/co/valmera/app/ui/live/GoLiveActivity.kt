/*
 * Extends LiveSessionActivity for the tutor's side of a live class. openSession wires view-model
 * observers and buttons, then either opens an existing session id or asks the view model to create
 * one. The created id comes back through getCreateSession and is opened the same way. The Start
 * button stays disabled until a SessionEvent arrives through onLiveEvent. startClass tells the
 * chat and the server and starts timing. endClass asks the server to end the class, and its
 * response ends the session through the endLiveClassResponseModel observer.
 */
package co.valmera.app.ui.live

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.data.remote.info.AppInfo
import app.live.chat.ChatManager
import app.live.events.LiveEvent
import app.live.events.SessionEvent
import app.live.events.SessionEndedEvent
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity

/**
 * A live class as its tutor runs it: opens the session (or creates it, when the deeplink names
 * none), starts the class (the students are told over the chat), and ends it. Opened by a GO_LIVE
 * deeplink with the same params as LIVE_SESSION; a new class is titled after the batch.
 */
class GoLiveActivity : LiveSessionActivity() {

    /**
     * Kept in the companion, so one callback is shared by every instance and stays set until it is
     * replaced or cleared.
     */
    companion object {
        /**
         * Set by the Agora broadcast screen: the live settings hand their toggles to it (event 98
         * chat, 99 raise-hand requests, with the new state).
         */
        var listener: ((Int, String, Boolean) -> Unit)? = null
    }

    /** Opens the tutor's session and starts it; the class starts once the session details arrive over the chat. */
    override fun openSession() {
        // A created session whose id is null is opened with "", which open turns into id 0.
        viewModel.getCreateSession().observe(this) { open(it.liveSessionId?.toString() ?: "") }
        // Marks the view model live, shows its title and joins the chat with its stream key.
        viewModel.getStartSession().observe(this) {
            viewModel.isLive = true
            findViewById<TextView>(R.id.tvLiveTitle).text = viewModel.title
            joinChat(viewModel.streamKey)
        }
        // The status label, hidden below, reappears with whatever text the status channel sends.
        viewModel.getStatusChannel().observe(this) { status ->
            findViewById<TextView>(R.id.tvLiveLabel).apply { text = status; visibility = View.VISIBLE }
        }
        // Null values are ignored. A real response shows the ended status and then ends the
        // session in the view model.
        viewModel.endLiveClassResponseModel.observe(this) {
            if (it != null) {
                showStatus(getString(R.string.live_class_ended))
                viewModel.endSession()
            }
        }
        // The Start button is shown but disabled until a SessionEvent enables it in onLiveEvent.
        findViewById<View>(R.id.tvLiveLabel).visibility = View.GONE
        findViewById<Button>(R.id.btnStartClass).apply {
            visibility = View.VISIBLE
            isEnabled = false
            setOnClickListener { startClass() }
        }
        // Ending goes through endClass, whose server reply is handled by the
        // endLiveClassResponseModel observer above.
        findViewById<Button>(R.id.btnEndClass).setOnClickListener { endClass() }
        // sessionId comes from the base class. When it is empty, a session is created with the org
        // id, paramTwo as an Int (0 if absent or not a number) and paramThree as the title ("" if
        // absent).
        if (sessionId.isNotEmpty()) open(sessionId)
        else viewModel.startLiveSession(0, true, null, AppInfo.DeviceInfo.getOrgId().toInt(),
            intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO)?.toIntOrNull() ?: 0,
            intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_THREE) ?: "", null)
    }

    /**
     * Stores the id both here and in the view model. A non-numeric id starts the session with 0.
     */
    private fun open(id: String) {
        sessionId = id
        viewModel.setSessionId(id)
        viewModel.startLiveSession(id.toIntOrNull() ?: 0, false, null, 0, 0, "", null)
        // fetchJoinHmsSession is skipped in offline mode.
        if (!viewModel.isOfflineMode()) viewModel.fetchJoinHmsSession()
    }

    private fun startClass() {
        // The chat is told first, then the server's stream status, the network status and the
        // start time.
        ChatManager.getInstance().startClass()
        viewModel.updateStreamStatus(sessionId.toIntOrNull() ?: 0, null, null)
        viewModel.sendNetworkStatus()
        viewModel.markStartTime()
        // The timer is started only when it is not already running, so a second start does not
        // start it twice.
        if (!viewModel.timerRunning) viewModel.startTimer()
        // Swaps Start for End, so a class can be started only once from this screen.
        findViewById<View>(R.id.btnStartClass).visibility = View.GONE
        findViewById<View>(R.id.btnEndClass).visibility = View.VISIBLE
    }

    private fun endClass() {
        ChatManager.getInstance().endClass()
        // A non-numeric sessionId is sent as 0. The End button is hidden at once, without waiting
        // for the server reply.
        viewModel.endLiveClass(sessionId.toIntOrNull() ?: 0, null, null)
        findViewById<View>(R.id.btnEndClass).visibility = View.GONE
    }

    override fun onLiveEvent(event: LiveEvent) {
        // The base class handles every event first; this screen only adjusts the Start button.
        super.onLiveEvent(event)
        // A SessionEvent is what enables Start (it was disabled in openSession).
        if (event is SessionEvent) findViewById<View>(R.id.btnStartClass).isEnabled = true
        // Once the session has ended, Start is hidden so a finished class cannot be restarted.
        if (event is SessionEndedEvent) findViewById<View>(R.id.btnStartClass).visibility = View.GONE
    }
}
