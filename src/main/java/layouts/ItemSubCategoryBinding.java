/*
 * Wraps the item_sub_category layout, a single TextView, for callers that inflate it or already
 * hold the view; both inflate overloads go through bind.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.khal.huvon.R;

/** View binding of layout item_sub_category, as the Android build would generate it. */
public final class ItemSubCategoryBinding {

    private final TextView rootView;

    public final TextView label;

    private ItemSubCategoryBinding(TextView rootView, TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    public TextView getRoot() {
        return rootView;
    }

    public static ItemSubCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemSubCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_sub_category, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemSubCategoryBinding bind(View view) {
        TextView rootView = (TextView) view;
        // The root itself is passed as label, so label and getRoot() are the same TextView and no
        // child lookup is made; the cast above throws ClassCastException if the root is any other
        // view type.
        return new ItemSubCategoryBinding(rootView, rootView);
    }
}
