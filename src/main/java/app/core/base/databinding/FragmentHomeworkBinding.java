/*
 * Holds the views of the homework list layout, so callers reach them as fields instead of by id.
 * inflate builds the layout and passes its root to bind. bind runs the constructor, which looks
 * each view up once. It also wraps the search bar and the help video, which are included layouts,
 * in their own binding classes.
 */
package app.core.base.databinding;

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
import co.khal.huvon.R;

/** View binding of R.layout.fragment_homework (a batch's homework list). */
public final class FragmentHomeworkBinding implements ViewBinding {

    @NonNull private final ViewGroup rootView;
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final NestedScrollView nestedScrollView;
    @NonNull public final RecyclerView rvHomework;
    @NonNull public final View fabAdd;
    @NonNull public final View btnAddHomework;
    @NonNull public final View fabAddAssignment;
    @NonNull public final View llNoAssignment;
    @NonNull public final TextView tvNoAssignment;
    @NonNull public final View tvAddAssignment;
    @NonNull public final LayoutCommonSearchBinding searchLayout;
    @NonNull public final LayoutHelpVideoBinding helpVideoLayout;

    private FragmentHomeworkBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
        rvHomework = rootView.findViewById(R.id.rv_homework);
        fabAdd = rootView.findViewById(R.id.fabAdd);
        btnAddHomework = rootView.findViewById(R.id.btnAddHomework);
        fabAddAssignment = rootView.findViewById(R.id.fabAddAssignment);
        llNoAssignment = rootView.findViewById(R.id.llNoAssignment);
        tvNoAssignment = rootView.findViewById(R.id.tvNoAssignment);
        tvAddAssignment = rootView.findViewById(R.id.tvAddAssignment);
        // Each included layout is bound by its own binding class, starting from the view that
        // carries the include's id.
        searchLayout = LayoutCommonSearchBinding.bind(rootView.findViewById(R.id.searchLayout));
        helpVideoLayout = LayoutHelpVideoBinding.bind(rootView.findViewById(R.id.helpVideoLayout));
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, inflate ignores the root's XML layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root instead of the parent,
        // while the parent still supplies the layout parameters. The view is then added by hand
        // when asked.
        View root = inflater.inflate(R.layout.fragment_homework, parent, false);
        // If attachToParent is true but parent is null, the add is simply skipped.
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentHomeworkBinding bind(@NonNull View rootView) {
        // The root must be a ViewGroup; any other view throws ClassCastException here.
        return new FragmentHomeworkBinding((ViewGroup) rootView);
    }
}
