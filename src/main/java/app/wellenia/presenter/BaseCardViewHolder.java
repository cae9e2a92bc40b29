/*
 * Gives every dashboard card holder the same set of optional views, found once by shared ids, and
 * the helpers that fill them. Subclasses implement bind and call setTitle, setHeading,
 * bindDescription, setViewAll and the count setters. setText hides any view whose text is empty,
 * and each helper does nothing when its view is absent. setViewAll stores the CTA that the click
 * listener registered in the constructor reads later, so that listener acts on the latest bind.
 * Many methods are aliases that return the same view or call the same helper.
 */
package app.wellenia.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.Collection;

import app.utils.DeeplinkNavigator;
import app.utils.ViewUtils;
import co.khal.huvon.R;
import co.valmera.app.data.model.wellenia.CTAModel;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;

/**
 * Base of the dashboard card holders. Every card layout has the same frame: a shimmer shown while
 * the card loads, an error text, and the content (which is also the card's container). The views a
 * card layout may have are looked up once by their common ids; a view the layout lacks is null.
 * A Java class so that Kotlin holders may use each view as a property, a getter or a call.
 */
public abstract class BaseCardViewHolder extends RecyclerView.ViewHolder {

    /** Columns of a card grid. */
    public static final int GRID_SPAN = 2;

    /**
     * The context given at creation, used for colours, layout managers and deeplinks; getContext
     * and viewContext both return it.
     */
    public final Context context;
    public final int viewType;
    /**
     * Fixed at GRID_SPAN, which is 2, for every holder; createGridLayoutManager and gridSpan both
     * read it.
     */
    public final int spanCount = GRID_SPAN;

    public final ShimmerFrameLayout loadingLayout;
    public final TextView errorText;
    public final View contentView;
    public final View containerLayout;

    public final TextView titleView;
    public final TextView viewAllView;
    public final TextView headingView;
    public final TextView subHeadingView;
    public final TextView descriptionView;
    public final TextView messageView;
    public final TextView ctaView;
    public final View ctaLayout;
    public final TextView ctaTextView;
    public final TextView footerCtaView;

    public final RecyclerView recyclerView;
    public final TabLayout tabLayout;
    public final TabLayout imageTabLayout;
    public final ViewPager viewPager;

    public final ImageView bgImageView;
    public final ImageView imageView;
    public final ImageView arrowView;
    public final ImageView iconView;
    public final ImageView playIconView;

    public final View dataLayout;
    public final View noDataLayout;

    /** The view-all of the last bind; the view-all view opens its deeplink unless the card handles the tap itself. */
    @Nullable
    private CTAModel viewAll;

    public BaseCardViewHolder(View itemView, int viewType, Context context) {
        super(itemView);
        this.context = context;
        this.viewType = viewType;
        loadingLayout = itemView.findViewById(R.id.card_loading);
        errorText = itemView.findViewById(R.id.card_error);
        contentView = itemView.findViewById(R.id.card_content);
        // containerLayout is the same view as contentView, so a background set through one shows
        // on the other.
        containerLayout = contentView;
        titleView = itemView.findViewById(R.id.card_title);
        viewAllView = itemView.findViewById(R.id.card_view_all);
        headingView = itemView.findViewById(R.id.card_heading);
        subHeadingView = itemView.findViewById(R.id.card_sub_heading);
        descriptionView = itemView.findViewById(R.id.card_description);
        messageView = itemView.findViewById(R.id.card_message);
        ctaView = itemView.findViewById(R.id.card_cta);
        ctaLayout = itemView.findViewById(R.id.card_cta_layout);
        ctaTextView = itemView.findViewById(R.id.card_cta_text);
        footerCtaView = itemView.findViewById(R.id.card_footer_cta);
        recyclerView = itemView.findViewById(R.id.card_recycler);
        tabLayout = itemView.findViewById(R.id.card_tabs);
        imageTabLayout = itemView.findViewById(R.id.card_image_tabs);
        viewPager = itemView.findViewById(R.id.card_pager);
        bgImageView = itemView.findViewById(R.id.card_bg_image);
        imageView = itemView.findViewById(R.id.card_image);
        arrowView = itemView.findViewById(R.id.card_arrow);
        iconView = itemView.findViewById(R.id.card_icon);
        playIconView = itemView.findViewById(R.id.card_play_icon);
        dataLayout = itemView.findViewById(R.id.card_data);
        noDataLayout = itemView.findViewById(R.id.card_no_data);
        // Skipped when the view already has a click listener. The listener reads the viewAll field
        // at tap time, so one registration serves every later bind.
        if (viewAllView != null && !viewAllView.hasOnClickListeners()) {
            viewAllView.setOnClickListener(v -> {
                // A tap does nothing when the last bind set no view-all, or set one without a
                // deeplink.
                if (viewAll != null && viewAll.getDeeplink() != null) {
                    DeeplinkNavigator.INSTANCE.openDeeplink(this.context, viewAll.getDeeplink(), null);
                }
            });
        }
    }

