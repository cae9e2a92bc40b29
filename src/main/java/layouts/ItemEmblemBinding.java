package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.khal.huvon.R;

/** View binding of layout item_emblem (written as the Android build would generate it). */
public final class ItemEmblemBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView label;

    private ItemEmblemBinding(@NonNull LinearLayout rootView, @NonNull TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEmblemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEmblemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_emblem, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemEmblemBinding bind(@NonNull View rootView) {
        TextView label = rootView.findViewById(R.id.label);
        if (label == null) throw new NullPointerException("Missing required view with ID: label");
        return new ItemEmblemBinding((LinearLayout) rootView, label);
    }
}
