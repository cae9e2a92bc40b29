/*
 * Tests the online content player's bitrate handling, the new-message sound and SingleLiveEvent.
 * openPlayer opens the player for a course item and gives its track selector four video formats
 * and one renderer, the way the player would after reading a stream. The first test checks the
 * starting track; the quality menu test checks selection overrides on the same selector. The last
 * two tests use NetworkMonitor and SingleLiveEvent on their own.
 */
package co.khal.huvon.player

import android.media.MediaPlayer
import android.view.View
import androidx.lifecycle.Observer
import app.ui.player.support.NetworkMonitor
import app.ui.player.support.SingleLiveEvent
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.videostore.Videostore
import co.khal.huvon.videostore.Videostore.findText
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.khal.huvon.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.MimeTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The content player as the course content opens it: it starts at the lowest bitrate and its quality
 * menu switches tracks. The stream's tracks are handed to its track selector as the player does once
 * a stream is read (nothing is decoded here). Also the new-message sound and the one-shot event.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    @get:Rule
    val standIn = StandIn()

    /**
     * The order is deliberately unsorted, so the lowest bitrate (300 kbps) is at index 2 and 0.80
     * Mbps is at index 0. No average bitrate is set, so Format.bitrate reports the peak value.
     */
    private val formats = listOf(800_000, 2_500_000, 300_000, 1_500_000).map {
        Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).setPeakBitrate(it).build()
    }

    /** A video renderer that plays every format but the 2.5 Mbps one. */
    private val renderer = object : RendererCapabilities {
        override fun getName() = "video"
        override fun getTrackType() = C.TRACK_TYPE_VIDEO
        // Only the 2.5 Mbps format is marked as beyond the renderer, so the selection can use the
        // other three.
        override fun supportsFormat(format: Format) = RendererCapabilities.create(
            if (format.bitrate == 2_500_000) C.FORMAT_EXCEEDS_CAPABILITIES else C.FORMAT_HANDLED,
            RendererCapabilities.ADAPTIVE_SEAMLESS, RendererCapabilities.TUNNELING_NOT_SUPPORTED)
        override fun supportsMixedMimeTypeAdaptation() = RendererCapabilities.ADAPTIVE_NOT_SEAMLESS
    }

    private fun openPlayer(): Pair<OnlineExoPlayerActivity, AdaptiveTrackSelection> {
        Videostore.signInStudent()
        val content = ContentBaseModel().apply { name = "Lesson 1"; url = standIn.server.baseUrl + "media/lesson1.m3u8" }
        val activity = Robolectric.buildActivity(OnlineExoPlayerActivity::class.java,
            OnlineExoPlayerActivity.newIntent(ValmeraApplication.getInstance(), content, 1)).setup().get()
        val selector = activity.trackSelector!!
        // One renderer and one track group are given to the selector, so result.selections[0] is
        // the video selection.
        val result = selector.selectTracks(arrayOf(renderer), TrackGroupArray(TrackGroup(*formats.toTypedArray())),
            MediaSource.MediaPeriodId(Any()), Timeline.EMPTY)
        // Activating the result fills currentMappedTrackInfo, which the quality menu reads.
        selector.onSelectionActivated(result.info)
        return activity to result.selections[0] as AdaptiveTrackSelection
    }

    @Test
    fun playbackStartsAtTheLowestBitrateTheRendererPlays() {
        val (activity, selection) = openPlayer()
        selection.enable()
        // With nothing buffered and no time known, the first update chooses the starting track.
        selection.updateSelectedTrack(0, 0, C.TIME_UNSET, emptyList(), arrayOf())
        assertEquals(300_000, selection.selectedFormat.bitrate)
        val now = android.os.SystemClock.elapsedRealtime()
        (0 until selection.length()).forEach { assertEquals(selection.getFormat(it).bitrate != 300_000, selection.isBlacklisted(it, now)) }
        activity.finish()
    }

    @Test
    fun theQualityMenuPicksATrackAndAutoClearsItAgain() {
        val (activity, _) = openPlayer()
        val selector = activity.trackSelector!!
        fun pick(label: String) {
            activity.findViewById<View>(R.id.player_quality).performClick()
            // Reads the menu's content view straight from the activity's popup, then clicks the
            // parent of the row's label.
            val menu = activity.bitrateMenu.mPopupWindowBitrate.contentView
            (findText(menu, label)!!.parent as View).performClick()
        }
        pick("0.80 Mbps")
        val groups = selector.currentMappedTrackInfo!!.getTrackGroups(0)
        // "0.80 Mbps" sets an override for renderer 0 on track 0, which is the 800 kbps format's
        // index in formats.
        assertEquals(0, selector.parameters.getSelectionOverride(0, groups)!!.tracks[0])

        pick(activity.getString(R.string.auto))
        // "Auto" removes the override, which gives track choice back to the adaptive selection.
        assertNull(selector.parameters.getSelectionOverride(0, groups))
    }

    @Test
    fun theNewMessageSoundPlays() {
        // Every media source reports a 500 ms duration and a preparation delay of 0, so the sound
        // can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        val monitor = NetworkMonitor(ValmeraApplication.getInstance())
        monitor.playNewMessageSound()
        // Reads the private mediaPlayer field through reflection, because that is where
        // NetworkMonitor keeps its player.
        val player = NetworkMonitor::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(monitor) as MediaPlayer
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).state)
    }

    @Test
    fun aSingleLiveEventReachesItsObserverOnce() {
        val owner = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val event = SingleLiveEvent<String>()
        val seen = ArrayList<String>()
        event.observe(owner, Observer { seen += it })
        event.value = "started"
        // The second observer is added after the value was set; the assertion below requires that
        // it never receives that value.
        event.observe(owner, Observer { seen += "again $it" })
        awaitMain { true }
        assertEquals(listOf("started"), seen)
    }
}
