/*
 * Binds a KYC video card whose model decides which optional parts appear. The header shows only
 * when showHeader is 1. The list orientation and item layout follow the model type, and a CTA row
 * shows only when its text is non-empty. The View-All listener is set once in init and reads the
 * shared options list at click time. The emblem and CTA listeners are reset on every bind so they
 * capture that bind's model.
 */
package app.wellenia.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.analytics.AnalyticsTracker3
import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.KycVideoAdapter
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.utils.ViewUtils
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoModel
import co.khal.huvon.R
import java.util.ArrayList

/**
 * Holder for the KYC video card. Shows an optional header (image, heading,
 * subheading and emblem), a horizontal or vertical list of videos,
 * an optional CTA and a View-All action.
 */
class KycVideoViewHolder(
    itemView: View,
    position: Int,
    mContext: Context,
    optionsList: ArrayList<WelleNiaModel>
) : BaseCardViewHolder(itemView, position, mContext) {

    /**
     * The handlers take the holder as a parameter, so the View-All listener set at construction
     * acts on whatever position the holder has when clicked.
     */
    companion object {
        fun onViewAllClicked(
            optionsList: ArrayList<WelleNiaModel>,
            holder: KycVideoViewHolder,
            mContext: Context,
            view: View
        ) {
            // The list is read at click time by the holder's current adapter position, so it must
            // stay in step with the adapter; a position of -1 or past the end is ignored.
            val data: WelleNiaModel? = optionsList.getOrNull(holder.absoluteAdapterPosition) ?: return
            val model: KycVideoModel? = data?.data?.data as KycVideoModel?
            val sectionTitle = model?.title ?: AppConstants.CardType2.LISTING_VIDEOS.name
            AnalyticsTracker3.trackEvent(
                mContext,
                holder.absoluteAdapterPosition,
                sectionTitle,
                cta = null,
                deeplink = model?.viewAll?.deeplink
            )
            model?.viewAll?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(mContext, it)
            }
        }

        fun onEmblemClicked(model: KycVideoModel?, holder: KycVideoViewHolder, view: View) {
            model?.emblem1?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(holder.viewContext(), it)
            }
        }

        fun onCtaClicked(model: KycVideoModel?, holder: KycVideoViewHolder, view: View) {
            model?.cta?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(holder.viewContext(), it, null)
            }
        }
    }

    init {
        this.viewAllButton()?.setOnClickListener { view ->
            onViewAllClicked(optionsList, this, mContext, view)
        }
    }

    override fun bind(option: WelleNiaModel) {
        val data: WelleNiaModel? = option
        val model: KycVideoModel? = data?.data?.data as KycVideoModel?

        setTitle(model?.title)
        setViewAll(model?.viewAll)

        // These views are looked up again on every bind and used without null checks, so the
        // layout must contain each of these ids.
        val llIconHeading = this.itemView.findViewById<LinearLayout>(R.id.ll_change)
        val tvHeadingIconText = this.itemView.findViewById<TextView>(R.id.tv_change)
        val ivHeading = this.itemView.findViewById<ImageView>(R.id.iv_heading)
        val tvEmblem1Text = this.itemView.findViewById<TextView>(R.id.tv_emblem)
        val llEmblemCTA = this.itemView.findViewById<LinearLayout>(R.id.ll_emblem)
        val rvVideos = this.itemView.findViewById<RecyclerView>(R.id.rv_videos)
        val llHeader = this.itemView.findViewById<LinearLayout>(R.id.ll_header)

        if (model != null && model.showHeader == 1) {
            headingView()?.text = model.heading
            subHeadingView()?.text = model.subHeading
            ViewUtils.loadImage(ivHeading, model.imageUrl, null)

            // The emblem row shows only for non-empty emblem text. For example, a null emblem1 or
            // empty text hides it.
            if (!TextUtils.isEmpty(model.emblem1?.text)) {
                llIconHeading.visibility = View.VISIBLE
                tvHeadingIconText.text = model.emblem1?.text
                ViewUtils.setTextColor(tvHeadingIconText, model.emblem1?.color, "#009AE0")
            } else {
                llIconHeading.visibility = View.GONE
            }
            llHeader.visibility = View.VISIBLE
        } else {
            llHeader.visibility = View.GONE
        }

        // The listener is set whether or not the row is visible. Without an emblem1 deeplink, the
        // click does nothing.
        llIconHeading.setOnClickListener { view -> onEmblemClicked(model, this, view) }

        // Type 1 is laid out horizontally, everything else vertically
        val isVertical = model?.type != 1
        // A null model or null type makes isVertical true. The item layout below uses the same
        // type == 1 test, so the row layout always matches the orientation.
        rvVideos.layoutManager = LinearLayoutManager(
            viewContext(),
            if (isVertical) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL,
            false
        )
        // A null contents list becomes an empty list, so the adapter gets no items rather than
        // null.
        var adapter = KycVideoAdapter(
            viewContext(),
            model?.contents ?: ArrayList(),
            if (model?.type == 1) R.layout.item_kyc_video_horizontal else R.layout.item_kyc_video_vertical
        )
        rvVideos.adapter = adapter


        // The CTA row needs both a cta object and text that is neither null nor empty. A cta with
        // empty text stays hidden.
        if (model?.cta != null && !TextUtils.isEmpty(model.cta?.text)) {
            llEmblemCTA.visibility = View.VISIBLE
            tvEmblem1Text.text = model.cta?.text
        } else {
            llEmblemCTA.visibility = View.GONE
        }

        // Without a cta deeplink, the CTA click does nothing.
        llEmblemCTA.setOnClickListener { view -> onCtaClicked(model, this, view) }
    }
}
