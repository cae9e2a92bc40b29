/*
 * Wraps an inflated item_category view with its title text, selected indicator and icon. The root
 * may be any View, since bind casts nothing.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.khal.huvon.R;

/** View binding of layout item_category, as the Android build would generate it. */
public final class ItemCategoryBinding {

    private final View rootView;

    public final TextView title;
    public final View selectedIndicator;
    public final ImageView icon;

    private ItemCategoryBinding(View rootView, TextView title, View selectedIndicator, ImageView icon) {
        this.rootView = rootView;
        this.title = title;
        this.selectedIndicator = selectedIndicator;
        this.icon = icon;
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_category, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemCategoryBinding bind(View view) {
        // The lookups go straight into the constructor, whose parameter types set the types
        // findViewById returns. An id the layout lacks gives a null field rather than an
        // exception.
        return new ItemCategoryBinding(view, view.findViewById(R.id.title), view.findViewById(R.id.selected_indicator),
                view.findViewById(R.id.icon));
    }
}