    /** Shows the card's model. Loading cards are bound too, so the model's data may be missing. */
    public abstract void bind(WelleNiaModel option);

    /** Marks the card when it sits at the highlighted position. */
    public void bindHighlight(int highlightPosition) {
        // Set on every call, so a holder that moves off the highlighted position loses the mark;
        // while detached, the position is NO_POSITION (-1) and matches only a highlight of -1.
        itemView.setActivated(highlightPosition == getAbsoluteAdapterPosition());
    }

    // region frame

    public View getErrorText() {
        return errorText;
    }

    public ShimmerFrameLayout getLoadingLayout() {
        return loadingLayout;
    }

    public View getContentView() {
        return contentView;
    }

    public View getRootLayout() {
        return containerLayout;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the same context as getContext, not the item view's context.
     */
    public Context viewContext() {
        return context;
    }

    // endregion

    // region lists and pagers

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView recyclerView() {
        return recyclerView;
    }

    /**
     * Vertical and not reversed; linearLayoutManager, verticalLayoutManager, layoutManager and
     * createLayoutManager all route here, so overriding this method changes all of them.
     */
    public RecyclerView.LayoutManager createLinearLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    public RecyclerView.LayoutManager linearLayoutManager(Context context) {
        return createLinearLayoutManager(context);
    }

    public RecyclerView.LayoutManager verticalLayoutManager(Context context) {
        return createLinearLayoutManager(context);
    }

    public RecyclerView.LayoutManager layoutManager(Context context) {
        return createLinearLayoutManager(context);
    }

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return createLinearLayoutManager(context);
    }

    /**
     * Horizontal and not reversed. Each call builds a new manager, since a RecyclerView cannot
     * share its layout manager with another list.
     */
    public RecyclerView.LayoutManager horizontalLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    /**
     * Uses spanCount, so every grid has 2 columns; gridLayoutManager routes here too.
     */
    public RecyclerView.LayoutManager createGridLayoutManager(Context context) {
        return new GridLayoutManager(context, spanCount);
    }

    public RecyclerView.LayoutManager gridLayoutManager(Context context) {
        return createGridLayoutManager(context);
    }

