/*
 * Binds an events carousel card. The typed model fills the header, and its cards go to a new
 * horizontal adapter on each bind. The View-All button records a card click and then opens the
 * model's deeplink. Spacing and the layout manager are set once in init, because bind runs again
 * each time the holder is reused.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import app.data.analytics.events.EventTracker
import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.CarouselEventAdapter
import app.common.decoration.SpaceItemDecoration2
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/**
 * Holder for the carousel-of-events card. Header with
 * optional View-All + horizontally-scrollable event tiles.
 */
class CarouselEventsViewHolder(
    itemView: View,
    position: Int,
    mContext: Context
) : BaseCardViewHolder(itemView, position, mContext) {

    companion object {
        fun onEventsCardClicked(
            holder: CarouselEventsViewHolder,
            model: CarouselEventsModel?,
            option: WelleNiaModel,
            view: View
        ) {
            // Tracking sits in its own try, so a failure there is logged and the deeplink below
            // still opens.
            try {
                val properties = hashMapOf<String, Any>()
                EventTracker.trackCardClick(
                    holder.viewContext(),
                    -1,
                    holder.absoluteAdapterPosition,
                    "carousel_events_card",
                    null,
                    null,
                    null,
                    model?.title,
                    option.cacheKey,
                    properties
                )
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
            model?.viewAll?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(holder.viewContext(), it, null)
            }
        }
    }

    init {
        val itemDecoration =
            SpaceItemDecoration2(mContext.resources.getDimension(co.khal.huvon.R.dimen.ayp_8dp).toInt(), 0)
        recyclerView()?.addItemDecoration(itemDecoration)
        recyclerView()?.layoutManager = horizontalLayoutManager(mContext)
    }

    override fun bind(option: WelleNiaModel) {
        val data: WelleNiaModel? = option
        val model: CarouselEventsModel? = data?.data?.data as CarouselEventsModel?
        setTitle(model?.title)
        setViewAll(model?.viewAll)

        val adapter = CarouselEventAdapter(
            viewContext(),
            model?.cards,
            option.cacheKey,
            absoluteAdapterPosition
        )
        recyclerView()?.adapter = adapter
        adapter.setDateFilter(model?.title)

        // The listener is replaced on each bind so the click uses this bind's model. With no
        // View-All deeplink, the click only records tracking.
        viewAllButton()?.setOnClickListener { view ->
            onEventsCardClicked(this, model, option, view)
        }
    }
}
