/*
 * bind ignores its model entirely, so the view keeps whatever its layout shows after inflation,
 * for any payload.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View

import app.wellenia.presenter.BaseCardViewHolder

import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/**
 * This view holder doesn't show anything
 */
class EmptyCardViewHolder(itemView: View, viewType: Int, mContext: Context) :
    BaseCardViewHolder(itemView, viewType, mContext) {

  override fun bind(option: WelleNiaModel) {
  }
}
