/*
 * Helpers that drive the app the way a tutor reaches its screens under Robolectric. `signIn`
 * writes a finished session into the app's data manager. `openBatches` then opens the batch list
 * through the home deeplink, and `openBatch` taps a named card in that list. `next` turns the
 * intent an activity started into the started activity. `row` forces a layout pass so that a
 * `RecyclerView` has bound view holders to return. `settle` must run between steps, because clicks
 * and loads post their work to the main looper.
 */
package co.khal.huvon.tutor

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.home.batcheslist.allbatches.AllBatchesActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The tutor screens as the app reaches them, for the seeded tutor (user 101) or student (201). */
object TutorApp {

    /** The session a finished login leaves. */
    fun signIn(userId: Int = 101, type: AppConstants.UserType = AppConstants.UserType.TUTOR) {
        val dataManager = ValmeraApplication.getInstance().dataManager
        // Any user id other than 101 gets the student token. The `type` argument has to be passed
        // to match.
        dataManager.accessToken = if (userId == 101) "tutor-access-token" else "student-access-token"
        dataManager.userId = userId
        dataManager.userType = type.value
    }

    /** Home's ALL_BATCHES card: its deeplink opens the tutor's batch list. */
    fun openBatches(): AllBatchesActivity {
        val deeplink = DeeplinkModel().apply { screen = DeeplinkNavigator.ALL_BATCHES }
        // Building the intent from the deeplink, rather than naming the activity, checks that
        // `ALL_BATCHES` really routes to the batch list.
        val intent = DeeplinkNavigator.getIntent(RuntimeEnvironment.getApplication(), deeplink)!!
        val activity = Robolectric.buildActivity(AllBatchesActivity::class.java, intent).setup().get()
        // Waits until at least one batch is bound; `openBatch` scans the rows only after this.
        awaitMain { list(activity, R.id.rv_batches).adapter!!.itemCount > 0 }
        return activity
    }

    /** A batch card of the list, tapped: the batch's screen (study material tab first). */
    fun openBatch(name: String): BatchDetailsActivity {
        val batches = openBatches()
        val list = list(batches, R.id.rv_batches)
        // `row` lays out each position in turn. `first` throws if no card carries exactly `name`.
        val row = (0 until list.adapter!!.itemCount).map { row(list, it) }
            .first { it.findViewById<android.widget.TextView>(R.id.tvBatchName).text == name }
        row.findViewById<View>(R.id.cardView).performClick()
        return next(batches, BatchDetailsActivity::class.java)
    }

    /** The screen [from] started, created from the intent it started it with. */
    fun <T : Activity> next(from: Activity, screen: Class<T>): T {
        // `nextStartedActivity` consumes the recorded intent, so each start can be taken only
        // once. It is `null` if nothing was started.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(screen.name, intent.component?.className)
        // The activity is built from the started intent, so it receives that intent's extras.
        return Robolectric.buildActivity(screen, intent).setup().get().also { settle() }
    }

    /** Lets pending layout passes and posted work run. */
    fun settle() {
        // Advances the main looper's clock by 50 ms and runs whatever becomes due in that window,
        // including short delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    fun list(activity: Activity, id: Int): RecyclerView = activity.findViewById(id)

    fun list(view: View, id: Int): RecyclerView = view.findViewById(id)

    /** The row at [position], laid out. */
    fun row(list: RecyclerView, position: Int): View {
        settle()
        // The list is given a fixed 1080 px width and at most 4000 px of height. Rows that fall
        // beyond that height get no view holder, so the `!!` below throws for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
