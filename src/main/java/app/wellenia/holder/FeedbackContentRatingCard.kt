/*
 * Binds the content rating card from a CourseFeedbackModel: heading, sub-heading and image, plus a
 * rating bar that shows the stored rating, or 0 when it is missing. A change made by the user
 * writes the whole-star value into the same model and passes the holder's position and the model
 * to updateModel.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import android.widget.RatingBar
import app.utils.loadImage
import app.wellenia.presenter.BaseCardViewHolder
import co.khal.huvon.R
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackModel

/** The content rating card (FEEDBACK_CONTENT_RATING): the content shown and the user's rating of it, reported with updateModel. */
class FeedbackContentRatingCard(itemView: View, viewType: Int, mContext: Context, optionsList: ArrayList<WelleNiaModel>, private val updateModel: (Int, CourseFeedbackModel) -> Unit) : BaseCardViewHolder(itemView, viewType, mContext) {

    private val ratingBar: RatingBar = itemView.findViewById(R.id.card_rating)

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? CourseFeedbackModel
        setHeading(model?.heading, null)
        subHeadingView?.text = model?.subHeading
        imageView?.loadImage(model?.imageUrl)
        // Clearing the listener of the previous bind first stops it from seeing this value; in a
        // recycled holder that listener still holds the old card's model.
        ratingBar.onRatingBarChangeListener = null
        ratingBar.rating = (model?.rating ?: 0).toFloat()
        ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser && model != null) {
                // toInt truncates, so a half-star value such as 3.5 is stored as 3.
                model.rating = rating.toInt()
                updateModel(absoluteAdapterPosition, model)
            }
        }
    }
}
