/*
 * Binds the bar above the resources list, with its count text and its sort and filter controls,
 * and exposes the root itself as banner. All five lookups run once in the constructor. bind is the
 * single entry point, reached by both inflate overloads and by the resources binding's
 * layoutSection include.
 */
package app.main.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.khal.huvon.R;

/** View binding of R.layout.layout_resources_section (count, sort and filter bar of the resources list). */
public final class LayoutResourcesSectionBinding implements ViewBinding {

    @NonNull private final View rootView;
    @NonNull public final View banner;
    @NonNull public final TextView tvCount;
    @NonNull public final View llSort;
    @NonNull public final TextView tvSortBy;
    @NonNull public final View llFilter;
    @NonNull public final ImageView ivFilter;

    private LayoutResourcesSectionBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // banner is the root, so hiding it hides the whole bar.
        banner = rootView;
        tvCount = rootView.findViewById(R.id.tvCount);
        // The sort and filter controls each have a container field and a separate text or icon
        // field, so a handler set on one does not reach the other.
        llSort = rootView.findViewById(R.id.llSort);
        tvSortBy = rootView.findViewById(R.id.tvSortBy);
        llFilter = rootView.findViewById(R.id.llFilter);
        ivFilter = rootView.findViewById(R.id.ivFilter);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutResourcesSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutResourcesSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; attaching is a separate addView, done only when asked.
        View root = inflater.inflate(R.layout.layout_resources_section, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutResourcesSectionBinding bind(@NonNull View rootView) {
        return new LayoutResourcesSectionBinding((View) rootView);
    }
}
