/*
 * Wraps an inflated course_card root, a LinearLayout, with references to its nineteen child views.
 * bind casts the root, looks up every id once and passes the results to the private constructor;
 * inflate creates the views and then defers to bind. Unlike the annotated bindings, it carries no
 * null annotations, checks no lookup and does not implement ViewBinding.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import co.khal.huvon.R;

/** View binding of layout course_card, as the Android build would generate it. */
public final class CourseCardBinding {

    private final LinearLayout rootView;

    /**
     * Each field holds what findViewById returned for its id. An id absent from the layout leaves
     * its field null, so check any field the layout may lack before using it.
     */
    public final ImageView ivThumbnail;
    public final TextView tvHeading;
    public final TextView tvCourseName;
    public final LinearLayout llCouponTag;
    public final ImageView ivCouponIcon;
    public final TextView tvCouponTag;
    public final LinearLayout llEmblem1;
    public final ImageView ivEmblem1Icon;
    public final TextView tvEmblem1;
    public final TextView tvEmblem3;
    public final TextView tvEmblem5;
    /**
     * rvCourseTags and rvTags are separate lists found by different ids, and this class attaches
     * no adapter to either.
     */
    public final RecyclerView rvCourseTags;
    public final RecyclerView rvTags;
    public final LinearLayout llContinueLearning;
    public final TextView tvDiscountedPrice;
    public final TextView tvPrice;
    public final TextView tvDiscountPercent;
    public final TextView tvContinueLearning;
    public final View viewDivider;

    /**
     * Many parameters share a type, so swapping two of them in bind still compiles but puts data
     * in the wrong view; keep bind's argument order matched to this list.
     */
    private CourseCardBinding(LinearLayout rootView, ImageView ivThumbnail, TextView tvHeading, TextView tvCourseName, LinearLayout llCouponTag, ImageView ivCouponIcon, TextView tvCouponTag, LinearLayout llEmblem1, ImageView ivEmblem1Icon, TextView tvEmblem1, TextView tvEmblem3, TextView tvEmblem5, RecyclerView rvCourseTags, RecyclerView rvTags, LinearLayout llContinueLearning, TextView tvDiscountedPrice, TextView tvPrice, TextView tvDiscountPercent, TextView tvContinueLearning, View viewDivider) {
        this.rootView = rootView;
        this.ivThumbnail = ivThumbnail;
        this.tvHeading = tvHeading;
        this.tvCourseName = tvCourseName;
        this.llCouponTag = llCouponTag;
        this.ivCouponIcon = ivCouponIcon;
        this.tvCouponTag = tvCouponTag;
        this.llEmblem1 = llEmblem1;
        this.ivEmblem1Icon = ivEmblem1Icon;
        this.tvEmblem1 = tvEmblem1;
        this.tvEmblem3 = tvEmblem3;
        this.tvEmblem5 = tvEmblem5;
        this.rvCourseTags = rvCourseTags;
        this.rvTags = rvTags;
        this.llContinueLearning = llContinueLearning;
        this.tvDiscountedPrice = tvDiscountedPrice;
        this.tvPrice = tvPrice;
        this.tvDiscountPercent = tvDiscountPercent;
        this.tvContinueLearning = tvContinueLearning;
        this.viewDivider = viewDivider;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CourseCardBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    public static CourseCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.course_card, parent, false);
        // attachToParent true needs a non-null parent. Inflation never attaches the view, so it is
        // added only here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static CourseCardBinding bind(View view) {
        // The cast runs before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException before any field is found.
        LinearLayout rootView = (LinearLayout) view;
        // Each lookup searches the root and all its descendants and returns the first view with
        // that id.
        ImageView ivThumbnail = rootView.findViewById(R.id.ivThumbnail);
        TextView tvHeading = rootView.findViewById(R.id.tvHeading);
        TextView tvCourseName = rootView.findViewById(R.id.tvCourseName);
        LinearLayout llCouponTag = rootView.findViewById(R.id.llCouponTag);
        ImageView ivCouponIcon = rootView.findViewById(R.id.ivCouponIcon);
        TextView tvCouponTag = rootView.findViewById(R.id.tvCouponTag);
        LinearLayout llEmblem1 = rootView.findViewById(R.id.llEmblem1);
        ImageView ivEmblem1Icon = rootView.findViewById(R.id.ivEmblem1Icon);
        TextView tvEmblem1 = rootView.findViewById(R.id.tvEmblem1);
        TextView tvEmblem3 = rootView.findViewById(R.id.tvEmblem3);
        TextView tvEmblem5 = rootView.findViewById(R.id.tvEmblem5);
        RecyclerView rvCourseTags = rootView.findViewById(R.id.rvCourseTags);
        RecyclerView rvTags = rootView.findViewById(R.id.rvTags);
        LinearLayout llContinueLearning = rootView.findViewById(R.id.llContinueLearning);
        TextView tvDiscountedPrice = rootView.findViewById(R.id.tvDiscountedPrice);
        TextView tvPrice = rootView.findViewById(R.id.tvPrice);
        TextView tvDiscountPercent = rootView.findViewById(R.id.tvDiscountPercent);
        TextView tvContinueLearning = rootView.findViewById(R.id.tvContinueLearning);
        View viewDivider = rootView.findViewById(R.id.viewDivider);
        // Each call returns a new binding, so repeated binds of one view give separate objects
        // over the same views.
        return new CourseCardBinding(rootView, ivThumbnail, tvHeading, tvCourseName, llCouponTag, ivCouponIcon, tvCouponTag, llEmblem1, ivEmblem1Icon, tvEmblem1, tvEmblem3, tvEmblem5, rvCourseTags, rvTags, llContinueLearning, tvDiscountedPrice, tvPrice, tvDiscountPercent, tvContinueLearning, viewDivider);
    }
}
