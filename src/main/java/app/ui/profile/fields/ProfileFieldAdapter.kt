/*
 * Binds one row per profile field and keeps edits in the public fields list itself, so anyone
 * holding that list sees them. The holder's callback writes typed or picked values back by adapter
 * position, and onDeleteClicked clears a value. Binding picks the widget and its content from the
 * field type.
 */
package app.ui.profile.fields

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.utils.AppConstants.ProfileFieldType
import app.utils.ViewUtils
import co.khal.huvon.R
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel.ProfileField
import co.valmera.app.ui.common.edituserprofile.EditUserProfile

/**
 * The edit-profile list: one UserProfileFieldHolder row per profile field, shown by its type; a
 * row's changes are kept in its field, a deleted document leaves it empty.
 */
class ProfileFieldAdapter(private val activity: EditUserProfile, val fields: ArrayList<ProfileField>) :
    RecyclerView.Adapter<UserProfileFieldHolder>(), ProfileFieldListener {

    override fun getItemCount(): Int = fields.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserProfileFieldHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.item_user_profile_field, parent, false)
        // The holder reports its current position. NO_POSITION (-1) means the row is not bound to
        // the list, so the edit is dropped.
        return UserProfileFieldHolder(row, this, activity) { position, value, isDate ->
            if (position != RecyclerView.NO_POSITION) {
                fields[position].value = value
                // a picked date is shown on its row
                if (isDate) notifyItemChanged(position)
            }
        }
    }

    override fun onBindViewHolder(holder: UserProfileFieldHolder, position: Int) {
        val field = fields[position]
        holder.titleText.text = field.title
        // Only isMandatory == 1 adds the asterisk.
        holder.mandatoryTitle.text = if (field.isMandatory == 1) "*" else ""
        holder.updateVisibility(field.type)
        // These four visibilities are set after updateVisibility, so for these widgets they
        // override whatever it set. A type other than these four leaves all of them hidden.
        holder.valueInput.visibility = ViewUtils.toVisibility(field.type == ProfileFieldType.TEXT.value)
        holder.spinner.visibility = ViewUtils.toVisibility(field.type == ProfileFieldType.COUNTRY_CODE.value)
        holder.radioLayout.visibility = ViewUtils.toVisibility(field.type == ProfileFieldType.RADIO.value)
        holder.datePicker.visibility = ViewUtils.toVisibility(field.type == ProfileFieldType.DATE.value)
        when (field.type) {
            ProfileFieldType.RADIO.value -> holder.setupRadioButtons(field.options, field.value)
            ProfileFieldType.COUNTRY_CODE.value -> holder.setupSpinner(field.options, field.value, field.title)
            ProfileFieldType.DATE.value -> holder.datePicker.text = field.value
            // Only the part after the last slash shows, so "a/b/file.pdf" shows "file.pdf". A
            // value without a slash shows whole, and a null value leaves the text null.
            ProfileFieldType.DOCUMENT_UPLOAD.value -> holder.documentUploadButton.text = field.value?.substringAfterLast('/')
            else -> holder.valueInput.setText(field.value)
        }
    }

    override fun onDeleteClicked(position: Int) {
        // The value becomes null and the row is rebound, so it shows empty.
        fields[position].value = null
        notifyItemChanged(position)
    }
}
