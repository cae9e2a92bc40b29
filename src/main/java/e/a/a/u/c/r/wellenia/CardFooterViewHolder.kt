/*
 * Binds a course card that adds a bottom footer link to the heading and view-all row. The payload
 * is cast to DynamicCardCommonDataModel, then the header, footer and background are applied, and a
 * fresh CourseCardAdapter is attached to the grid-managed list on each bind. The two footer views
 * are looked up once in init and kept in fields, which bindFooter shows, styles or hides. Tapping
 * the footer opens the CTA's deeplink through onFooterClick.
 */
package e.a.a.u.c.r.wellenia

import android.content.Context
import android.view.View
import android.widget.TextView
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.presenter.CardAdapterCallback
import dashboard.cards.v2.CourseCardAdapter
import app.core.main.ui.common.extensions.gone
import app.wellenia.util.hasText
import app.core.main.ui.common.extensions.visible
import app.utils.DeeplinkNavigator
import app.core.main.utils.ResourceUtils
import app.utils.ViewUtils
import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import co.khal.huvon.R

class CardFooterViewHolder(
    itemView: View,
    viewType: Int,
    context: Context,
    @JvmField var adapterCallback: CardAdapterCallback
) : BaseCardViewHolder(itemView, viewType, context) {

    /**
     * Divider shown with the footer; it stays null if the layout has no vw_line view, and the safe
     * calls below then do nothing.
     */
    @JvmField
    var footerView: View? = null

    @JvmField
    var footerTextView: TextView? = null

    init {
        footerView = itemView.findViewById(R.id.vw_line)
        footerTextView = itemView.findViewById(R.id.tv_footer)

        // Set once here, so each bind only replaces the adapter.
        recyclerView?.layoutManager = gridLayoutManager(context)
    }

    override fun bind(option: WelleNiaModel) {
        val cardDataModel: DynamicCardCommonDataModel? =
            option.data?.data as? DynamicCardCommonDataModel

        bindHeading(cardDataModel?.heading, cardDataModel?.headingColor)
        bindViewAll(cardDataModel?.viewAll)
        // The footer link comes from viewAllBottom, separate from the viewAll link bound just
        // above.
        bindFooter(cardDataModel?.viewAllBottom)

        containerLayout?.let {
            ViewUtils.setBackgroundColor(
                it, cardDataModel?.bgColor, ViewUtils.getColor(
                    context, R.color.white
                )
            )
        }

        // Built on every bind, even when cards is null; the adapter receives the list exactly as
        // the model holds it.
        val courseCardAdapter = CourseCardAdapter(context, cardDataModel?.cards, adapterCallback)
        courseCardAdapter.sourceName = cardDataModel?.heading
        recyclerView?.adapter = courseCardAdapter
    }

    // Shows the bottom "view all" footer when it has text, otherwise hides it
    fun bindFooter(footerViewAll: CTAModel?) {
        // When hasText is false for the CTA text (a null CTA passes null here), both footer views
        // are hidden in the else branch.
        if (footerViewAll?.text.hasText()) {
            // This repeated null check lets footerViewAll be used as a non-null CTAModel below,
            // because the text check above does not narrow its type.
            if (footerViewAll != null) {
                getFooterView()?.visible()
                getFooterTextView()?.run {
                    visible()
                    text = footerViewAll.text
                    // The listener captures this CTA, so a recycled holder's footer opens the
                    // deeplink of the item bound most recently.
                    setOnClickListener { onFooterClick(footerViewAll, this@CardFooterViewHolder) }
                }
                getFooterTextView()?.let {
                    // Text colour is changed only when the CTA supplies one, with colorPrimary
                    // given as the fallback.
                    if (footerViewAll.color.hasText()) {
                        ViewUtils.setTextColor(
                            it, footerViewAll.color, ViewUtils.getColor(context, R.color.colorPrimary)
                        )
                    }
                    if (footerViewAll.bgColor.hasText()) {
                        // The filled rectangle drawable is tinted with the CTA's bgColor, again
                        // with colorPrimary as the fallback.
                        val background = ResourceUtils.getDrawable(R.drawable.shape_rectangle_filled_primary_r8, context)
                        ViewUtils.setBackgroundTint(
                            background, it, footerViewAll.bgColor, ViewUtils.getColor(context, R.color.colorPrimary)
                        )
                    }
                }

            }
        } else {
            // The fields are used directly here; they are the same views that the getters return
            // above.
            footerView?.gone()
            footerTextView?.gone()
        }
    }

    private fun onFooterClick(footerViewAll: CTAModel, footerViewHolder: CardFooterViewHolder) {
        // A CTA without a deeplink makes the tap do nothing; the holder's context is used to open
        // the link.
        footerViewAll.deeplink?.let {
            DeeplinkNavigator.DeeplinkRouter.openDeeplink(footerViewHolder.context, it, null)
        }
    }

    fun getFooterView(): View? {
        return footerView
    }

    fun getFooterTextView(): TextView? {
        return footerTextView
    }

}
