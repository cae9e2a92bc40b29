/*
 * Renders schedule tabs as pill-shaped chips, one per model, and highlights the tab at
 * selectedPosition. A tap on any other tab is forwarded to ScheduleListener with its position and
 * model. The adapter does not move selectedPosition itself, so the highlight changes only when the
 * caller passes a new position through updateData, which replaces the list and redraws every row.
 * A null selectedPosition leaves every tab unhighlighted.
 */
package dashboard.cards.v2

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.wellenia.revampModels.YourScheduleCardsDataModel
import co.khal.huvon.R

import layouts.ScheduleCardBinding

import app.wellenia.presenter.ScheduleListener

import dashboard.extensions.toVisibility

import app.utils.ViewUtils

class SubcategoryAdapter(
    private var yourScheduleCardList: List<YourScheduleCardsDataModel>,
    private val yourScheduleTabListener: ScheduleListener,
    private var selectedPosition: Int?,
) : RecyclerView.Adapter<SubcategoryAdapter.ScheduleViewHolder>() {
    override fun getItemCount(): Int {
        return yourScheduleCardList.size
    }

    /**
     * The list and the selection are replaced together, then every row is redrawn, because both
     * the old and the new selected rows need restyling.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(yourScheduleCardList: List<YourScheduleCardsDataModel>, lastPos: Int?) {
        this.yourScheduleCardList = yourScheduleCardList
        selectedPosition=lastPos
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        holder.bind(yourScheduleCardList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        val binding = ScheduleCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ScheduleViewHolder(binding)
    }

    inner class ScheduleViewHolder(
        private val binding: ScheduleCardBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener { onItemClick(itemView) }
        }

        /**
         * A null selection means no tab is current, so any tap is reported.
         */
        private fun onItemClick(view: View) {
            // Taps on the tab that is already selected are ignored
            if (selectedPosition == null || selectedPosition != absoluteAdapterPosition) yourScheduleTabListener.onScheduleTabSelected(
                absoluteAdapterPosition, yourScheduleCardList[absoluteAdapterPosition]
            )
        }

        fun bind(cardsDataModel: YourScheduleCardsDataModel) {

            binding.tvEmblem.text = cardsDataModel.emblem?.text
            binding.tvContentDot.visibility = cardsDataModel.showDotLocal.toVisibility()
            // The dot is tinted with the emblem bgColor from responseDifference, or with the
            // color_FC7C49 resource when that value is null or empty.
            tintBackground(cardsDataModel.responseDifference?.emblem?.bgColor, R.color.color_FC7C49,binding.tvContentDot)

            val context = itemView.context

            // With selectedPosition 2, row 2 gets white text on the primary-filled shape, and
            // every other row gets dark text on the white outlined shape; a stale highlight is
            // corrected only by a rebind.
            binding.tvEmblem.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (selectedPosition == null || selectedPosition != absoluteAdapterPosition) R.color.color_3C4852 else R.color.white
                )
            )
            binding.tvEmblem.setBackgroundResource(
                if (selectedPosition == null || selectedPosition != absoluteAdapterPosition) R.drawable.shape_rectangle_filled_white_outline_gray_r16 else R.drawable.shape_rectangle_filled_color_primary_r16
            )
        }

        // Falls back to the given color resource when no color string is set
        fun tintBackground(colorString: String?, defaultColorId: Int,tvView: View) {
            val tintColor = if (colorString.isNullOrEmpty()) ViewUtils.getColorString(
                itemView.context,
                defaultColorId
            ) else colorString
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // non-empty colorString must be a valid color string such as #RRGGBB.
            ViewUtils.setDrawableColor(tvView.background, Color.parseColor(tintColor))
        }
    }
}
