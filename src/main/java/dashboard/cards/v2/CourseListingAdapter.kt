/*
 * CourseListingAdapter binds each course to a CardItemViewHolder. The callback's card name is
 * resolved at tap time from three sources, so values set after binding are still used.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.wellenia.presenter.CardAdapterCallback
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardModel

/** The course listing card's courses; a tap opens the course and tells the screen which card it came from. */
class CourseListingAdapter(
    private val context: Context,
    private val items: ArrayList<CardResponseModel>?,
    private val cacheKey: String?,
    private val listKey: String?,
    private val adapterCallback: CardAdapterCallback,
    private val cardPosition: Int
) : RecyclerView.Adapter<CardItemViewHolder>() {

    /** The card's title, sent with the taps. */
    var tag: String? = null

    /**
     * This model is set from outside and is read only when a course is tapped.
     */
    private var courseListingModel: CourseListingCardModel? = null

    fun setCourseListingModel(model: CourseListingCardModel?) {
        courseListingModel = model
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardItemViewHolder.create(context, parent)

    override fun onBindViewHolder(holder: CardItemViewHolder, position: Int) {
        val item = items?.get(position) ?: return
        // Every course reports the card's position rather than its own index. The sub-heading
        // falls back to the description.
        holder.bind(item.heading, item.subHeading ?: item.description, item.imageUrl, "course_listing_filter_sort_1_card", item.cta, item.deeplink ?: item.cta?.deeplink, cacheKey, cardPosition) {
            // The name sent comes from the first non-null of three values: the list key, then the
            // model's title, then tag. For example, with no list key and a model titled Maths,
            // Maths is sent.
            adapterCallback.onCardClicked(listKey ?: courseListingModel?.title ?: tag, "COURSE_LISTING_FILTER_SORT_1")
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0
}
