/*
 * Exposes an announcement card's image, icons and texts as fields. inflate creates the card from
 * item_announcement, and bind looks each view up by id once.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.khal.huvon.R;

/** View binding of layout item_announcement, as the Android build would generate it. */
public final class ItemAnnouncementBinding {

    private final View rootView;

    public final ImageView ivCardImage;
    public final TextView tvEmblem1;
    public final ImageView ivDescriptionIcon;
    public final TextView tvDescription;
    public final ImageView ivEmblem2Icon;
    public final TextView tvEmblem2;
    public final TextView tvEmblem3;

    /**
     * Every lookup runs once, here; an id missing from the layout leaves that field null.
     */
    private ItemAnnouncementBinding(View rootView) {
        this.rootView = rootView;
        ivCardImage = rootView.findViewById(R.id.iv_card_image);
        tvEmblem1 = rootView.findViewById(R.id.tv_emblem1);
        ivDescriptionIcon = rootView.findViewById(R.id.iv_description_icon);
        tvDescription = rootView.findViewById(R.id.tv_description);
        ivEmblem2Icon = rootView.findViewById(R.id.iv_emblem2_icon);
        tvEmblem2 = rootView.findViewById(R.id.tv_emblem2);
        tvEmblem3 = rootView.findViewById(R.id.tv_emblem3);
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemAnnouncementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAnnouncementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the card's own view, while the parent is still used for the
        // layout parameters.
        View root = inflater.inflate(R.layout.item_announcement, parent, false);
        // Attaching needs a non-null parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * No cast is made, so the root may be a view of any type.
     */
    public static ItemAnnouncementBinding bind(View view) {
        return new ItemAnnouncementBinding(view);
    }
}
