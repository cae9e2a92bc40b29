/*
 * Inflates the options sheet layout and keeps its header row, two option labels and cancel label,
 * each looked up once by id in the constructor. Both inflate overloads end in bind, which wraps a
 * view that already exists. The one-argument form inflates with no parent.
 */
package app.main.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.khal.huvon.R;

/** View binding of R.layout.options_sheet (a bottom sheet of two options). */
public final class OptionsSheetBinding implements ViewBinding {

    @NonNull private final View rootView;
    @NonNull public final LinearLayout llHeader;
    @NonNull public final TextView tvOption1;
    @NonNull public final TextView tvOption2;
    @NonNull public final TextView tvCancel;

    private OptionsSheetBinding(@NonNull View rootView) {
        this.rootView = rootView;
        llHeader = rootView.findViewById(R.id.llHeader);
        tvOption1 = rootView.findViewById(R.id.tvOption1);
        tvOption2 = rootView.findViewById(R.id.tvOption2);
        tvCancel = rootView.findViewById(R.id.tvCancel);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static OptionsSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionsSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets the root take layout params from parent.
        // The real attach happens on the next line, and only when a parent is given.
        View root = inflater.inflate(R.layout.options_sheet, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static OptionsSheetBinding bind(@NonNull View rootView) {
        return new OptionsSheetBinding((View) rootView);
    }
}
