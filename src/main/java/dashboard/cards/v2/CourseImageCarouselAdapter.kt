/*
 * RecyclerView adapter that passes the callback and source screen to each
 * CourseImageCarouselViewHolder when it is created. Before delegating to holder.bind on each bind,
 * it sets the holder's trackingSource from cardType.
 */
package dashboard.cards.v2

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.wellenia.holder.CourseImageCarouselViewHolder
import app.wellenia.presenter.CardAdapterCallback
import co.valmera.app.data.model.wellenia.CardResponseModel

import app.utils.AppConstants

import layouts.CarouselItemBinding

import java.util.ArrayList

class CourseImageCarouselAdapter(
    private val cards: ArrayList<CardResponseModel>,
    private val adapterCallback: CardAdapterCallback, private val sourceScreen: String?,

    ) : RecyclerView.Adapter<CourseImageCarouselViewHolder>() {
    /**
     * Falls back to the COURSE_IMAGE_CAROUSEL_V2 name when unset or empty.
     */
    var cardType: String? = null
        get() = if (field.isNullOrEmpty()) AppConstants.CardType2.COURSE_IMAGE_CAROUSEL_V2.name else field


    override fun getItemCount(): Int {
        return cards.size
    }

    override fun onBindViewHolder(holder: CourseImageCarouselViewHolder, position: Int) {
        // Set on every bind, before bind is called, so a recycled holder always carries the
        // adapter's current cardType.
        holder.trackingSource = cardType
        val model = cards[position]
        holder.bind(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseImageCarouselViewHolder {
        // Inflated from the parent's context without attaching; RecyclerView adds the view itself.
        val binding = CarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CourseImageCarouselViewHolder(binding, adapterCallback, sourceScreen)
    }
}
