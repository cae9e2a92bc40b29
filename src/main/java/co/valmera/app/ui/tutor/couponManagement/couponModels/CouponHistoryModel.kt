package co.valmera.app.ui.tutor.couponManagement.couponModels

/**
 * An entry of a coupon's history: what changed, the old value, a colour and when (epoch millis as
 * text, or "-1" for unlimited).
 */
class CouponHistoryModel {
    var title: String? = null
    var description: String? = null
    var color: String? = null
    var updatedAt: String? = null
}
