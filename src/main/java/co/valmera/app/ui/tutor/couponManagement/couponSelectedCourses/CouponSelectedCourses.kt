/*
 * Activity for a coupon's selected courses, empty beyond BaseActivity.
 */
package co.valmera.app.ui.tutor.couponManagement.couponSelectedCourses

import co.valmera.app.ui.base.BaseActivity

class CouponSelectedCourses : BaseActivity()
