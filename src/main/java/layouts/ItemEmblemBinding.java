/*
 * Inflates or wraps the item_emblem layout, whose root must be a TextView, and keeps that root
 * with the label view found under it. Both inflate overloads end in bind, so every instance is
 * built the same way from a root view.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.khal.huvon.R;

/** View binding of layout item_emblem, as the Android build would generate it. */
public final class ItemEmblemBinding {

    private final TextView rootView;

    public final TextView label;

    private ItemEmblemBinding(TextView rootView, TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    public TextView getRoot() {
        return rootView;
    }

    public static ItemEmblemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemEmblemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent supply layout params, while
        // attaching is left to the next line.
        View root = inflater.inflate(R.layout.item_emblem, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemEmblemBinding bind(View view) {
        TextView rootView = (TextView) view;
        TextView label = rootView.findViewById(R.id.label);
        return new ItemEmblemBinding(rootView, label);
    }
}
