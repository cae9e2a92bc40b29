/*
 * Binds layout_batch, whose root is a LinearLayout, by looking up thirteen child views by id once
 * in the constructor and exposing them as final fields. Callers use these fields instead of
 * searching the tree again. inflate always inflates without attaching, attaches afterwards if
 * asked, and then bind only casts the root.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.khal.huvon.R;

/** View binding of layout/layout_batch.xml. */
public final class LayoutBatchBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final View searchContainer;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final TextView sortLabel;
    @NonNull
    public final View sortButton;
    @NonNull
    public final View searchIcon;
    @NonNull
    public final View wardInfoView;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final View listContainer;
    @NonNull
    public final RecyclerView batchesList;
    @NonNull
    public final View bottomBar;
    @NonNull
    public final TextView batchCountText;
    @NonNull
    public final View resourcesButton;
    @NonNull
    public final View footerBar;

    /**
     * All lookups happen here, so each field reflects the view tree at bind time. findViewById
     * searches the root and all its descendants and returns the first view it meets with that id,
     * whatever its depth.
     */
    private LayoutBatchBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.contentContainer = rootView;
        this.searchContainer = rootView.findViewById(R.id.search_container);
        this.searchView = rootView.findViewById(R.id.search_view);
        this.sortLabel = rootView.findViewById(R.id.sort_label);
        this.sortButton = rootView.findViewById(R.id.sort_button);
        this.searchIcon = rootView.findViewById(R.id.search_icon);
        this.wardInfoView = rootView.findViewById(R.id.ward_info_view);
        this.emptyText = rootView.findViewById(R.id.empty_text);
        this.listContainer = rootView.findViewById(R.id.list_container);
        this.batchesList = rootView.findViewById(R.id.batches_list);
        this.bottomBar = rootView.findViewById(R.id.bottom_bar);
        this.batchCountText = rootView.findViewById(R.id.batch_count_text);
        this.resourcesButton = rootView.findViewById(R.id.resources_button);
        this.footerBar = rootView.findViewById(R.id.footer_bar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBatchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only provides layout params; the attach happens on
        // the next line when attachToParent is set.
        View root = inflater.inflate(R.layout.layout_batch, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutBatchBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the root is not a LinearLayout, before any child
        // lookup runs.
        return new LayoutBatchBinding((LinearLayout) rootView);
    }
}
