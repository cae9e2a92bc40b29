/*
 * Binds student_error, whose root is a LinearLayout. It holds an ImageView, two FrameLayouts and
 * four TextViews, each found once by id in the constructor. Callers set texts, images and click
 * listeners on these public fields directly. inflate inflates without attaching, attaches if
 * asked, then calls bind, which only casts the root before the constructor does the lookups.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.khal.huvon.R;

/** View binding of layout/student_error.xml. */
public final class StudentErrorBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout btnCta1;
    @NonNull
    public final TextView tvCta1;
    @NonNull
    public final FrameLayout btnCta2;
    @NonNull
    public final TextView tvCta2;
    @NonNull
    public final TextView tvHeading;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final ImageView ivError;

    /**
     * Lookups start at the root and search every descendant, so each field holds the first view in
     * the tree with that id, at any depth.
     */
    private StudentErrorBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.btnCta1 = rootView.findViewById(R.id.btn_cta1);
        this.tvCta1 = rootView.findViewById(R.id.tv_cta1);
        this.btnCta2 = rootView.findViewById(R.id.btn_cta2);
        this.tvCta2 = rootView.findViewById(R.id.tv_cta2);
        this.tvHeading = rootView.findViewById(R.id.tv_heading);
        this.tvDescription = rootView.findViewById(R.id.tv_description);
        this.ivError = rootView.findViewById(R.id.iv_error);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StudentErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StudentErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.student_error, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static StudentErrorBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException for any root that is not a LinearLayout, before any
        // lookup runs.
        return new StudentErrorBinding((LinearLayout) rootView);
    }
}
