/*
 * Shows a list of ContactErrorModel entries in a RecyclerView, one row per entry, with the entry's
 * name, its text and an image placeholder built from the name.
 */
package student.error.dialog.contact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.student.ContactErrorModel
import layouts.ContactItemBinding
import app.utils.ViewUtils

class ContactOptionsAdapter(private val optionsList: ArrayList<ContactErrorModel>) :
    RecyclerView.Adapter<ContactOptionsAdapter.ContactViewHolder>() {

    override fun getItemCount(): Int {
        return optionsList.size
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val model = optionsList[position]
        holder.binding.tvName.text = model.name
        // No image URL is passed, so the image comes from a name-based placeholder drawn with a
        // fixed hex color.
        ViewUtils.loadImage(holder.binding.ivImage, null, ViewUtils.getNamePlaceholder(model.name, "#977FF5"))
        holder.binding.tvText.text = model.text
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder(ContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ContactViewHolder(val binding: ContactItemBinding) : RecyclerView.ViewHolder(binding.root)

}
