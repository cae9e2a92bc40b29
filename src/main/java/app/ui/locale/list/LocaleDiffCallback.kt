/*
 * Treats two locales as one row when their languageCode matches, and redraws that row when the
 * models are unequal.
 */
package app.ui.locale.list

import androidx.recyclerview.widget.DiffUtil
import co.valmera.app.data.model.LocaleModel

class LocaleDiffCallback : DiffUtil.ItemCallback<LocaleModel>() {
    override fun areItemsTheSame(oldItem: LocaleModel, newItem: LocaleModel): Boolean {
        return oldItem.languageCode == newItem.languageCode
    }

    override fun areContentsTheSame(oldItem: LocaleModel, newItem: LocaleModel): Boolean {
        return oldItem == newItem
    }
}
