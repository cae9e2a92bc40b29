/*
 * Shows a list of card models as image cards in a RecyclerView: each row inflates an
 * ImageCardBinding, wraps it in an ImageCardViewHolder, and binding hands that holder the card at
 * the row's position.
 */
package dashboard.cards.v2

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.wellenia.CardResponseModel

import layouts.ImageCardBinding

import app.wellenia.holder.ImageCardViewHolder

class CardGridAdapter constructor(
    private val cards: ArrayList<CardResponseModel>,
    sourceTag: String?
) :
    RecyclerView.Adapter<ImageCardViewHolder>() {
    override fun getItemCount(): Int {
        // The count comes straight from the list passed in, which is kept by reference, so any
        // change to that list must be followed by a notify call.
        return cards.size
    }

    override fun onBindViewHolder(holder: ImageCardViewHolder, position: Int) {
        holder.bind(cards[position])

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageCardViewHolder {
        // attachToRoot is false because RecyclerView attaches item views to the parent itself.
        val binding = ImageCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ImageCardViewHolder(binding)
    }

}
