/*
 * Declares ItemsView, an empty marker interface without any members at all.
 */
package app.ui.common.store.listing.items

interface ItemsView
