/*
 * Plain holder for one history entry, where every field is nullable text filled from the response.
 */
package co.valmera.app.ui.tutor.couponManagement.couponModels

/**
 * One change in a coupon's history as the server's mapper lays it out: what changed, the old and
 * new values as text, the timeline colour, and when (epoch millis as text, or "-1").
 */
class CouponHistoryModel {
    var title: String? = null
    var description: String? = null
    var color: String? = null
    var updatedAt: String? = null
}
