/*
 * Binds the feedback options card: heading and description come from the FeedbackModel. Its
 * options are laid out as wrapping rows through a FeedbackOptionsAdapter, which gets the current
 * selected count, the limit and the disabled flag. Any pick is forwarded to updateModel with the
 * holder's position.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import dashboard.cards.v2.FeedbackOptionsAdapter

/**
 * The feedback options card (FEEDBACK_OPTIONS): options the user picks, up to the model's limit
 * (all of them without one). Each pick is reported with updateModel, which redraws the card with
 * the new count.
 */
class FeedbackOptionsCard(itemView: View, viewType: Int, mContext: Context, private val updateModel: (Int, FeedbackModel) -> Unit, optionsList: ArrayList<WelleNiaModel>) : BaseCardViewHolder(itemView, viewType, mContext) {

    init {
        recyclerView?.layoutManager = FlexboxLayoutManager(mContext).apply { flexWrap = FlexWrap.WRAP }
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? FeedbackModel
        setHeading(model?.heading, null)
        bindDescription(model?.description, null)
        val options = model?.options
        recyclerView?.adapter = FeedbackOptionsAdapter(
            context,
            options,
            { _, _ -> model?.let { updateModel(absoluteAdapterPosition, it) } },
            options?.count { it.isSelected } ?: 0,
            model?.selectionLimit ?: options?.size ?: 0,
            model?.disabled == true,
            option.cacheKey,
            absoluteAdapterPosition
        )
    }
}
