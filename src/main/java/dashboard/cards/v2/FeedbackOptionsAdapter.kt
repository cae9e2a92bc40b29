/*
 * Lists feedback options, styles each one as a filled, outlined or greyed rounded chip, and
 * toggles an option when it is tapped. A tap logs a card-click event, flips the model's isSelected
 * in place, and then passes the row position and model to the caller's updateModel. selectionCount
 * and disabled are fixed when the adapter is built, so the limit checks follow a change only once
 * the caller supplies new values and rebinds. A null options list shows no rows.
 */
package dashboard.cards.v2

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.wellenia.FeedbackOptionsModel
import co.khal.huvon.R

import app.data.analytics.events.EventTracker

import app.utils.ViewUtils

class FeedbackOptionsAdapter(
    private val mContext: Context,
    private val options: ArrayList<FeedbackOptionsModel>?,
    val updateModel: (Int, FeedbackOptionsModel) -> Unit,
    private val selectionCount: Int,
    private val selectionLimit: Int,
    private val disabled: Boolean,
    private val sourceName: String?,
    private val cardPosition: Int,
) : RecyclerView.Adapter<FeedbackOptionsAdapter.FeedbackViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getItemCount(): Int {
        // A null list is treated as empty.
        return options?.size ?: 0
    }


    inner class FeedbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val optionText: TextView = itemView.findViewById(R.id.tv_help_text)

        init {
            itemView.setOnClickListener { onItemClick(itemView) }
        }

        private fun onItemClick(view: View) {
            // The position is read at tap time, so it reflects the holder's current place in the
            // list; when options is null, the option is null and only the tracking call runs.
            val option = options?.get(absoluteAdapterPosition)

            val map = hashMapOf<String, Any>()
            // The option text goes into the event properties only when it is non-null.
            option?.text?.let { map["text"] = it }
            EventTracker.trackCardClick(
                mContext,
                absoluteAdapterPosition,
                cardPosition,
                "feedback_options_card",
                null,
                deeplink = null,
                null,
                null,
                sourceName,
                map
            )
            // The model is changed in place before updateModel is called, so the callback already
            // sees the toggled value.
            option?.apply {
                isSelected = !isSelected
                updateModel(absoluteAdapterPosition, this)
            }
        }
    }

    /**
     * Builds a rounded rectangle with a radius of 4 on every corner (eight values, x and y for
     * each corner). checked=true draws only a 3-pixel outline in the given color, otherwise the
     * shape is filled; bind passes true for unselected options and false for selected ones.
     */
    fun createRoundedBackground(checked: Boolean, color: Int): ShapeDrawable {
        val shape = ShapeDrawable()
        val radii = floatArrayOf(4f, 4f, 4f, 4f, 4f, 4f, 4f, 4f)
        shape.shape = RoundRectShape(radii, null, null)
        shape.paint.apply {
            this.color = color
            strokeWidth = 3f

            if (checked) style = Paint.Style.STROKE
        }
        return shape
    }


    override fun onBindViewHolder(holder: FeedbackViewHolder, position: Int) {
        val option = options?.get(position)
        option?.apply {
            holder.optionText.text = text

            // Selected options stay clickable so they can be deselected, and they are drawn filled
            // with white text.
            if (option.isSelected) {
                holder.itemView.isEnabled = true

                holder.optionText.background =
                    createRoundedBackground(false, Color.parseColor("#008DEA"))
                ViewUtils.setTextColor(holder.optionText, "#FFFFFF", "#FFFFFF")
            } else {
                // No more options can be picked once the limit is reached
                if (selectionCount >= selectionLimit) {

                    // With selectionLimit 2 and selectionCount 2, every unselected option is
                    // disabled and drawn as a grey outline, while the two selected ones stay
                    // enabled.
                    holder.itemView.isEnabled = false

                    holder.optionText.background =
                        createRoundedBackground(true, mContext.resources.getColor(R.color.grayE5))
                    ViewUtils.setTextColor(holder.optionText, "#E5E5E5", "#E5E5E5")

                } else {

                    holder.itemView.isEnabled = true

                    holder.optionText.background =
                        createRoundedBackground(true, Color.parseColor("#008DEA"))
                    // Unselected options below the limit are outlined in the fixed hex color, and
                    // the option's own color is handed to ViewUtils with that hex as the second
                    // argument.
                    ViewUtils.setTextColor(holder.optionText, color, "#008DEA")
                }
            }

            // This is applied last, so a disabled adapter overrides every enabled state set above,
            // including the state of selected options.
            if (disabled) holder.itemView.isEnabled = false


        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackViewHolder {
        val itemView = inflater.inflate(R.layout.item_feedbackoptions, parent, false)
        return FeedbackViewHolder(itemView)
    }
}
