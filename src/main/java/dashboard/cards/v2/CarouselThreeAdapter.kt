/*
 * Shows a list of cards, each with a heading, a subheading, a circular profile image, and either
 * accept/reject buttons or an "accepted"/"rejected" emblem. Each holder sets up three click
 * handlers when it is created. A card tap sends click analytics and then opens the card's cta
 * deeplink. Accept or reject hides the buttons, shows the emblem, attaches an "input" flag to the
 * cta deeplink, opens it, and reports 1 or 2 through updateUserResponse. The single adapter-wide
 * responseStatus is read at bind time to choose buttons or emblem for every card.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.khal.huvon.R

import com.github.siyamed.shapeimageview.CircularImageView

import app.data.analytics.AnalyticsTracker3
import app.data.analytics.events.EventTracker
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.ViewUtils

import com.google.gson.JsonObject as n_2

import java.util.ArrayList
import java.util.HashMap

class CarouselThreeAdapter(private val mContext: Context, private val cards: ArrayList<CardResponseModel>?,
                           val updateUserResponse: (Int) -> Unit, var responseStatus: Int,
                           private val sourceScreen: String?, private val sourceType: Int) :
    RecyclerView.Adapter<CarouselThreeAdapter.CardViewHolder>() {
    /**
     * Falls back to the CAROUSEL_CARDS_WITH_TEXT_3 name when unset or empty, so the reject
     * analytics always get a non-empty CardName.
     */
    var cardType: String? = null
    get() = if(field.isNullOrEmpty()) AppConstants.CardType2.CAROUSEL_CARDS_WITH_TEXT_3.name else field


    /**
     * Built once from the constructor context and reused by every onCreateViewHolder call.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * Declared inner so the click handlers can reach the adapter's cards, context, source fields
     * and callback.
     */
    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val heading: TextView = itemView.findViewById(R.id.heading)
        val subHeading: TextView = itemView.findViewById(R.id.subHeading)
        val image: CircularImageView = itemView.findViewById(com.draw.vj.R.id.image)
        val acceptButton: ImageView = itemView.findViewById(R.id.iv_accept)
        val rejectButton: ImageView = itemView.findViewById(R.id.iv_reject)
        val acceptRejectLayout: LinearLayout = itemView.findViewById(R.id.ll_accept_reject)
        val emblem: TextView = itemView.findViewById(R.id.tv_emblem)

        init {
            // Listeners are attached once per holder, and each handler reads
            // absoluteAdapterPosition at click time, so a recycled holder acts on whichever card
            // it currently shows.
            itemView.setOnClickListener { onCardClick(it) }
            acceptButton.setOnClickListener { onAcceptClick(it) }
            rejectButton.setOnClickListener { onRejectClick(it) }
        }

        private fun onCardClick(view: View) {
            try {
                // get throws for an out-of-range position such as -1; the catch below logs it, and
                // navigation after the try uses getOrNull instead.
                val model = cards?.get(absoluteAdapterPosition)
                // Only non-null fields are added, so consumers must treat heading, sub_heading and
                // image_url as optional keys.
                val map2 = HashMap<String, Any>()
                model?.heading?.let {
                    map2["heading"] = it
                }
                model?.subHeading?.let {
                    map2["sub_heading"] = it
                }
                model?.imageUrl?.let {
                    map2["image_url"] = it
                }
                EventTracker.trackCardClick(
                    mContext, absoluteAdapterPosition,
                    sourceType,
                    "carousel_cards_with_text_3_card", model?.cta,
                    model?.cta?.deeplink, null, model?.title,
                    sourceScreen,map2
                )
            } catch (ex: Exception) {
                ErrorLogger.log(ex)
            }

            // Runs after the try, so the deeplink still opens when the tracking call threw.
            cards?.getOrNull(absoluteAdapterPosition)?.cta?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(mContext, it, null)
            }
        }

        private fun onAcceptClick(view: View) {
            // Updates only this holder's views; responseStatus is not changed here, and the owner
            // learns of the choice through updateUserResponse.
            acceptRejectLayout.visibility = View.GONE
            emblem.visibility = View.VISIBLE
            emblem.text = ValmeraApplication.context.getString(R.string.accepted)
            val model = cards?.getOrNull(absoluteAdapterPosition)
            model?.cta?.deeplink?.let {
                // Writes a JsonObject {"input": true} into the model's deeplink, replacing its
                // variables; a later card tap opens that same deeplink object with the flag still
                // attached.
                val variables = n_2()
                variables.addProperty("input", true)
                it.variables = variables
                DeeplinkNavigator.openDeeplink(mContext, it, null)
            }
            // 1 is the value onBindViewHolder treats as accepted.
            updateUserResponse.invoke(1)
        }

        private fun onRejectClick(view: View) {
            acceptRejectLayout.visibility = View.GONE
            emblem.visibility = View.VISIBLE
            emblem.text = ValmeraApplication.context.getString(R.string.rejected)
            try {
                val map = HashMap<String, Any>()
                // Fixed action label, plus the card type from the cardType getter.
                map.put("ACTION", "Batch Join Request Rejected")
                map.put("CardName", cardType.toString())
                AnalyticsTracker3.trackEvent(mContext, map)
            } catch (e: Exception) {

            }
            val model = cards?.getOrNull(absoluteAdapterPosition)
            model?.cta?.deeplink?.let {
                val variables = n_2()
                // Same flow as accept, but with "input" set to false.
                variables.addProperty("input", false)
                it.variables = variables
                DeeplinkNavigator.openDeeplink(mContext, it, null)
            }
            // 2 is the value onBindViewHolder treats as rejected.
            updateUserResponse.invoke(2)

        }
    }

    /**
     * A null model at this position leaves the recycled views untouched.
     */
    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val model = cards?.get(position)
        model?.let {
            holder.heading.text = it.heading
            holder.subHeading.text = it.subHeading
            ViewUtils.loadProfileImage(holder.image, it.imageUrl, model.heading)
            // Every card shares one responseStatus. For example, 1 shows the "accepted" emblem and
            // hides the buttons, 2 shows "rejected", and 0 or any negative value shows the buttons
            // and hides the emblem.
            when {
                responseStatus > 0 -> {
                    when (responseStatus) {
                        1 -> {
                            holder.emblem.visibility = View.VISIBLE
                            holder.emblem.text = ValmeraApplication.context.getString(R.string.accepted)
                            holder.acceptRejectLayout.visibility = View.GONE
                        }
                        2 -> {
                            holder.emblem.visibility = View.VISIBLE
                            holder.emblem.text = ValmeraApplication.context.getString(R.string.rejected)
                            holder.acceptRejectLayout.visibility = View.GONE
                        }
                    }
                }
                else -> {
                    holder.emblem.visibility = View.GONE
                    holder.acceptRejectLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        val view = inflater.inflate(R.layout.item_carousel_with_text_three, parent, false)
        return CardViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list yields zero items.
        return cards?.size ?: 0
    }
}
