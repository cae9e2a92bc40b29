/*
 * Coupon sharing activity whose body adds no members at all.
 */
package co.valmera.app.ui.tutor.couponManagement.couponShare

import co.valmera.app.ui.base.BaseActivity

class CouponShare : BaseActivity()
