/*
 * RecyclerView adapter that draws coupon update history as a vertical timeline. setItems swaps in
 * the caller's list and redraws everything, and onBindViewHolder hands each entry and its position
 * to the inner view holder. The holder fills title and description, sets the connector lines by
 * position, and shows a tinted circle with a date only for entries that carry a color.
 */
package app.ui.coupon.history

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.utils.DateUtils
import app.utils.ErrorLogger
import app.utils.ViewUtils
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryModel
import co.khal.huvon.R

class CouponHistoryAdapter(val context: Context) : RecyclerView.Adapter<CouponHistoryAdapter.CouponHistoryViewHolder>() {

    /**
     * Holds the caller's list object itself, not a copy; it starts empty, so getItemCount is 0
     * before setItems.
     */
    private var historyList: ArrayList<CouponHistoryModel> = arrayListOf()

    override fun getItemCount(): Int {

        return historyList.size
    }

    override fun onBindViewHolder(holder: CouponHistoryViewHolder, position: Int) {
        holder.bindItem(historyList.get(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponHistoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CouponHistoryViewHolder(inflater.inflate(R.layout.row_coupon_history, parent, false))
    }

    /**
     * A null argument leaves the current list and display untouched; any other list replaces it
     * and triggers a full rebind.
     */
    fun setItems(items: ArrayList<CouponHistoryModel>?) {
        if (items != null) {
            this.historyList = items
            notifyDataSetChanged()
        }
    }

    /**
     * Inner so that bindItem can read the adapter's context and historyList to tell which row is
     * last.
     */
    inner class CouponHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("RestrictedApi")
        fun bindItem(userHistory: CouponHistoryModel, position: Int) {
            val title = itemView.findViewById<TextView>(R.id.title)
            val oldValue = itemView.findViewById<TextView>(R.id.textDisplay)
            val updatedAt = itemView.findViewById<TextView>(R.id.updated_At)
            val circularView = itemView.findViewById<View>(R.id.view_circle)
            val upperLine = itemView.findViewById<View>(R.id.upper_line)
            val lowerLine = itemView.findViewById<View>(R.id.lower_line)

            val drawable = ErrorLogger.getDrawable(R.drawable.shape_circle_color_primary, context)

            // Only the last row hides its lower connector, which ends the timeline: with three
            // items, position 2 gets INVISIBLE while positions 0 and 1 show both lines.
            if (position == historyList.size - 1) {
                upperLine.visibility = View.VISIBLE
                lowerLine.visibility = View.INVISIBLE
            } else {
                upperLine.visibility = View.VISIBLE
                lowerLine.visibility = View.VISIBLE
            }

            title.text = "${userHistory.title}"
            oldValue.text = "${userHistory.description}"
            // The circle color and the date text are written only when a color is present.
            // Otherwise the date is cleared and the circle is removed, as in a freshly inflated row.
            if (userHistory.color.isNullOrEmpty().not()) {
                ViewUtils.setBackgroundTint(drawable, circularView, userHistory.color, "#009AE0")
                // "-1" marks an unlimited value, anything else is a timestamp
                updatedAt.text = (userHistory.updatedAt?.let {
                    it.let {
                        when {
                            it == "-1" -> {
                                context.getString(R.string.unlimited) ?: "Unlimited"
                            }
                            else -> {
                                // Any value other than -1 must be numeric text, because toLong
                                // throws on anything else; it is read as a timestamp for
                                // DateUtils.formatDate.
                                DateUtils.formatDate(it.toLong()) ?: ""
                            }
                        }
                    }
                }) ?: ""
            } else {
                // Rows are recycled, so both parts must be cleared or a circle and date from an
                // earlier entry could remain.
                circularView.background = null
                updatedAt.text = ""
            }
        }

    }
}
