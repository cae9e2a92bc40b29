/*
 * Declares PurchaseView, an empty marker interface without any members at all.
 */
package app.ui.common.store.purchase

interface PurchaseView
