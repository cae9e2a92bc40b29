/*
 * Looks up each view of the resources layout once, when bound, and keeps it in a public field;
 * four included layouts are wrapped in their own bindings. inflate always inflates without
 * attaching, then adds the root to the parent itself only when asked and a parent is given, so
 * both overloads end in bind. Every lookup happens in the constructor. An id missing from the
 * layout leaves its field null despite the annotation, and a missing include id hands null to that
 * include's bind.
 */
package app.main.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import app.main.core.databinding.LayoutCommonSearchBinding;
import app.main.core.databinding.LayoutHelpVideoBinding;
import app.main.core.databinding.LayoutResourcesHeaderBinding;
import app.main.core.databinding.LayoutResourcesSectionBinding;
import co.khal.huvon.R;

/** View binding of R.layout.fragment_resources (a batch's or the free resources: folders and videos). */
public final class FragmentResourcesBinding implements ViewBinding {

    /**
     * The inflated or given root that getRoot returns.
     */
    @NonNull private final View rootView;
    @NonNull public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull public final NestedScrollView nestedScrollView;
    @NonNull public final RecyclerView rvResources;
    @NonNull public final View llNoResources;
    @NonNull public final TextView tvEmptyTitle;
    @NonNull public final TextView tvEmptySubMsg;
    @NonNull public final LayoutResourcesSectionBinding layoutSection;
    @NonNull public final LayoutResourcesHeaderBinding layoutHeader;
    @NonNull public final LayoutCommonSearchBinding llCommonSearchView;
    @NonNull public final LayoutHelpVideoBinding llHelpVideos;

    private FragmentResourcesBinding(@NonNull View rootView) {
        this.rootView = rootView;
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
        rvResources = rootView.findViewById(R.id.rvResources);
        llNoResources = rootView.findViewById(R.id.llNoResources);
        tvEmptyTitle = rootView.findViewById(R.id.tvEmptyTitle);
        tvEmptySubMsg = rootView.findViewById(R.id.tvEmptySubMsg);
        // Each include is found by its id in this layout and bound as the root of its own binding,
        // so the include's root field and that view are one object.
        layoutSection = LayoutResourcesSectionBinding.bind(rootView.findViewById(R.id.layoutSection));
        layoutHeader = LayoutResourcesHeaderBinding.bind(rootView.findViewById(R.id.layoutHeader));
        llCommonSearchView = LayoutCommonSearchBinding.bind(rootView.findViewById(R.id.llCommonSearchView));
        llHelpVideos = LayoutHelpVideoBinding.bind(rootView.findViewById(R.id.llHelpVideos));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentResourcesBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentResourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed on. Inflating with false still takes the parent's layout
        // params, and the root is added afterwards only when both the flag and a parent are
        // present.
        View root = inflater.inflate(R.layout.fragment_resources, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentResourcesBinding bind(@NonNull View rootView) {
        // Does no checks itself; the constructor performs every lookup.
        return new FragmentResourcesBinding((View) rootView);
    }
}
