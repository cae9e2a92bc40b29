/*
 * Binds the search bar layout, looking up its views once in the constructor. The root is exposed
 * again as layoutSearchContainer, so both fields name the same view. The resources binding builds
 * one through bind, from the view its llCommonSearchView include id finds.
 */
package app.main.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import co.khal.huvon.R;

/** View binding of R.layout.layout_common_search (the search bar of a list). */
public final class LayoutCommonSearchBinding implements ViewBinding {

    @NonNull private final View rootView;
    @NonNull public final View layoutSearchContainer;
    @NonNull public final View ivSearch;
    @NonNull public final SearchView searchView;
    @NonNull public final TextView tvSearch;

    private LayoutCommonSearchBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // The container is the root itself, so it needs no lookup.
        layoutSearchContainer = rootView;
        ivSearch = rootView.findViewById(R.id.ivSearch);
        // The SearchView is the one with id search_view; a layout without that id leaves this
        // field null.
        searchView = rootView.findViewById(R.id.search_view);
        tvSearch = rootView.findViewById(R.id.tv_search);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCommonSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCommonSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so both overloads share the single bind path.
        View root = inflater.inflate(R.layout.layout_common_search, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutCommonSearchBinding bind(@NonNull View rootView) {
        return new LayoutCommonSearchBinding((View) rootView);
    }
}
