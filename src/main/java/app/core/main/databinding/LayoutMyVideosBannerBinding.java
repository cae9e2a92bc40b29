/*
 * Wraps the my-videos banner layout, whose root is a FrameLayout, and exposes only that root.
 * VideoTemplatesBinding builds one from the included banner view.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.khal.huvon.R;

/** View binding of layout_my_videos_banner.xml, written by hand in the shape the Android build generates. */
public final class LayoutMyVideosBannerBinding {

    @NonNull
    private final FrameLayout rootView;

    private LayoutMyVideosBannerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMyVideosBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMyVideosBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the banner itself; it is added to the parent afterwards,
        // and only when asked.
        View root = inflater.inflate(R.layout.layout_my_videos_banner, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutMyVideosBannerBinding bind(@NonNull View rootView) {
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        return new LayoutMyVideosBannerBinding((FrameLayout) rootView);
    }
}
