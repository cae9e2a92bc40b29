/*
 * Wraps an inflated batch card and holds direct references to its child views, each looked up once
 * when the binding is made. inflate creates the views, bind wraps views that already exist, and
 * getRoot returns the top view.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.khal.huvon.R;

/** View binding of R.layout.batch_item (a tutor's batch card). */
public final class BatchItemBinding implements ViewBinding {

    @NonNull private final View rootView;
    @NonNull public final View cardView;
    @NonNull public final View tagView;
    @NonNull public final TextView tvBatchName;
    @NonNull public final TextView tvLabel;
    @NonNull public final TextView tvStudentsCount;
    @NonNull public final ImageView avatarFirst;
    @NonNull public final ImageView avatarSecond;
    @NonNull public final ImageView avatarThird;
    @NonNull public final View footerView;
    @NonNull public final View statusView;
    @NonNull public final ItemLastDividerBinding lastDividerStub;

    /**
     * Each lookup searches the root and its descendants by id. The divider part is wrapped through
     * ItemLastDividerBinding.bind rather than kept as a plain view.
     */
    private BatchItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
        cardView = rootView.findViewById(R.id.cardView);
        tagView = rootView.findViewById(R.id.tagView);
        tvBatchName = rootView.findViewById(R.id.tvBatchName);
        tvLabel = rootView.findViewById(R.id.tvLabel);
        tvStudentsCount = rootView.findViewById(R.id.tvStudentsCount);
        avatarFirst = rootView.findViewById(R.id.avatarFirst);
        avatarSecond = rootView.findViewById(R.id.avatarSecond);
        avatarThird = rootView.findViewById(R.id.avatarThird);
        footerView = rootView.findViewById(R.id.footerView);
        statusView = rootView.findViewById(R.id.statusView);
        lastDividerStub = ItemLastDividerBinding.bind(rootView.findViewById(R.id.lastDividerStub));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BatchItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BatchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent supply layout parameters without
        // adding the view yet.
        View root = inflater.inflate(R.layout.batch_item, parent, false);
        // Adds the root only when asked and when a parent exists, so a null parent with
        // attachToParent true leaves the view unattached.
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static BatchItemBinding bind(@NonNull View rootView) {
        // Each call builds a new binding over the same view.
        return new BatchItemBinding(rootView);
    }
}
