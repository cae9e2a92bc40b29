/*
 * Shows a list of bottom-sheet options, each as a title with an icon, and passes the deeplink of
 * the tapped option to the listener. onCreateViewHolder inflates the item layout, OptionViewHolder
 * finds its two views once, and bind fills them for each row.
 */
package app.bottomsheet.options

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.chatV2.BottomSheetOption
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.khal.huvon.R
import com.bumptech.glide.Glide

class BottomSheetOptionsAdapter(
    val options: ArrayList<BottomSheetOption>,
    val interaction: OptionClickListener
) :
    RecyclerView.Adapter<BottomSheetOptionsAdapter.OptionViewHolder>() {

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(options[position])
        // A new click listener is set on each bind, replacing the one left by the holder's
        // previous row; the listener receives only the deeplink, not the whole option.
        holder.itemView.setOnClickListener {
            interaction.onDeeplinkSelected(options[position].deeplink)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        return OptionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_bottom_sheet_option_item, parent, false)
        )
    }

    /**
     * The title and icon views are looked up once, when the holder is created, instead of on every
     * bind.
     */
    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(co.valmera.app.R.id.tvOptionTitle)
        var icon: ImageView = itemView.findViewById(co.valmera.app.R.id.ivOptionIcon)

        fun bind(bottomSheetOption: BottomSheetOption) {
            title.text = bottomSheetOption.text
            // Glide loads the icon asynchronously into the ImageView, using the row's context.
            Glide.with(itemView.context).load(bottomSheetOption.icon).into(icon)
        }
    }

    interface OptionClickListener {
        fun onDeeplinkSelected(deeplink: DeeplinkModel)
    }
}
