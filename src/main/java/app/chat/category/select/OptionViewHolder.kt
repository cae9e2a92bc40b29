/*
 * Binds one Option chip and toggles its selection when tapped. The callback receives the option
 * and its adapter position and returns whether the option should now be selected. The holder
 * records the answer in its own set, writes it back to option.isSelected and restyles the chip.
 * bind styles only from option.isSelected, so the flag on the Option, not the holder's set,
 * carries the state across rebinding.
 */
package app.chat.category.select

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.layouts.OptionItemBinding
import app.utils.setTextColor
import co.valmera.app.data.model.feedback.Option
import co.khal.huvon.R

class OptionViewHolder(
    val layoutOptionsItemBinding: OptionItemBinding,
    private val itemClickedCallback: (item: Option, pos: Int) -> Boolean
) : RecyclerView.ViewHolder(layoutOptionsItemBinding.root){
    /**
     * Belongs to this holder. It can keep options from earlier binds after recycling.
     */
    private val selectedOptions = HashSet<Option>()

    private fun onItemClicked(item: Option, it: View) {
        // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound to
        // an adapter position.
        if (itemClickedCallback(item, bindingAdapterPosition))
            selectedOptions.add(item)
        else
            selectedOptions.remove(item)
        updateSelectionState(item, layoutOptionsItemBinding)
    }

    fun bind(option: Option) {
        updateItemStyle(option, layoutOptionsItemBinding)
        layoutOptionsItemBinding.tvName.text = option.name
        layoutOptionsItemBinding.root.setOnClickListener {
            onItemClicked(option, it)
        }
    }

    /**
     * Only reads isSelected. updateSelectionState is the method that also writes it.
     */
    private fun updateItemStyle(item: Option, binding: OptionItemBinding) {
        if (item.isSelected) {
            binding.tvName.setTextColor("#FFFFFF", "#FFFFFF")
            binding.llOptions.background = ContextCompat.getDrawable(binding.root.context, R.drawable.shape_rectangle_filled_dark_blue_solid_r4)
        } else {
            binding.tvName.setTextColor("#00688F", "#00688F")
            binding.llOptions.background = ContextCompat.getDrawable(binding.root.context,R.drawable.shape_rectangle_filled_dark_blue_outline_r4)
        }
    }

    private fun updateSelectionState(item: Option, binding: OptionItemBinding) {
        if (selectedOptions.contains(item)) {
            item.isSelected = true
            binding.tvName.setTextColor("#FFFFFF", "#FFFFFF")
            binding.llOptions.background = ContextCompat.getDrawable(binding.root.context, R.drawable.shape_rectangle_filled_dark_blue_solid_r4)
        } else {
            item.isSelected = false
            binding.tvName.setTextColor("#00688F", "#00688F")
            binding.llOptions.background = ContextCompat.getDrawable(binding.root.context, R.drawable.shape_rectangle_filled_dark_blue_outline_r4)
        }
    }
}
