/*
 * CourseInCategoryBinding holds references to the views of layout course_in_category. Each view is
 * looked up once, when the binding is created. The inflate overloads all end in bind, which wraps
 * an existing root view without inflating anything.
 */
package edu.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.khal.huvon.R;

/** View binding of layout course_in_category, as the Android build would generate it. */
public final class CourseInCategoryBinding {

    private final View rootView;

    public final RecyclerView recyclerView;
    public final View btnSubmit;
    public final View btnClose;
    public final TextView tvTitle;
    /**
     * Each field is null when the layout has no view with that id, since the lookups are not
     * checked.
     */
    public final View subtitleView;

    private CourseInCategoryBinding(View rootView) {
        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recycler_view);
        btnSubmit = rootView.findViewById(R.id.btn_submit);
        btnClose = rootView.findViewById(R.id.btn_close);
        tvTitle = rootView.findViewById(R.id.tv_title);
        subtitleView = rootView.findViewById(R.id.subtitle_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static CourseInCategoryBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout params declared on the root of the layout file are not
        // applied, as LayoutInflater only builds them against a parent.
        return inflate(inflater, null, false);
    }

    public static CourseInCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is never attached by the inflater itself. When attachToParent is true, parent
        // must be non-null or addView fails.
        View root = inflater.inflate(R.layout.course_in_category, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * This only wraps the given view, so it must be the root of this layout for the lookups to
     * find anything.
     */
    public static CourseInCategoryBinding bind(View view) {
        return new CourseInCategoryBinding(view);
    }
}
