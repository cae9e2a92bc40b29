/*
 * OnboardingContentAdapter binds each step to a CardItemViewHolder. A tap only tracks and opens
 * the deeplink, with tag standing in the cache-key slot.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.CardResponseModel

/** The onboarding card's steps: each step's heading and description; a tap opens the step's deeplink. */
class OnboardingContentAdapter(
    private val context: Context,
    private val contents: ArrayList<CardResponseModel>?
) : RecyclerView.Adapter<CardItemViewHolder>() {

    /** The card's title, sent with the taps. */
    var tag: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardItemViewHolder.create(context, parent)

    override fun onBindViewHolder(holder: CardItemViewHolder, position: Int) {
        val item = contents?.get(position) ?: return
        // tag is passed where the other adapters pass a cache key, so tracking records the tag
        // value set from outside at bind time.
        holder.bind(item.heading, item.description ?: item.subHeading, item.imageUrl, "onboarding_progress_card", item.cta, item.deeplink ?: item.cta?.deeplink, tag, position)
    }

    override fun getItemCount(): Int = contents?.size ?: 0
}
