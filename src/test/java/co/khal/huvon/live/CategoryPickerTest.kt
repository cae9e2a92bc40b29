/*
 * Robolectric tests of the category picker sheet. Each test opens CategoryActivity from a
 * SELECT_CATEGORIES deeplink as a student, finds its bottom sheet by CategoryActivity.TAG, and
 * picks categories by tapping rows in the sheet's list. A pick is saved by a v2/orgCat/map
 * request, whose body and headers the tests read from the standIn server's log. Choices go down in
 * levels: picking a top category that has children turns the apply button into Next and replaces
 * the rows with those children.
 */
package co.khal.huvon.live

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.category.select.CategoryBottomSheet
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.chatV2.options.CategoryActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The chat categories picker (CategoryActivity from a SELECT_CATEGORIES deeplink). */
@RunWith(RobolectricTestRunner::class)
class CategoryPickerTest {

    @get:Rule
    val standIn = StandIn()

    private fun open(recreated: Boolean = false): Pair<CategoryActivity, View> {
        signIn(tutor = false)
        val deeplink = DeeplinkModel().apply { screen = DeeplinkNavigator.SELECT_CATEGORIES }
        val controller = Robolectric.buildActivity(CategoryActivity::class.java,
            DeeplinkNavigator.getIntent(ValmeraApplication.context, deeplink)).setup()
        if (recreated) controller.recreate()
        val screen = controller.get()
        val sheet = screen.supportFragmentManager.findFragmentByTag(CategoryActivity.TAG) as BottomSheetDialogFragment
        return screen to sheet.requireView()
    }

    private fun chips(sheet: View): List<TextView> {
        val list = sheet.findViewById<RecyclerView>(R.id.rvCategories)
        // Measuring and laying out the list by hand makes it create child rows for its items (a 0
        // measure spec is unspecified); only rows that fit within 1000 pixels are returned.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById(R.id.tvName) }
    }

    private fun pick(sheet: View, name: String) = chips(sheet).first { it.text == name }.performClick()

    @Test
    fun pickedCategoriesAreSaved() {
        val (screen, sheet) = open()
        // The top level lists three categories, and waiting on that exact list also waits for
        // loading to finish.
        awaitMain { chips(sheet).map { it.text.toString() } == listOf("School", "Competitive exams", "Languages") }

        pick(sheet, "School")
        // Picking a category that has sub-categories turns the button into Next instead of saving.
        assertEquals("Next", sheet.findViewById<Button>(R.id.btn_apply_filter).text.toString())
        sheet.findViewById<Button>(R.id.btn_apply_filter).performClick()
        // Next replaces the rows with the chosen category's children.
        awaitMain { chips(sheet).map { it.text.toString() } == listOf("Class 10", "Class 12") }

        pick(sheet, "Class 10")
        sheet.findViewById<Button>(R.id.btn_apply_filter).performClick()
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        // Saving moves on to the student home screen.
        assertEquals(StudentHomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val request = standIn.server.log.last { it.path == "v2/orgCat/map" }
        // The request carries the student's access token and a single id, 31, picked at the Class
        // 10 level.
        assertEquals("student-access-token", request.header("x-access-token"))
        assertEquals("[31]", request.bodyObject.get("categoryIds").toString())
    }

    @Test
    fun aScreenRecreatedWithTheSheetShownKeepsOneSheetThatSavesThePick() {
        val (screen, sheet) = open(recreated = true)
        // After recreation exactly one CategoryBottomSheet is attached, and picking in it still
        // sends the save request.
        assertEquals(1, screen.supportFragmentManager.fragments.count { it is CategoryBottomSheet })
        awaitMain { chips(sheet).isNotEmpty() }
        pick(sheet, "Languages")
        sheet.findViewById<Button>(R.id.btn_apply_filter).performClick()
        awaitMain { standIn.server.log.any { it.path == "v2/orgCat/map" } }
        // Languages is saved as id 9 after a single apply, with no Next step.
        assertEquals("[9]", standIn.server.log.last { it.path == "v2/orgCat/map" }.bodyObject.get("categoryIds").toString())
    }

    @Test
    fun applyingWithNothingPickedAsksForACategory() {
        val (_, sheet) = open()
        awaitMain { chips(sheet).isNotEmpty() }
        sheet.findViewById<Button>(R.id.btn_apply_filter).performClick()
        // Applying with nothing picked only shows a toast and sends no save request.
        assertEquals("Please select a category", ShadowToast.getTextOfLatestToast())
        assertEquals(0, standIn.server.log.count { it.path == "v2/orgCat/map" })
    }
}
