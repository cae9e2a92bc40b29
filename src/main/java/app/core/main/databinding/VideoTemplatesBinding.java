/*
 * Exposes the video templates screen's views as fields. A pull-to-refresh root holds the my-videos
 * banner, a row of filter tags, the templates list and an empty state. bind looks each view up
 * once and wraps the banner and the empty state in their own bindings. Both inflate overloads go
 * through bind.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.khal.huvon.R;

/** View binding of video_templates.xml, written by hand in the shape the Android build generates. */
public final class VideoTemplatesBinding {

    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final LayoutMyVideosBannerBinding myVideosBanner;

    @NonNull
    public final RecyclerView filterTags;

    @NonNull
    public final RecyclerView templatesList;

    @NonNull
    public final LayoutVideoTemplatesEmptyBinding emptyState;

    private VideoTemplatesBinding(@NonNull SwipeRefreshLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull LayoutMyVideosBannerBinding myVideosBanner, @NonNull RecyclerView filterTags, @NonNull RecyclerView templatesList, @NonNull LayoutVideoTemplatesEmptyBinding emptyState) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.myVideosBanner = myVideosBanner;
        this.filterTags = filterTags;
        this.templatesList = templatesList;
        this.emptyState = emptyState;
    }

    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoTemplatesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the refresh layout itself; it is added to the parent
        // only when asked.
        View root = inflater.inflate(R.layout.video_templates, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static VideoTemplatesBinding bind(@NonNull View rootView) {
        // The root is the SwipeRefreshLayout, so rootView and refreshLayout end up as the same
        // object. A root of any other type throws ClassCastException.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;
        // The banner binding casts the myVideosBanner view to FrameLayout, and the empty-state
        // binding casts the emptyState view to TextView, so those ids must be on views of those
        // types.
        LayoutMyVideosBannerBinding myVideosBanner = LayoutMyVideosBannerBinding.bind(rootView.findViewById(R.id.myVideosBanner));
        RecyclerView filterTags = rootView.findViewById(R.id.filterTags);
        RecyclerView templatesList = rootView.findViewById(R.id.templatesList);
        LayoutVideoTemplatesEmptyBinding emptyState = LayoutVideoTemplatesEmptyBinding.bind(rootView.findViewById(R.id.emptyState));
        return new VideoTemplatesBinding((SwipeRefreshLayout) rootView, refreshLayout, myVideosBanner, filterTags, templatesList, emptyState);
    }
}
