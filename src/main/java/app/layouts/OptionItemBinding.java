/*
 * Looks up the name text and the options container once, then hands out those views. inflate
 * creates the layout, while bind wraps a view that already exists.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import co.khal.huvon.R;

/** Hand-written stand-in for the view binding of layout_options_item.xml. */
public final class OptionItemBinding implements ViewBinding {
    private final View root;
    public final TextView tvName;
    public final LinearLayout llOptions;

    private OptionItemBinding(View root) {
        this.root = root;
        tvName = root.findViewById(R.id.tvName);
        llOptions = root.findViewById(R.id.llOptions);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * With no parent, the root's XML layout parameters are ignored, as LayoutInflater does with a
     * null root.
     */
    public static OptionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OptionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so its layout parameters come from parent,
        // then attached by hand; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_options_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static OptionItemBinding bind(View view) {
        return new OptionItemBinding(view);
    }
}
