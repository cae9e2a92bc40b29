/*
 * Holds direct references to every view of the item_your_schedule layout, so callers avoid
 * repeated lookups. inflate builds the layout and passes its root to bind. bind finds each view by
 * id, fails at the first one that is absent, and hands them all to the private constructor. Every
 * field is final and set once.
 */
package client.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.khal.huvon.R;

/** View binding of layout item_your_schedule (written as the Android build would generate it). */
public final class ItemYourScheduleBinding {

    /**
     * Private; the root is reached only through getRoot, and bind requires it to be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout cardLayout;

    /**
     * The three emblems are separate fields, not a list, so code that fills them must address each
     * one by name.
     */
    @NonNull
    public final ImageView ivEmblem1;

    @NonNull
    public final ImageView ivEmblem2;

    @NonNull
    public final ImageView ivEmblem3;

    @NonNull
    public final TextView tvHeading;

    @NonNull
    public final TextView tvSubHeading;

    @NonNull
    public final ImageView ivFooterIcon;

    @NonNull
    public final TextView tvFooter;

    @NonNull
    public final TextView tvCta;

    /**
     * Private, so instances come only from bind, which has already checked every view for null.
     */
    private ItemYourScheduleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardLayout, @NonNull ImageView ivEmblem1, @NonNull ImageView ivEmblem2, @NonNull ImageView ivEmblem3, @NonNull TextView tvHeading, @NonNull TextView tvSubHeading, @NonNull ImageView ivFooterIcon, @NonNull TextView tvFooter, @NonNull TextView tvCta) {
        this.rootView = rootView;
        this.cardLayout = cardLayout;
        this.ivEmblem1 = ivEmblem1;
        this.ivEmblem2 = ivEmblem2;
        this.ivEmblem3 = ivEmblem3;
        this.tvHeading = tvHeading;
        this.tvSubHeading = tvSubHeading;
        this.ivFooterIcon = ivFooterIcon;
        this.tvFooter = tvFooter;
        this.tvCta = tvCta;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemYourScheduleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the root of the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemYourScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and then added by hand below, so bind receives the layout
        // root rather than the parent that an attaching inflate would return.
        View root = inflater.inflate(R.layout.item_your_schedule, parent, false);
        // When attachToParent is true, parent must be non-null, or this line throws a
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemYourScheduleBinding bind(@NonNull View rootView) {
        // Each lookup searches the tree under rootView. A layout change that drops or renames one
        // of these ids makes bind throw here, naming the id, instead of failing later when the
        // view is used.
        LinearLayout cardLayout = rootView.findViewById(R.id.card_layout);
        if (cardLayout == null) throw new NullPointerException("Missing required view with ID: card_layout");
        ImageView ivEmblem1 = rootView.findViewById(R.id.iv_emblem1);
        if (ivEmblem1 == null) throw new NullPointerException("Missing required view with ID: iv_emblem1");
        ImageView ivEmblem2 = rootView.findViewById(R.id.iv_emblem2);
        if (ivEmblem2 == null) throw new NullPointerException("Missing required view with ID: iv_emblem2");
        ImageView ivEmblem3 = rootView.findViewById(R.id.iv_emblem3);
        if (ivEmblem3 == null) throw new NullPointerException("Missing required view with ID: iv_emblem3");
        TextView tvHeading = rootView.findViewById(R.id.tv_heading);
        if (tvHeading == null) throw new NullPointerException("Missing required view with ID: tv_heading");
        TextView tvSubHeading = rootView.findViewById(R.id.tv_sub_heading);
        if (tvSubHeading == null) throw new NullPointerException("Missing required view with ID: tv_sub_heading");
        ImageView ivFooterIcon = rootView.findViewById(R.id.iv_footer_icon);
        if (ivFooterIcon == null) throw new NullPointerException("Missing required view with ID: iv_footer_icon");
        TextView tvFooter = rootView.findViewById(R.id.tv_footer);
        if (tvFooter == null) throw new NullPointerException("Missing required view with ID: tv_footer");
        TextView tvCta = rootView.findViewById(R.id.tv_cta);
        if (tvCta == null) throw new NullPointerException("Missing required view with ID: tv_cta");
        // The cast throws ClassCastException if the root given to bind is not a LinearLayout.
        return new ItemYourScheduleBinding((LinearLayout) rootView, cardLayout, ivEmblem1, ivEmblem2, ivEmblem3, tvHeading, tvSubHeading, ivFooterIcon, tvFooter, tvCta);
    }
}
