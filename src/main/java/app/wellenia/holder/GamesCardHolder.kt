package app.wellenia.holder

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.analytics.CardAnalytics
import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.GamesAdapter
import app.utils.AppConstants
import app.utils.DeeplinkNavigator.DeeplinkRouter
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesModel
import co.khal.huvon.R
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

/**
 * Holder for a games carousel. The picker wraps its adapter in InfiniteScrollAdapter, so positions
 * are mapped back through getRealCurrentPosition.
 */
class GamesCardHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    optionsList: ArrayList<WelleNiaModel>
) :
    BaseCardViewHolder(itemView, viewType, mContext) {

    private var scrollListener: GamesScrollListener? = null

    init {
        // The click handler reads the card model again at click time from absoluteAdapterPosition,
        // so it always uses the item bound at that moment.
        titleView?.setOnClickListener {
            onViewAllClick(optionsList, this, mContext, it)
        }
    }

    /**
     * When scrolling settles, refreshes the heading, description and play button from the game
     * that is now centred.
     */
    class GamesScrollListener(
        private val model: GamesModel?,
        private val adapter: InfiniteScrollAdapter<GamesAdapter.GamesItem>,
        private val titleText: TextView,
        private val descriptionText: TextView,
        private val ctaText: TextView,
        private val ctaLayout: FrameLayout,
        private val holder: GamesCardHolder
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // When contents is empty there is no game and the views are hidden.
                val data = model?.contents?.takeIf { it.isNotEmpty() }?.get(adapter.getRealCurrentPosition())
                if (data?.title.isNullOrEmpty() == false) {
                    titleText.text = data?.title
                    titleText.visibility = View.VISIBLE
                } else {
                    titleText.visibility = View.GONE
                }
                // Visibility of the description depends on the title, not on the description
                // itself, so a missing description with a present title shows empty text.
                if (data?.title.isNullOrEmpty() == false) {
                    descriptionText.text = data?.description
                    descriptionText.visibility = View.VISIBLE
                } else {
                    descriptionText.visibility = View.GONE
                }
                if (data?.cta?.text.isNullOrEmpty() == false) {
                    ctaText.text = data?.cta?.text
                    ctaLayout.visibility = View.VISIBLE
                } else {
                    ctaLayout.visibility = View.GONE
                }
                // The listener is replaced on each idle state so the play button always targets
                // the centred game.
                ctaLayout.setOnClickListener {
                    onPlayClick(data, holder, it)
                }
            }
        }

    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as GamesModel?
        setTitle(model?.title)
        setViewAllCta(model?.viewAll)
        val adapter = GamesAdapter(context, model?.contents ?: ArrayList())
        val wrapperAdapter: InfiniteScrollAdapter<GamesAdapter.GamesItem> =
            InfiniteScrollAdapter.wrap(adapter)
        val picker: DiscreteScrollView = itemView.findViewById(R.id.picker)
        val heading: TextView = itemView.findViewById(R.id.tv_heading)
        val subHeading: TextView = itemView.findViewById(R.id.sub_heading)
        val gamesHeading: TextView = itemView.findViewById(R.id.games_heading)
        val gamesSubHeading: TextView = itemView.findViewById(R.id.games_sub_heading)
        val playButtonLayout: FrameLayout = itemView.findViewById(R.id.ll_play)
        val playText: TextView = itemView.findViewById(R.id.tv_play)
        picker.setItemTransformer(
            ScaleTransformer.Builder()
                .setMaxScale(1.0f)
                .setMinScale(0.75f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build()
        )
        // A new listener is added on every bind and the one from the previous bind is removed, so a
        // recycled holder runs only the listener for its current model.
        scrollListener?.let { picker.removeOnScrollListener(it) }
        scrollListener =
            GamesScrollListener(
                model,
                wrapperAdapter,
                gamesHeading,
                gamesSubHeading,
                playText,
                playButtonLayout,
                this
            )
        picker.addOnScrollListener(scrollListener!!)
        // The same wrapper adapter is given to both the base recyclerView and the picker.
        recyclerView?.adapter = wrapperAdapter
        picker.adapter = wrapperAdapter
        adapter.sourceTag = model?.title
        heading.text = model?.heading
        subHeading.text = model?.subHeading
        // Sets the initial text for the first centred game, the same way the scroll listener does;
        // when contents is empty there is no game and the views are hidden.
        val data = model?.contents?.takeIf { it.isNotEmpty() }?.get(wrapperAdapter.getRealCurrentPosition())
        if (data?.title.isNullOrEmpty() == false) {
            gamesHeading.text = data?.title
            gamesHeading.visibility = View.VISIBLE
        } else {
            gamesHeading.visibility = View.GONE
        }
        if (data?.title.isNullOrEmpty() == false) {
            gamesSubHeading.text = data?.description
            gamesSubHeading.visibility = View.VISIBLE
        } else {
            gamesSubHeading.visibility = View.GONE
        }
        if (data?.cta?.text.isNullOrEmpty() == false) {
            playText.text = data?.cta?.text
            playButtonLayout.visibility = View.VISIBLE
        } else {
            playButtonLayout.visibility = View.GONE
        }
        playButtonLayout.setOnClickListener {
            onPlayClick(data, this, it)
        }
    }

    companion object {
        private fun onViewAllClick(
            optionsList: ArrayList<WelleNiaModel>,
            holder: GamesCardHolder,
            mContext: Context,
            view: View
        ) {
            if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
            var model = optionsList[holder.absoluteAdapterPosition].data?.data as GamesModel?
            var type = model?.title ?: AppConstants.ListingType.LISTING_WITHOUT_FILTER_SORT.name
            CardAnalytics.openListing(mContext,
                holder.absoluteAdapterPosition,
                type,
                null,
                model?.viewAll?.deeplink)
            model?.viewAll?.deeplink?.let { DeeplinkRouter.openDeeplink(mContext, it) }
        }

        private fun onPlayClick(
            data: GamesModel.GamesData?,
            holder: GamesCardHolder,
            view: View
        ) {
            data?.cta?.deeplink?.let { DeeplinkRouter.openDeeplink(holder.context, it, null) }
        }
    }

}
