/*
 * Turns a card payload that arrives as a Gson JsonElement into the common card model, then binds
 * that model onto a card view holder, each field going to its own setter. A null model or a
 * missing field is passed on as null.
 */
package app.wellenia.util

import android.view.View
import app.utils.loadImage
import app.wellenia.presenter.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import com.google.gson.Gson
import com.google.gson.JsonElement

/** A card payload the server sends as plain JSON, read in the common card shape; null for other data. */
fun Any?.asCommonCard(): DynamicCardCommonDataModel? =
    (this as? JsonElement)?.let { Gson().fromJson(it, DynamicCardCommonDataModel::class.java) }

/** Shows a plain card: its title and view-all, heading, description, image, and the CTA, which opens its deeplink. */
fun BaseCardViewHolder.bindCommonCard(model: DynamicCardCommonDataModel?) {
    setTitle(model?.title)
    setViewAll(model?.viewAll)
    setHeading(model?.heading, model?.headingColor)
    bindDescription(model?.description, model?.descriptionColor)
    // The image is hidden unless its URL has text, so a null or empty URL leaves no gap in the
    // card.
    imageView?.visibility = if (model?.imageUrl.hasText()) View.VISIBLE else View.GONE
    imageView?.loadImage(model?.imageUrl)
    setFooterCta(model?.cta)
}
