/*
 * Binds the help-video layout. Its root is exposed as flVideo as well as through getRoot, and the
 * two inner views are found once when bound. The resources binding creates one through bind for
 * its llHelpVideos include.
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

/** View binding of R.layout.layout_help_video (the button that plays a screen's help video). */
public final class LayoutHelpVideoBinding implements ViewBinding {

    @NonNull private final View rootView;
    @NonNull public final View flVideo;
    @NonNull public final View llHelpVideoContainer;
    @NonNull public final TextView tvHelpText;

    private LayoutHelpVideoBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // The same object as rootView.
        flVideo = rootView;
        llHelpVideoContainer = rootView.findViewById(R.id.llHelpVideoContainer);
        tvHelpText = rootView.findViewById(R.id.tvHelpText);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHelpVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHelpVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, the root takes that parent's layout params even though it is not
        // attached yet.
        View root = inflater.inflate(R.layout.layout_help_video, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutHelpVideoBinding bind(@NonNull View rootView) {
        return new LayoutHelpVideoBinding((View) rootView);
    }
}
