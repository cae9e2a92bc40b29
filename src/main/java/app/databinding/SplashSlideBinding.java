/*
 * Wraps an inflated splash_slide layout and exposes its image, title and subtitle as fields, each
 * looked up once in bind. Both inflate overloads end in bind, so a root from any source is wrapped
 * the same way.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.khal.huvon.R;

/** View binding of layout/splash_slide.xml, in the shape the Android build generates. */
public final class SplashSlideBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    private SplashSlideBinding(@NonNull View rootView, @NonNull ImageView image, @NonNull TextView title,
                               @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashSlideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashSlideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflated detached and then added by hand, so the returned root is the slide itself;
        // inflate would return the parent if it attached the view.
        View root = inflater.inflate(R.layout.splash_slide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashSlideBinding bind(@NonNull View rootView) {
        // rootView must be a splash_slide root, or contain views with these ids, for the fields to
        // hold them.
        return new SplashSlideBinding(rootView, rootView.findViewById(R.id.image),
                rootView.findViewById(R.id.title), rootView.findViewById(R.id.subtitle));
    }
}
