/*
 * Wraps an inflated fragment_batches root, a SwipeRefreshLayout, together with the nested batch
 * layout inside it, which is found once by id and bound through LayoutBatchBinding.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.khal.huvon.R;

/** View binding of layout/fragment_batches.xml. */
public final class FragmentBatchesBinding implements ViewBinding {

    @NonNull
    private final SwipeRefreshLayout rootView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final LayoutBatchBinding layoutBatch;

    private FragmentBatchesBinding(@NonNull SwipeRefreshLayout rootView) {
        this.rootView = rootView;
        // swipeRefresh is the root itself, not a child; both fields name the same object.
        this.swipeRefresh = rootView;
        // The view with id layout_batch is passed to LayoutBatchBinding.bind, so the nested
        // binding is built along with this one.
        this.layoutBatch = LayoutBatchBinding.bind(rootView.findViewById(R.id.layout_batch));
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBatchesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBatchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_batches, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentBatchesBinding bind(@NonNull View rootView) {
        // A root that is not a SwipeRefreshLayout throws ClassCastException.
        return new FragmentBatchesBinding((SwipeRefreshLayout) rootView);
    }
}
