/*
 * Displays game icons in a RecyclerView: each row inflates item_game_card, and binding loads the
 * game's icon into the row's ImageView, passing a drawable as the fallback. No click handling is
 * attached to the rows.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.wellenia.gamesListing.GamesModel
import co.khal.huvon.R

import app.utils.ViewUtils

class GamesAdapter constructor(
    private val mContext: Context,
    private val optionsList: ArrayList<GamesModel.GamesData>
) :
    RecyclerView.Adapter<GamesAdapter.GamesItem>() {

    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    var sourceTag: String? = null

    override fun getItemCount(): Int {
        return optionsList.size
    }

    class GamesItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is typed as nullable, so a layout without this id yields null instead of
         * failing when the holder is created.
         */
        val icon: ImageView? = itemView.findViewById(co.valmera.app.R.id.iv_icon)

    }

    override fun onBindViewHolder(holder: GamesItem, position: Int) {

        val data = optionsList[position]
        // ic_dummy_bkg is passed as the fallback drawable for the icon load.
        ViewUtils.loadImage(holder.icon, data.icon, R.drawable.ic_dummy_bkg)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GamesItem {
        val itemView =
            inflater.inflate(R.layout.item_game_card, parent, false)
        return GamesItem(itemView)
    }

}
