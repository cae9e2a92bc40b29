/*
 * Wraps the video templates screen's empty-state layout, whose whole content is a single TextView.
 * VideoTemplatesBinding binds it from the emptyState view.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.khal.huvon.R;

/** View binding of layout_video_templates_empty.xml, written by hand in the shape the Android build generates. */
public final class LayoutVideoTemplatesEmptyBinding {

    @NonNull
    private final TextView rootView;

    private LayoutVideoTemplatesEmptyBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVideoTemplatesEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutVideoTemplatesEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the TextView itself rather than the parent, and
        // attachToParent then adds it by hand.
        View root = inflater.inflate(R.layout.layout_video_templates_empty, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutVideoTemplatesEmptyBinding bind(@NonNull View rootView) {
        // Any root other than a TextView makes this cast throw ClassCastException.
        return new LayoutVideoTemplatesEmptyBinding((TextView) rootView);
    }
}
