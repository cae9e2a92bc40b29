/*
 * Shows a row of text badges in upper case, with padding chosen by the layout type given to the
 * constructor. onCreateViewHolder resolves the padding sizes into adapter fields and bind applies
 * them, so every holder uses the values from the most recent creation.
 */
package dashboard.cards.v2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.utils.AppConstants
import co.valmera.app.data.model.wellenia.EmblemModel
import co.khal.huvon.R
import layouts.ItemEmblemBinding

class TagsAdapter(
    private val emblems: ArrayList<EmblemModel>?,
    private val layoutType: Int
) : RecyclerView.Adapter<TagsAdapter.EmblemViewHolder>() {

    /**
     * These stay -1 until the first onCreateViewHolder. RecyclerView creates a holder before
     * binding it, so bind never sees the initial values.
     */
    private var paddingHorizontal: Int = -1
    private var paddingVertical: Int = -1

    override fun getItemCount(): Int {
        return emblems?.size ?: 0
    }

    override fun onBindViewHolder(holder: EmblemViewHolder, position: Int) {
        emblems?.get(position)?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmblemViewHolder {
        // COURSE_IMAGE_CAROUSEL_V2 gets the 4sdp and 8sdp sizes, and every other layout type gets
        // 2sdp and 4sdp.
        if (layoutType == AppConstants.CardType2.COURSE_IMAGE_CAROUSEL_V2.value) {
            paddingHorizontal = parent.context.resources.getDimensionPixelSize(R.dimen._4sdp)
            paddingVertical = parent.context.resources.getDimensionPixelSize(R.dimen._8sdp)
        } else {
            paddingHorizontal = parent.context.resources.getDimensionPixelSize(R.dimen._2sdp)
            paddingVertical = parent.context.resources.getDimensionPixelSize(R.dimen._4sdp)
        }


        val binding = ItemEmblemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EmblemViewHolder(binding)
    }

    inner class EmblemViewHolder(private val binding: ItemEmblemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(emblemModel: EmblemModel) {
            // A null text leaves the label empty.
            binding.label.text = emblemModel.text?.uppercase()
            binding.label.setPadding(
                paddingVertical,
                paddingHorizontal,
                paddingVertical,
                paddingHorizontal
            )
        }
    }
}
