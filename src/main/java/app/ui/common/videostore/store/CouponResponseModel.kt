/*
 * Declares CouponResponseModel, an empty class with no properties or methods.
 */
package app.ui.common.videostore.store

class CouponResponseModel
