/*
 * Binds the star feedback card: the heading and description come from the FeedbackModel, and the
 * rating bar shows its rating, with a missing value shown as 0. Only changes made by the user are
 * written back, as whole stars, and reported to updateModel with the holder's position.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import android.widget.RatingBar
import app.wellenia.presenter.BaseCardViewHolder
import co.khal.huvon.R
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/** The star feedback card (FEEDBACK_STAR): a rating the user gives, reported back with updateModel. */
class FeedbackStarRatingCard(itemView: View, viewType: Int, mContext: Context, private val updateModel: (Int, FeedbackModel) -> Unit, optionsList: ArrayList<WelleNiaModel>) : BaseCardViewHolder(itemView, viewType, mContext) {

    private val ratingBar: RatingBar = itemView.findViewById(R.id.card_rating)

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? FeedbackModel
        setHeading(model?.heading, null)
        bindDescription(model?.description, null)
        // Removing the earlier listener before setting the rating keeps a recycled holder's old
        // listener, bound to another model, from reacting to it.
        ratingBar.onRatingBarChangeListener = null
        ratingBar.rating = (model?.rating ?: 0).toFloat()
        ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser && model != null) {
                model.rating = rating.toInt()
                updateModel(absoluteAdapterPosition, model)
            }
        }
    }
}
