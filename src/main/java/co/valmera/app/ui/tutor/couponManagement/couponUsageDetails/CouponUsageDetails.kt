/*
 * Coupon usage details activity that declares nothing beyond BaseActivity.
 */
package co.valmera.app.ui.tutor.couponManagement.couponUsageDetails

import co.valmera.app.ui.base.BaseActivity

class CouponUsageDetails : BaseActivity()
