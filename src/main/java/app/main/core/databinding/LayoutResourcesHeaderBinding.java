/*
 * Binds the header layout. The root is also exposed as llItemAnnouncementsHeader, and btnAdd and
 * tvInfo are looked up once in the constructor. The resources binding wraps its layoutHeader
 * include with this through bind, so that include's view becomes this binding's root.
 */
package app.main.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.khal.huvon.R;

/** View binding of R.layout.layout_resources_header (the add button and note above the resources list). */
public final class LayoutResourcesHeaderBinding implements ViewBinding {

    @NonNull private final View rootView;
    @NonNull public final View llItemAnnouncementsHeader;
    @NonNull public final View btnAdd;
    @NonNull public final TextView tvInfo;

    private LayoutResourcesHeaderBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Aliases the root, so clicks or visibility set through either field affect the same view.
        llItemAnnouncementsHeader = rootView;
        btnAdd = rootView.findViewById(R.id.btnAdd);
        tvInfo = rootView.findViewById(R.id.tvInfo);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutResourcesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutResourcesHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_resources_header, parent, false);
        // The root is added only when attachToParent is true and a parent exists; a true flag with
        // a null parent returns an unattached binding.
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutResourcesHeaderBinding bind(@NonNull View rootView) {
        return new LayoutResourcesHeaderBinding((View) rootView);
    }
}
