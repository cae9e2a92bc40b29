/*
 * Shows a focus-content card with a heading, a subheading, a background image and a play icon, and
 * on a thumbnail tap logs a card-click event and opens the card's deeplink. The click listener is
 * attached once in init. It reads the item from the shared optionsList at the holder's current
 * adapter position, so that list must stay in the same order as the adapter's items. bind only
 * copies model fields into views that BaseCardViewHolder provides.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.khal.huvon.R
import app.data.analytics.events.EventTracker
import app.wellenia.presenter.BaseCardViewHolder
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.ViewUtils

class FocusContentViewHolder(
    itemView: View,
    type: Int,
    mContext: Context,
    optionsList: ArrayList<WelleNiaModel>,
) : BaseCardViewHolder(
    itemView,
    type,
    mContext
) {

    companion object {
        private fun onThumbnailClick(
            optionsList: ArrayList<WelleNiaModel>,
            holder: FocusContentViewHolder,
            context: Context,
            view: View,
        ) {
            // The position is read at tap time, and NO_POSITION means the holder is no longer tied
            // to an item, so nothing is tracked or opened.
            if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
            val model =
                optionsList[holder.absoluteAdapterPosition].data?.data as FocusContentModel?
            try {
                // Only non-null fields become keys, so a model with just a heading yields a
                // one-entry map.
                val extraMap: HashMap<String, Any> = HashMap<String, Any>().apply {
                    model?.heading?.let { this["heading"] = it }
                    model?.subHeading?.let { this["sub_heading"] = it }
                    model?.type?.let { this["type"] = it }
                }
                EventTracker.trackCardClick(
                    context = context,
                    startTime = -1,
                    cardPosition = holder.absoluteAdapterPosition,
                    cardType = "focus_content_card",
                    source = null,
                    deeplink = model?.deeplink,
                    url = null,
                    title = model?.title,
                    cacheKey = optionsList[holder.absoluteAdapterPosition].cacheKey,
                    extraMap = extraMap
                )
            } catch (e: Exception) {
                // Tracking failures are logged and swallowed so the deeplink below still opens.
                ErrorLogger.log(e)
            }
            model?.deeplink?.let { DeeplinkNavigator.openDeeplink(context, it, null) }
        }
    }

    init {
        itemView.findViewById<View>(R.id.rl_thumbnail).setOnClickListener {
            onThumbnailClick(
                optionsList = optionsList,
                holder = this,
                context = mContext,
                view = it
            )
        }
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as FocusContentModel?
        getHeadingView()?.text = model?.heading
        getSubHeadingView()?.text = model?.subHeading
        // The check is case-sensitive and a null type gives false, so only a type of exactly
        // "VIDEO" shows the play icon; "video" hides it.
        if (model?.type.equals("VIDEO")) {
            getPlayIconView()?.visibility = View.VISIBLE
        } else {
            getPlayIconView()?.visibility = View.GONE
        }
        ViewUtils.loadImage(getBackgroundImageView(), model?.bgImageUrl, null)
    }
}
