/*
 * Wraps an inflated fragment_posters root, a SwipeRefreshLayout, with its two RecyclerViews and a
 * nested loading-layout binding. bind finds all three once, and the constructor only stores them.
 * It has a ViewBinding's methods without implementing that interface.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.khal.huvon.R;

/** View binding of fragment_posters.xml, written by hand in the shape the Android build generates. */
public final class FragmentPostersBinding {

    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerView tagsList;

    @NonNull
    public final RecyclerView postersGrid;

    @NonNull
    public final LayoutPostersLoadingBinding loadingLayout;

    private FragmentPostersBinding(@NonNull SwipeRefreshLayout rootView, @NonNull RecyclerView tagsList, @NonNull RecyclerView postersGrid, @NonNull LayoutPostersLoadingBinding loadingLayout) {
        this.rootView = rootView;
        this.tagsList = tagsList;
        this.postersGrid = postersGrid;
        this.loadingLayout = loadingLayout;
    }

    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPostersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPostersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_posters, parent, false);
        // attachToParent true needs a non-null parent. Inflation never attaches the view on its
        // own.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentPostersBinding bind(@NonNull View rootView) {
        // Both list lookups are unchecked, so an id the layout lacks leaves that field null.
        RecyclerView tagsList = rootView.findViewById(R.id.tagsList);
        RecyclerView postersGrid = rootView.findViewById(R.id.postersGrid);
        // The nested binding is built here from the view with id loadingLayout, before the root is
        // cast.
        LayoutPostersLoadingBinding loadingLayout = LayoutPostersLoadingBinding.bind(rootView.findViewById(R.id.loadingLayout));
        // The cast comes last, so a root of the wrong type throws ClassCastException after the
        // nested binding has already been made.
        return new FragmentPostersBinding((SwipeRefreshLayout) rootView, tagsList, postersGrid, loadingLayout);
    }
}
