package co.khal.huvon.student

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import app.ui.profile.fields.ProfileFieldListener
import app.ui.profile.fields.UserProfileFieldHolder
import app.utils.AppConstants
import co.khal.huvon.R
import co.valmera.app.ui.common.edituserprofile.EditUserProfile
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A profile field row of the edit-profile screen, bound the way its list binds it. */
@RunWith(RobolectricTestRunner::class)
class ProfileFieldTest {

    private val reported = ArrayList<String>()
    private var deleted = Int.MIN_VALUE

    private fun holder(): UserProfileFieldHolder {
        val activity = Robolectric.buildActivity(EditUserProfile::class.java).setup().get()
        val row = LayoutInflater.from(activity).inflate(R.layout.item_user_profile_field, null)
        return UserProfileFieldHolder(row, object : ProfileFieldListener {
            override fun onDeleteClicked(position: Int) { deleted = position }
        }, activity) { _, value, _ -> reported += value }
    }

    @Test
    fun radioOptionsStartOnTheSavedLabelAndReportThePickedOne() {
        val holder = holder()
        holder.setupRadioButtons("""[{"label":"Male"},{"label":"Female"}]""", "female")
        val group = holder.itemView.findViewById<RadioGroup>(R.id.radio)
        assertEquals(listOf(false, true), (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).isChecked })
        (group.getChildAt(0) as RadioButton).performClick()
        assertEquals("Male", reported.last())
    }

    @Test
    fun aDocumentFieldShowsItsUploadRowAndDeleteAsksTheList() {
        val holder = holder()
        holder.updateVisibility(AppConstants.ProfileFieldType.DOCUMENT_UPLOAD.value)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.documentUploadLayout).visibility)
        assertEquals(View.GONE, holder.inputLayout.visibility)
        holder.deleteText.performClick()
        assertEquals(-1, deleted) // the row is not in a list here, so its position is -1
    }
}
