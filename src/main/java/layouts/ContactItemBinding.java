/*
 * Wraps a contact row whose root is a LinearLayout, holding its name text, image and second text
 * view, each found once by id when the binding is built.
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
import androidx.viewbinding.ViewBinding;

import co.khal.huvon.R;

/** View binding of layout/contact_item.xml. */
public final class ContactItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final TextView tvText;

    /**
     * The lookups run only here, so later changes to the view tree are not seen through these
     * fields.
     */
    private ContactItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.tvName = rootView.findViewById(R.id.tv_name);
        this.ivImage = rootView.findViewById(R.id.iv_image);
        this.tvText = rootView.findViewById(R.id.tv_text);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_item, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ContactItemBinding bind(@NonNull View rootView) {
        // The cast requires a LinearLayout root; any other view type throws ClassCastException.
        return new ContactItemBinding((LinearLayout) rootView);
    }
}
