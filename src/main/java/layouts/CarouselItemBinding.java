/*
 * Wraps an inflated carousel_item root, a LinearLayout, holding typed references to its fourteen
 * child views. bind looks each id up once, in a fixed order, and throws if any is missing, so a
 * built binding never holds a null field. inflate creates the views and then hands them to bind.
 * It offers the getRoot, inflate and bind methods of a ViewBinding without implementing that
 * interface, so it cannot be passed where a ViewBinding is expected.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import co.khal.huvon.R;

/** View binding of layout carousel_item (written as the Android build would generate it). */
public final class CarouselItemBinding {

    /**
     * The root is private and reached only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCourse;

    @NonNull
    public final LinearLayout layoutEmblem;

    @NonNull
    public final ImageView ivEmblem;

    @NonNull
    public final TextView tvEmblem;

    @NonNull
    public final TextView tvEmblemValue;

    @NonNull
    public final TextView tvHeading;

    @NonNull
    public final LinearLayout layoutEmblem1;

    @NonNull
    public final ImageView ivEmblem1;

    @NonNull
    public final TextView tvEmblem1;

    @NonNull
    public final TextView tvEmblem2;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvEmblem4;

    /**
     * This binding sets no adapter on rvTags; its items come from whatever adapter the caller
     * attaches.
     */
    @NonNull
    public final RecyclerView rvTags;

    @NonNull
    public final TextView tvCta;

    /**
     * Every field is final and assigned once here, so a binding always points at the views of the
     * root it was built from. To wrap another row, call bind again.
     */
    private CarouselItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCourse, @NonNull LinearLayout layoutEmblem, @NonNull ImageView ivEmblem, @NonNull TextView tvEmblem, @NonNull TextView tvEmblemValue, @NonNull TextView tvHeading, @NonNull LinearLayout layoutEmblem1, @NonNull ImageView ivEmblem1, @NonNull TextView tvEmblem1, @NonNull TextView tvEmblem2, @NonNull TextView tvPrice, @NonNull TextView tvEmblem4, @NonNull RecyclerView rvTags, @NonNull TextView tvCta) {
        this.rootView = rootView;
        this.ivCourse = ivCourse;
        this.layoutEmblem = layoutEmblem;
        this.ivEmblem = ivEmblem;
        this.tvEmblem = tvEmblem;
        this.tvEmblemValue = tvEmblemValue;
        this.tvHeading = tvHeading;
        this.layoutEmblem1 = layoutEmblem1;
        this.ivEmblem1 = ivEmblem1;
        this.tvEmblem1 = tvEmblem1;
        this.tvEmblem2 = tvEmblem2;
        this.tvPrice = tvPrice;
        this.tvEmblem4 = tvEmblem4;
        this.rvTags = rvTags;
        this.tvCta = tvCta;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no layout parameters from a parent when it is
        // inflated.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so whether the view joins the parent is decided only
        // by the attachToParent flag below.
        View root = inflater.inflate(R.layout.carousel_item, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static CarouselItemBinding bind(@NonNull View rootView) {
        // Each id is checked right after its lookup, so the NullPointerException names the first
        // id in this order that the layout lacks: a layout missing both tv_price and rv_tags
        // reports tv_price.
        ImageView ivCourse = rootView.findViewById(R.id.iv_course);
        if (ivCourse == null) throw new NullPointerException("Missing required view with ID: iv_course");
        LinearLayout layoutEmblem = rootView.findViewById(R.id.layout_emblem);
        if (layoutEmblem == null) throw new NullPointerException("Missing required view with ID: layout_emblem");
        ImageView ivEmblem = rootView.findViewById(R.id.iv_emblem);
        if (ivEmblem == null) throw new NullPointerException("Missing required view with ID: iv_emblem");
        TextView tvEmblem = rootView.findViewById(R.id.tv_emblem);
        if (tvEmblem == null) throw new NullPointerException("Missing required view with ID: tv_emblem");
        TextView tvEmblemValue = rootView.findViewById(R.id.tv_emblem_value);
        if (tvEmblemValue == null) throw new NullPointerException("Missing required view with ID: tv_emblem_value");
        TextView tvHeading = rootView.findViewById(R.id.tv_heading);
        if (tvHeading == null) throw new NullPointerException("Missing required view with ID: tv_heading");
        LinearLayout layoutEmblem1 = rootView.findViewById(R.id.layout_emblem1);
        if (layoutEmblem1 == null) throw new NullPointerException("Missing required view with ID: layout_emblem1");
        ImageView ivEmblem1 = rootView.findViewById(R.id.iv_emblem1);
        if (ivEmblem1 == null) throw new NullPointerException("Missing required view with ID: iv_emblem1");
        TextView tvEmblem1 = rootView.findViewById(R.id.tv_emblem1);
        if (tvEmblem1 == null) throw new NullPointerException("Missing required view with ID: tv_emblem1");
        TextView tvEmblem2 = rootView.findViewById(R.id.tv_emblem2);
        if (tvEmblem2 == null) throw new NullPointerException("Missing required view with ID: tv_emblem2");
        TextView tvPrice = rootView.findViewById(R.id.tv_price);
        if (tvPrice == null) throw new NullPointerException("Missing required view with ID: tv_price");
        TextView tvEmblem4 = rootView.findViewById(R.id.tv_emblem4);
        if (tvEmblem4 == null) throw new NullPointerException("Missing required view with ID: tv_emblem4");
        RecyclerView rvTags = rootView.findViewById(R.id.rv_tags);
        if (rvTags == null) throw new NullPointerException("Missing required view with ID: rv_tags");
        TextView tvCta = rootView.findViewById(R.id.tv_cta);
        if (tvCta == null) throw new NullPointerException("Missing required view with ID: tv_cta");
        // The LinearLayout cast comes last, so a root of another type throws ClassCastException
        // only after every child lookup has passed.
        return new CarouselItemBinding((LinearLayout) rootView, ivCourse, layoutEmblem, ivEmblem, tvEmblem, tvEmblemValue, tvHeading, layoutEmblem1, ivEmblem1, tvEmblem1, tvEmblem2, tvPrice, tvEmblem4, rvTags, tvCta);
    }
}
