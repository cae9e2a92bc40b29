/*
 * Renders a list of card models as cards with a call to action: each row inflates
 * CardWithCtaBinding and gets a CardWithCtaViewHolder built with the adapter's single
 * CardAdapterCallback, so taps from any row reach the same callback, and binding passes the holder
 * the model at that row.
 */
package dashboard.cards.v2

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.wellenia.CardResponseModel

import layouts.CardWithCtaBinding

import app.wellenia.presenter.CardAdapterCallback

import app.wellenia.holder.CardWithCtaViewHolder

class CardListAdapter(
    private val freeContents: ArrayList<CardResponseModel>,
    private val sourceTag: String?,
    private val adapterCallback: CardAdapterCallback
) : RecyclerView.Adapter<CardWithCtaViewHolder>() {
    override fun getItemCount(): Int {
        return freeContents.size
    }

    override fun onBindViewHolder(holder: CardWithCtaViewHolder, position: Int) {
        holder.bind(freeContents[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardWithCtaViewHolder {
        val binding = CardWithCtaBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Every holder receives the same callback instance given to the adapter, so the callback
        // cannot tell which holder called it unless the holder passes that along.
        return CardWithCtaViewHolder(binding, adapterCallback)
    }


}
