/*
 * Wraps an inflated card_with_cta root, a LinearLayout, with references to its five child views.
 * bind finds each one and refuses to build the binding if any is absent, so every field of a built
 * binding is non-null. It offers a ViewBinding's inflate and getRoot methods but does not
 * implement that interface.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.khal.huvon.R;

/** View binding of layout card_with_cta (written as the Android build would generate it). */
public final class CardWithCtaBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView emblem1;

    @NonNull
    public final TextView heading;

    @NonNull
    public final TextView emblem2;

    @NonNull
    public final TextView cta;

    /**
     * Only stores views that bind has already checked.
     */
    private CardWithCtaBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull ImageView emblem1, @NonNull TextView heading, @NonNull TextView emblem2, @NonNull TextView cta) {
        this.rootView = rootView;
        this.image = image;
        this.emblem1 = emblem1;
        this.heading = heading;
        this.emblem2 = emblem2;
        this.cta = cta;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardWithCtaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardWithCtaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.card_with_cta, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static CardWithCtaBinding bind(@NonNull View rootView) {
        // Lookups run in a fixed order and the first missing id throws, so a layout lacking both
        // heading and cta reports "heading".
        ImageView image = rootView.findViewById(R.id.image);
        if (image == null) throw new NullPointerException("Missing required view with ID: image");
        ImageView emblem1 = rootView.findViewById(R.id.emblem1);
        if (emblem1 == null) throw new NullPointerException("Missing required view with ID: emblem1");
        TextView heading = rootView.findViewById(R.id.heading);
        if (heading == null) throw new NullPointerException("Missing required view with ID: heading");
        TextView emblem2 = rootView.findViewById(R.id.emblem2);
        if (emblem2 == null) throw new NullPointerException("Missing required view with ID: emblem2");
        TextView cta = rootView.findViewById(R.id.cta);
        if (cta == null) throw new NullPointerException("Missing required view with ID: cta");
        // The cast runs after all the lookups, so a missing view is reported before a root of the
        // wrong type.
        return new CardWithCtaBinding((LinearLayout) rootView, image, emblem1, heading, emblem2, cta);
    }
}
