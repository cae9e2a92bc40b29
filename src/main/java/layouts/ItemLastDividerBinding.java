/*
 * Gives access to the item_last_divider layout, which has no child fields: only its root view is
 * kept. inflate inflates the layout and hands the root to bind, which just wraps it without any
 * lookup or cast.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.khal.huvon.R;

/** View binding of R.layout.item_last_divider (the divider under the last card of a list). */
public final class ItemLastDividerBinding implements ViewBinding {

    @NonNull private final View rootView;

    private ItemLastDividerBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLastDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLastDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_last_divider, parent, false);
        // A null parent is simply not attached, even when attachToParent is true; the parent
        // passed to inflate above still supplies layout params when present.
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemLastDividerBinding bind(@NonNull View rootView) {
        return new ItemLastDividerBinding(rootView);
    }
}
