package co.khal.huvon.student

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import co.khal.huvon.R
import co.khal.huvon.Screens
import co.valmera.app.data.model.student.ContactErrorModel
import co.valmera.app.data.model.student.StudentErrorModel
import co.valmera.app.data.model.student.TYPE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import student.error.dialog.StudentErrorDialog

/** The sheet a tutor's screen shows when students could not be added (newInstance, setListener, show). */
@RunWith(RobolectricTestRunner::class)
class StudentErrorDialogTest {

    private fun model(type: TYPE?, cta2: Boolean) = StudentErrorModel().apply {
        heading = "2 students were not added"
        description = "Their <b>parents</b> must confirm first."
        cta1 = StudentErrorModel.Cta().apply { text = "Add parents"; color = "#FFFFFF"; bgColor = "#1565C0"; borderColor = "#1565C0" }
        if (cta2) this.cta2 = StudentErrorModel.Cta().apply { text = "Close"; color = "#1565C0" }
        errorList = arrayListOf(ContactErrorModel().apply { name = "Meera Iyer"; text = "No parent" })
        this.type = type
    }

    private fun show(model: StudentErrorModel, listener: StudentErrorDialog.Listener): StudentErrorDialog {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setTheme(R.style.AppTheme)
        val dialog = StudentErrorDialog.newInstance(model, "phy11")
        dialog.setListener(listener)
        dialog.show(host.supportFragmentManager, "STUDENT_ERROR")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun errorSheetShowsTheErrorAndTheParentActionHandsBackTheContacts() {
        var handedBack: List<ContactErrorModel>? = null
        val dialog = show(model(TYPE.PARENT, cta2 = true), object : StudentErrorDialog.Listener {
            override fun onReviewClick() {}
            override fun onTutorClick() {}
            override fun onParentClick(listReview: ArrayList<ContactErrorModel>) { handedBack = listReview }
        })
        val texts = Screens.visibleTexts(dialog.requireView())
        assertTrue(texts.containsAll(listOf("2 students were not added", "Their parents must confirm first.", "Add parents", "Close")))

        dialog.requireView().findViewById<View>(R.id.btn_cta1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Meera Iyer"), handedBack!!.map { it.name })
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aMissingSecondButtonKeepsItsPlace() {
        val dialog = show(model(null, cta2 = false), object : StudentErrorDialog.Listener {
            override fun onReviewClick() {}
            override fun onTutorClick() {}
            override fun onParentClick(listReview: ArrayList<ContactErrorModel>) {}
        })
        assertEquals(View.INVISIBLE, dialog.requireView().findViewById<View>(R.id.btn_cta2).visibility)
    }
}
