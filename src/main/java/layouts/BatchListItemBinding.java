/*
 * Wraps a batch list row whose root is a LinearLayout, keeping references to its tutor image,
 * three text views and the bottom include. The views are found once, in the constructor.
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

/** View binding of layout/batch_list_item.xml (layoutBottom binds the included layout_list_end). */
public final class BatchListItemBinding implements ViewBinding {

    /** Binding of the included layout/layout_list_end.xml. */
    public static final class LayoutListEndBinding implements ViewBinding {
        /**
         * Holds only the include's root view and exposes none of its children.
         */
        @NonNull
        private final View rootView;

        private LayoutListEndBinding(@NonNull View rootView) {
            this.rootView = rootView;
        }

        @Override
        @NonNull
        public View getRoot() {
            return rootView;
        }
    }

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout itemContainer;
    @NonNull
    public final ImageView ivTutor;
    @NonNull
    public final TextView tvBatchName;
    @NonNull
    public final TextView tvOwnerName;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final LayoutListEndBinding layoutBottom;

    private BatchListItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // itemContainer and the root are the same object, so a change made through either one
        // affects a single view.
        this.itemContainer = rootView;
        this.ivTutor = rootView.findViewById(R.id.iv_tutor);
        this.tvBatchName = rootView.findViewById(R.id.tv_batch_name);
        this.tvOwnerName = rootView.findViewById(R.id.tv_owner_name);
        this.tvLabel = rootView.findViewById(R.id.tv_label);
        // The view with id layout_bottom becomes the include binding's root.
        this.layoutBottom = new LayoutListEndBinding(rootView.findViewById(R.id.layout_bottom));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BatchListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BatchListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.batch_list_item, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        // Inflation itself never attaches the view.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static BatchListItemBinding bind(@NonNull View rootView) {
        // The cast requires the root to be a LinearLayout; any other root throws
        // ClassCastException.
        return new BatchListItemBinding((LinearLayout) rootView);
    }
}