    public int gridSpan() {
        return spanCount;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public TabLayout tabLayout() {
        return tabLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public ViewPager viewPager() {
        return viewPager;
    }

    /** The page dots show only when there is more than one page. */
    public void setItemCount(int count) {
        // setItemCount, setPageCount, setTabCount and updatePagerCount all drive tabLayout;
        // setImageTabCount drives imageTabLayout instead.
        showIndicator(tabLayout, count);
    }

    public void setPageCount(int count) {
        showIndicator(tabLayout, count);
    }

    public void setTabCount(int count) {
        showIndicator(tabLayout, count);
    }

    public void updatePagerCount(int count) {
        showIndicator(tabLayout, count);
    }

    public void setImageTabCount(int count) {
        showIndicator(imageTabLayout, count);
    }

    private static void showIndicator(@Nullable View indicator, int count) {
        // Example: a count of 0 or 1 hides the indicator and 3 shows it; negative counts hide it
        // too, and a missing indicator is ignored.
        if (indicator != null) indicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    /** Recorded live classes the card holds; the base card holds none. */
    @Nullable
    public Collection<?> getLiveClassesList() {
        // Returns null here, so callers must accept null from any holder that does not override
        // it.
        return null;
    }

    // endregion

    // region texts and CTAs

    public void setTitle(@Nullable String title) {
        setText(titleView, title);
    }

    public void bindTitle(@Nullable String title) {
        setTitle(title);
    }

    public void setHeading(@Nullable String heading, @Nullable String color) {
        setText(headingView, heading);
        // The colour string goes to ViewUtils.setTextColor, with the primary text colour as
        // fallback; the colour is applied on every bind, even when the heading is hidden.
        if (headingView != null) ViewUtils.INSTANCE.setTextColor(headingView, color, ViewUtils.INSTANCE.getColor(context, R.color.colorPrimaryText));
    }

    public void bindHeading(@Nullable String heading, @Nullable String color) {
        setHeading(heading, color);
    }

    public void bindDescription(@Nullable String description, @Nullable String color) {
        setText(descriptionView, description);
        // Works like the heading, but with the secondary text colour as the fallback.
        if (descriptionView != null) ViewUtils.INSTANCE.setTextColor(descriptionView, color, ViewUtils.INSTANCE.getColor(context, R.color.colorSecondaryText));
    }

    /** The view-all link: shown with its text when the card has one. */
    public void setViewAll(@Nullable CTAModel viewAll) {
        // Stored before the text is set, so the constructor's listener sees the new CTA; null
        // clears it, and a tap then does nothing.
        this.viewAll = viewAll;
        setText(viewAllView, viewAll == null ? null : viewAll.getText());
        // The colour is applied only when a CTA is present; with none, setText hides the view and
        // it keeps its last colour.
        if (viewAllView != null && viewAll != null) {
            ViewUtils.INSTANCE.setTextColor(viewAllView, viewAll.getColor(), ViewUtils.INSTANCE.getColor(context, R.color.colorPrimary));
        }
    }

    /**
     * bindViewAll, setViewAllCta and bindCta are plain aliases of setViewAll.
     */
    public void bindViewAll(@Nullable CTAModel viewAll) {
        setViewAll(viewAll);
    }

    public void setViewAllCta(@Nullable CTAModel viewAll) {
        setViewAll(viewAll);
    }

    public void bindCta(@Nullable CTAModel viewAll) {
        setViewAll(viewAll);
    }

    /** The footer button: its text, and its deeplink on a tap. */
    public void setFooterCta(@Nullable CTAModel cta) {
        // Without a footer view the CTA is ignored entirely.
        if (footerCtaView == null) return;
        setText(footerCtaView, cta == null ? null : cta.getText());
        // Replaced on every bind and cleared when there is no CTA or no deeplink, so a recycled
        // holder never keeps the previous card's tap target.
        footerCtaView.setOnClickListener(cta == null || cta.getDeeplink() == null ? null
                : v -> DeeplinkNavigator.INSTANCE.openDeeplink(context, cta.getDeeplink(), null));
    }

    private static void setText(@Nullable TextView view, @Nullable String text) {
        if (view == null) return;
        // Null and empty text both hide the view, e.g. a missing heading hides the heading row.
        // The text is still set, so the previous card's text is cleared.
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public TextView getHeadingView() {
        return headingView;
    }

    public TextView headingView() {
        return headingView;
    }

    public TextView getSubHeadingView() {
        return subHeadingView;
    }

    public TextView subHeadingView() {
        return subHeadingView;
    }

    public TextView descriptionView() {
        return descriptionView;
    }

    public TextView viewAllButton() {
        return viewAllView;
    }

    public ImageView getPlayIconView() {
        return playIconView;
    }

    public ImageView getBackgroundImageView() {
        return bgImageView;
    }

    // endregion
}
