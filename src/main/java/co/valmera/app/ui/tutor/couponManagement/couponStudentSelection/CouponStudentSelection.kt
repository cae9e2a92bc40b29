/*
 * Activity for picking coupon students, with no members declared.
 */
package co.valmera.app.ui.tutor.couponManagement.couponStudentSelection

import co.valmera.app.ui.base.BaseActivity

class CouponStudentSelection : BaseActivity()
