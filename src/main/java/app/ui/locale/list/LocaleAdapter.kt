/*
 * Shows LocaleModel items in a RecyclerView, one data-bound row each, and hands a tapped row's
 * model to the callback given at construction. Submitted lists are compared with
 * LocaleDiffCallback to find changed rows.
 */
package app.ui.locale.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LocaleItemBinding
import co.valmera.app.data.model.LocaleModel

class LocaleAdapter(
        private val itemClickCallBack: (LocaleModel) -> Unit
) :
        ListAdapter<LocaleModel, LocaleAdapter.LocaleViewHolder>(LocaleDiffCallback()) {


    override fun onBindViewHolder(holder: LocaleViewHolder, position: Int) {
        holder.bind(position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocaleViewHolder {
        return LocaleViewHolder(LocaleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class LocaleViewHolder(private val binding: LocaleItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The listener is set again on every bind, so a reused row reports the model it now shows.
         */
        fun bind(i: Int) {
            val localModel = getItem(i)
            binding.setLocaleModel(localModel)
            // Applies the binding at once, so the row holds the new model before it is drawn.
            binding.executePendingBindings()
            itemView.setOnClickListener {
                itemClickCallBack.invoke(localModel)
            }
        }
    }
}
