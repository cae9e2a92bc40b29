/*
 * Plays a student's side of a live class. LiveSessionActivity opens from a LIVE_SESSION deeplink
 * for session 501, and the test acts as the tutor through a RoomClient socket and, for hand
 * raising, a second HMSSDK in the video room. Chat, class start and end, polls and hand raising
 * are driven from the tutor's side, then read back from the screen's texts, its player or its view
 * model. The quality-menu tests feed their own video tracks straight into the screen's track
 * selector and player. After each test the student's screen closes before the tutor's connections.
 */
package co.khal.huvon.live

import android.content.Context
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.RadioGroup
import app.core.client.ui.live.room.session.HandRaiseStatus
import app.live.hms.HmsSdkHolder
import app.livesession.viewmodel.LiveSessionViewModel
import app.ui.player.support.NetworkMonitor
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.util.MimeTypes
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration

/** A student in a live class (LiveSessionActivity from a LIVE_SESSION deeplink), with the tutor on the other end. */
@RunWith(RobolectricTestRunner::class)
class LiveSessionTest {

    @get:Rule
    val standIn = StandIn()

    private var tutor: RoomClient? = null
    private lateinit var tutorRoom: HMSSDK

    @After
    fun leave() {
        closeLive()
        tutor?.close()
        if (::tutorRoom.isInitialized) tutorRoom.leave()
    }

    /** Joins session 501 as the student; type 1: with its live-video room, 0: chat only. */
    private fun joinAsStudent(type: String): LiveSessionActivity {
        signIn(tutor = false)
        val screen = openLive(DeeplinkNavigator.LIVE_SESSION, "501", type, LiveSessionActivity::class.java)
        // Waits until the chat server has the student's join_session, so a tutor joining next
        // makes the second join.
        awaitMain { standIn.chat.received.any { it.first == "join_session" } }
        return screen
    }

    private fun tutorClient() = RoomClient(standIn.chat.url, "tutor-access-token", "501", 101, "Asha Tutor", tutor = true)
        .also { tutor = it }

    @Test
    fun chatMessagesReachTheOtherClientAndAnIncomingOneSounds() {
        // Any media the screen prepares is reported as 500 ms long and ready at once, so its sound
        // can start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        val screen = joinAsStudent("1")
        val tutor = tutorClient()
        // Both joins must have reached the chat before messages are sent.
        awaitMain { standIn.chat.received.count { it.first == "join_session" } == 2 }

        screen.findViewById<EditText>(R.id.etLiveMessage).setText("Is x = 3?")
        screen.findViewById<Button>(R.id.btnSendLiveMessage).performClick()
        // The student's message reaches the tutor as update_chat with the same text.
        awaitMain { tutor.got("update_chat") { it.getString("message") == "Is x = 3?" } }

        tutor.say("Yes, well done")
        // Incoming lines show as the sender's name, a colon, then the text.
        awaitMain { texts(screen).contains("Asha Tutor: Yes, well done") }
        assertTrue(texts(screen).contains("Ravi Student: Is x = 3?"))
        // The title comes from session 501's data, not from the "Algebra batch" that openLive puts
        // in the deeplink.
        assertEquals("Algebra: linear equations", screen.findViewById<android.widget.TextView>(R.id.tvLiveTitle).text.toString())
        // mediaPlayer is private, so it is read by reflection. The test passes once the incoming
        // message has started it.
        val sound = NetworkMonitor::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        awaitMain { (sound.get(screen.viewModel.networkMonitor) as MediaPlayer?)?.let { shadowOf(it).state } == ShadowMediaPlayer.State.STARTED }
    }

    @Test
    fun chatOnlyClassOpensAndJoinsItsChat() {
        val screen = joinAsStudent("0")
        val tutor = tutorClient()
        awaitMain { standIn.chat.received.count { it.first == "join_session" } == 2 }

        tutor.say("Questions in the chat, please")
        awaitMain { texts(screen).contains("Asha Tutor: Questions in the chat, please") }
        // With type "0" no video SDK is created at all.
        assertNull(HmsSdkHolder.getSdk())
    }

    @Test
    fun classStartedByTheTutorPlaysItsStream() {
        val screen = startedClass()
        // The stream URL is built under the server's base URL from the session id, not from the
        // tutor's stream key.
        assertEquals(standIn.server.baseUrl + "v1/live/hls/501.m3u8", screen.player!!.currentMediaItem!!.playbackProperties!!.uri.toString())
        awaitMain { screen.findViewById<android.widget.TextView>(R.id.tvElapsedTime).text.startsWith("00 : 00: ") }
    }

