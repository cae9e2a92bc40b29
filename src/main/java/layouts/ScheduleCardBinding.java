/*
 * Binds schedule_card, whose root is a LinearLayout, to its tv_emblem TextView and tv_content_dot
 * view. inflate passes the parent for layout params, attaches if asked, then calls bind. bind
 * looks up both children and refuses to build a binding unless both are found, so an existing
 * binding always holds non-null children.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.khal.huvon.R;

/** View binding of layout schedule_card (written as the Android build would generate it). */
public final class ScheduleCardBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvEmblem;

    @NonNull
    public final View tvContentDot;

    private ScheduleCardBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmblem, @NonNull View tvContentDot) {
        this.rootView = rootView;
        this.tvEmblem = tvEmblem;
        this.tvContentDot = tvContentDot;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScheduleCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScheduleCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.schedule_card, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ScheduleCardBinding bind(@NonNull View rootView) {
        // Each child is checked right after its lookup. A layout without tv_emblem fails with a
        // NullPointerException naming that id before tv_content_dot is searched. The root is cast
        // last, after both checks pass.
        TextView tvEmblem = rootView.findViewById(R.id.tv_emblem);
        if (tvEmblem == null) throw new NullPointerException("Missing required view with ID: tv_emblem");
        View tvContentDot = rootView.findViewById(R.id.tv_content_dot);
        if (tvContentDot == null) throw new NullPointerException("Missing required view with ID: tv_content_dot");
        return new ScheduleCardBinding((LinearLayout) rootView, tvEmblem, tvContentDot);
    }
}
