/*
 * Coupon listing activity whose class body declares no members.
 */
package co.valmera.app.ui.tutor.couponManagement.couponListing

import co.valmera.app.ui.base.BaseActivity

class CouponListing : BaseActivity()