    /** The student's screen once the tutor started session 501: its stream plays. */
    private fun startedClass(): LiveSessionActivity {
        val screen = joinAsStudent("1")
        val tutor = tutorClient()
        awaitMain { standIn.chat.received.count { it.first == "join_session" } == 2 }
        // The tutor starts the class by emitting start_class itself. The wait then needs both the
        // started message and a player.
        tutor.socket.emit("start_class", org.json.JSONObject().put("sessionId", "501").put("streamKey", "stream-501"))
        awaitMain { texts(screen).contains("The class has started") && screen.player != null }
        return screen
    }

    /**
     * The video tracks of [heightsAndRates] offered to [screen]'s track selector as the stream's,
     * all of them playable, the one at [playing] reported by the video renderer as the one it
     * plays, and then the quality menu opened.
     */
    private fun qualityMenuOf(screen: LiveSessionActivity, heightsAndRates: List<Pair<Int, Int>>, playing: Int): PopupMenu {
        // Width comes from height at 16:9 with integer division, e.g. 480 gives 853, 720 gives
        // 1280 and 1080 gives 1920.
        val formats = heightsAndRates.map { (height, rate) ->
            Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).setWidth(height * 16 / 9).setHeight(height).setPeakBitrate(rate).build()
        }
        // This renderer reports every format as handled, so the selector treats all tracks as
        // playable.
        val renderer = object : RendererCapabilities {
            override fun getName() = "video"
            override fun getTrackType() = C.TRACK_TYPE_VIDEO
            override fun supportsFormat(format: Format) = RendererCapabilities.create(C.FORMAT_HANDLED)
            override fun supportsMixedMimeTypeAdaptation() = RendererCapabilities.ADAPTIVE_NOT_SEAMLESS
        }
        val selector = screen.trackSelector
        // One track group holds all the formats. Activating the result makes the selector's mapped
        // track info available to the menu.
        val result = selector.selectTracks(arrayOf(renderer), TrackGroupArray(TrackGroup(*formats.toTypedArray())),
            MediaSource.MediaPeriodId(Any()), Timeline.EMPTY)
        selector.onSelectionActivated(result.info)
        // videoFormat is private in SimpleExoPlayer; setting it makes the player report
        // formats[playing] as the format it plays.
        SimpleExoPlayer::class.java.getDeclaredField("videoFormat").apply { isAccessible = true }.set(screen.player, formats[playing])
        screen.findViewById<Button>(R.id.btnQuality).performClick()
        // The menu is the latest popup Robolectric recorded, the one the tap above opened.
        return ShadowPopupMenu.getLatestPopupMenu()
    }

    @Test
    fun theStreamsQualityMenuOffersAutoAndPlaysThePickedTrack() {
        val screen = startedClass()
        val selector = screen.trackSelector
        val menu = qualityMenuOf(screen, listOf(480 to 800_000, 720 to 1_500_000, 1080 to 3_000_000), playing = 1)
        // Items run from the greatest height to the least, then Auto.
        assertEquals(listOf("1080p FHD", "720p HD", "480", "Auto"), (0 until menu.menu.size()).map { menu.menu.getItem(it).title.toString() })
        // Item 1, "720p HD", is the track at index 1 of the group, so the override for renderer 0
        // must select that index.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(1))
        val groups = selector.currentMappedTrackInfo!!.getTrackGroups(0)
        assertEquals(1, selector.parameters.getSelectionOverride(0, groups)!!.tracks[0])
    }

    @Test
    fun theStreamsQualityMenuTellsApartTwoTracksOfTheSameHeight() {
        val menu = qualityMenuOf(startedClass(), listOf(720 to 1_500_000, 720 to 2_500_000), playing = 0)
        // Two tracks of the same height get distinct labels, one of them marked HQ, listed before
        // Auto.
        assertEquals(listOf("720p HD HQ", "720p HD", "Auto"), (0 until menu.menu.size()).map { menu.menu.getItem(it).title.toString() })
    }

    @Test
    fun raisedHandIsAcceptedByTheTutor() {
        val screen = joinAsStudent("1")
        // The student must already be in the room before the tutor joins and looks for its peer.
        awaitMain { HmsSdkHolder.getSdk()?.localPeer != null }
        tutorRoom = HMSSDK()
        // The tutor joins as user 101 with the teacher role and empty metadata.
        tutorRoom.join(HMSConfig("Asha Tutor", "room=501;role=teacher", "", "101"), object : HMSUpdateListener {
            override fun onJoin(roomId: String) {}
            override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {}
            override fun onMessageReceived(message: HMSMessage) {}
            override fun onError(error: HMSException) {}
        })

        screen.findViewById<Button>(R.id.btnRaiseHand).performClick()
        // The tutor's room finds the student's peer by its user id, 201.
        val student = tutorRoom.peers.first { it.customerUserID == "201" }
        awaitMain { student.metadata.contains(HandRaiseStatus.HR_REQ.name) }

        val speaking = tutorRoom.roles.first { it.name == "studenthandraise" }
        // Forcing the studenthandraise role accepts the hand. The student's screen then says so,
        // and the student's metadata changes to HR_ACC.
        tutorRoom.changeRole(student, speaking, true, object : HMSActionResultListener {
            override fun onSuccess() {}
            override fun onError(error: HMSException) {}
        })
        awaitMain { texts(screen).contains("You can speak now") }
        awaitMain { student.metadata.contains(HandRaiseStatus.HR_ACC.name) }
    }

    @Test
    fun eachPushedPollIsAnsweredAndItsResultsShown() {
        val screen = joinAsStudent("1")
        fun answer(question: String, options: List<String>, pick: String) {
            // Each poll is pushed for session 501 through the chat server, and the wait ends when
            // the screen shows its question.
            standIn.chat.pushPoll("501", question, options)
            awaitMain { texts(screen).contains(question) }
            val group = screen.findViewById<RadioGroup>(R.id.rgPollOptions)
            (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == pick }.performClick()
            val submit = screen.findViewById<Button>(R.id.btnSubmitPoll)
            // Submit is enabled once an option is picked.
            assertTrue(submit.isEnabled)
            submit.performClick()
            // Results show each option with its vote count, e.g. "7: 1" after one vote for 7.
            awaitMain { texts(screen).any { it.contains("$pick: 1") } }
        }
        answer("Which of these is prime?", listOf("4", "7"), "7")
        // The option not picked shows a count of zero.
        assertTrue(texts(screen).any { it.contains("4: 0") })
        answer("Which of these is even?", listOf("3", "8"), "8")
        // The results hold one entry per poll answered so far, each the option picked there.
        assertEquals(listOf("7", "8"), screen.viewModel.getPollResults().map { it.option })
    }

    @Test
    fun joiningAClassThatHasEndedSaysSo() {
        // The session is marked ENDED on the server before the student opens it.
        standIn.server.state.getAsJsonArray("liveSessions").first().asJsonObject.addProperty("status", "ENDED")
        val screen = joinAsStudent("1")
        awaitMain { texts(screen).contains("This live session has ended") }
    }

    @Test
    fun theLiveScreensLogGoesToCrashlytics() {
        joinAsStudent("1")
        val log = Bundle().apply { putString("error", "websocket refused") }
        // The view model's static log callback gets a tag and a bundle, and adds the signed-in
        // user's id 201 to that same bundle.
        LiveSessionViewModel.logCallback!!.invoke("ChatManager_socket", log)
        assertEquals("201", log.getString("user_id"))
    }

    @Test
    fun aConnectionLostForHalfAMinuteIsShown() {
        val connectivity = ValmeraApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is a disconnected Wi-Fi before the screen opens.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        val screen = joinAsStudent("0")
        // Moves the main looper's clock forward 30 seconds, after which the offline message must
        // be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        awaitMain { texts(screen).contains("You're offline. Check your connection.") }
    }

    @Test
    fun classEndedByTheTutorEndsTheSession() {
        val screen = joinAsStudent("1")
        val tutor = tutorClient()
        awaitMain { standIn.chat.received.count { it.first == "join_session" } == 2 }

        // end_class from the tutor ends the student's session. The screen shows the ended message,
        // the view model's flag turns on and the live label is hidden.
        tutor.socket.emit("end_class", org.json.JSONObject().put("sessionId", "501").put("streamKey", "stream-501"))
        awaitMain { texts(screen).contains("The class has ended") }
        awaitMain { screen.viewModel.sessionEnded }
        assertTrue(screen.findViewById<View>(R.id.tvLiveLabel).visibility == View.GONE)
        // The student then sends event type 155 carrying its user id, 201.
        awaitMain { tutor.got("student_events") { it.getInt("eventType") == 155 && it.getString("userId") == "201" } }
    }
}
