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

/** View binding of layout course_card (written as the Android build would generate it). */
public final class CourseCardBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivThumbnail;

    @NonNull
    public final TextView tvCourseName;

    @NonNull
    public final TextView tvHeading;

    @NonNull
    public final LinearLayout llEmblem1;

    @NonNull
    public final ImageView ivEmblem1Icon;

    @NonNull
    public final TextView tvEmblem1;

    @NonNull
    public final TextView tvEmblem3;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvEmblem5;

    @NonNull
    public final TextView tvDiscountedPrice;

    @NonNull
    public final TextView tvDiscountPercent;

    @NonNull
    public final LinearLayout llCouponTag;

    @NonNull
    public final ImageView ivCouponIcon;

    @NonNull
    public final TextView tvCouponTag;

    @NonNull
    public final LinearLayout llContinueLearning;

    @NonNull
    public final TextView tvContinueLearning;

    @NonNull
    public final RecyclerView rvTags;

    @NonNull
    public final RecyclerView rvCourseTags;

    @NonNull
    public final View viewDivider;

    private CourseCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivThumbnail, @NonNull TextView tvCourseName, @NonNull TextView tvHeading, @NonNull LinearLayout llEmblem1, @NonNull ImageView ivEmblem1Icon, @NonNull TextView tvEmblem1, @NonNull TextView tvEmblem3, @NonNull TextView tvPrice, @NonNull TextView tvEmblem5, @NonNull TextView tvDiscountedPrice, @NonNull TextView tvDiscountPercent, @NonNull LinearLayout llCouponTag, @NonNull ImageView ivCouponIcon, @NonNull TextView tvCouponTag, @NonNull LinearLayout llContinueLearning, @NonNull TextView tvContinueLearning, @NonNull RecyclerView rvTags, @NonNull RecyclerView rvCourseTags, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.ivThumbnail = ivThumbnail;
        this.tvCourseName = tvCourseName;
        this.tvHeading = tvHeading;
        this.llEmblem1 = llEmblem1;
        this.ivEmblem1Icon = ivEmblem1Icon;
        this.tvEmblem1 = tvEmblem1;
        this.tvEmblem3 = tvEmblem3;
        this.tvPrice = tvPrice;
        this.tvEmblem5 = tvEmblem5;
        this.tvDiscountedPrice = tvDiscountedPrice;
        this.tvDiscountPercent = tvDiscountPercent;
        this.llCouponTag = llCouponTag;
        this.ivCouponIcon = ivCouponIcon;
        this.tvCouponTag = tvCouponTag;
        this.llContinueLearning = llContinueLearning;
        this.tvContinueLearning = tvContinueLearning;
        this.rvTags = rvTags;
        this.rvCourseTags = rvCourseTags;
        this.viewDivider = viewDivider;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.course_card, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static CourseCardBinding bind(@NonNull View rootView) {
        ImageView ivThumbnail = rootView.findViewById(R.id.iv_thumbnail);
        if (ivThumbnail == null) throw new NullPointerException("Missing required view with ID: iv_thumbnail");
        TextView tvCourseName = rootView.findViewById(R.id.tv_course_name);
        if (tvCourseName == null) throw new NullPointerException("Missing required view with ID: tv_course_name");
        TextView tvHeading = rootView.findViewById(R.id.tv_heading);
        if (tvHeading == null) throw new NullPointerException("Missing required view with ID: tv_heading");
        LinearLayout llEmblem1 = rootView.findViewById(R.id.ll_emblem1);
        if (llEmblem1 == null) throw new NullPointerException("Missing required view with ID: ll_emblem1");
        ImageView ivEmblem1Icon = rootView.findViewById(R.id.iv_emblem1_icon);
        if (ivEmblem1Icon == null) throw new NullPointerException("Missing required view with ID: iv_emblem1_icon");
        TextView tvEmblem1 = rootView.findViewById(R.id.tv_emblem1);
        if (tvEmblem1 == null) throw new NullPointerException("Missing required view with ID: tv_emblem1");
        TextView tvEmblem3 = rootView.findViewById(R.id.tv_emblem3);
        if (tvEmblem3 == null) throw new NullPointerException("Missing required view with ID: tv_emblem3");
        TextView tvPrice = rootView.findViewById(R.id.tv_price);
        if (tvPrice == null) throw new NullPointerException("Missing required view with ID: tv_price");
        TextView tvEmblem5 = rootView.findViewById(R.id.tv_emblem5);
        if (tvEmblem5 == null) throw new NullPointerException("Missing required view with ID: tv_emblem5");
        TextView tvDiscountedPrice = rootView.findViewById(R.id.tv_discounted_price);
        if (tvDiscountedPrice == null) throw new NullPointerException("Missing required view with ID: tv_discounted_price");
        TextView tvDiscountPercent = rootView.findViewById(R.id.tv_discount_percent);
        if (tvDiscountPercent == null) throw new NullPointerException("Missing required view with ID: tv_discount_percent");
        LinearLayout llCouponTag = rootView.findViewById(R.id.ll_coupon_tag);
        if (llCouponTag == null) throw new NullPointerException("Missing required view with ID: ll_coupon_tag");
        ImageView ivCouponIcon = rootView.findViewById(R.id.iv_coupon_icon);
        if (ivCouponIcon == null) throw new NullPointerException("Missing required view with ID: iv_coupon_icon");
        TextView tvCouponTag = rootView.findViewById(R.id.tv_coupon_tag);
        if (tvCouponTag == null) throw new NullPointerException("Missing required view with ID: tv_coupon_tag");
        LinearLayout llContinueLearning = rootView.findViewById(R.id.ll_continue_learning);
        if (llContinueLearning == null) throw new NullPointerException("Missing required view with ID: ll_continue_learning");
        TextView tvContinueLearning = rootView.findViewById(R.id.tv_continue_learning);
        if (tvContinueLearning == null) throw new NullPointerException("Missing required view with ID: tv_continue_learning");
        RecyclerView rvTags = rootView.findViewById(R.id.rv_tags);
        if (rvTags == null) throw new NullPointerException("Missing required view with ID: rv_tags");
        RecyclerView rvCourseTags = rootView.findViewById(R.id.rv_course_tags);
        if (rvCourseTags == null) throw new NullPointerException("Missing required view with ID: rv_course_tags");
        View viewDivider = rootView.findViewById(R.id.view_divider);
        if (viewDivider == null) throw new NullPointerException("Missing required view with ID: view_divider");
        return new CourseCardBinding((LinearLayout) rootView, ivThumbnail, tvCourseName, tvHeading, llEmblem1, ivEmblem1Icon, tvEmblem1, tvEmblem3, tvPrice, tvEmblem5, tvDiscountedPrice, tvDiscountPercent, llCouponTag, ivCouponIcon, tvCouponTag, llContinueLearning, tvContinueLearning, rvTags, rvCourseTags, viewDivider);
    }
}
