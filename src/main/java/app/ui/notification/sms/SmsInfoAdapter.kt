/*
 * Shows a list of strings, one per row, each bound into the info text view of an inflated item
 * layout. The row count is the list size, and the adapter has no method to change the list.
 */
package app.ui.notification.sms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import co.khal.huvon.R

class SmsInfoAdapter(private val infoList: List<String>) :
    RecyclerView.Adapter<SmsInfoAdapter.InfoViewHolder>() {
    inner class InfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val infoText: AppCompatTextView = itemView.findViewById(R.id.info_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val itemView = inflater.inflate(R.layout.item_sms_info, parent, false)
        return InfoViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        // The position indexes straight into the list given to the constructor.
        holder.infoText.text = infoList[position]
    }

    override fun getItemCount(): Int {
        return infoList.size
    }
}
