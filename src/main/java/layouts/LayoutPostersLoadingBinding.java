/*
 * Inflates or wraps layout_posters_loading, whose root is a LinearLayout, and keeps only that
 * root: no child views are bound. It follows the inflate-then-bind shape but does not implement
 * ViewBinding, so it cannot be passed where that interface is expected.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.khal.huvon.R;

/** View binding of layout_posters_loading.xml, written by hand in the shape the Android build generates. */
public final class LayoutPostersLoadingBinding {

    @NonNull
    private final LinearLayout rootView;

    private LayoutPostersLoadingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPostersLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPostersLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_posters_loading, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutPostersLoadingBinding bind(@NonNull View rootView) {
        // bind does no lookups, only this cast, which throws ClassCastException when the given
        // view is not a LinearLayout.
        return new LayoutPostersLoadingBinding((LinearLayout) rootView);
    }
}
