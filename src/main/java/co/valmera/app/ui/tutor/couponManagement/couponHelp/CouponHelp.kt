/*
 * Coupon help activity type declaring nothing beyond BaseActivity.
 */
package co.valmera.app.ui.tutor.couponManagement.couponHelp

import co.valmera.app.ui.base.BaseActivity

class CouponHelp : BaseActivity()
