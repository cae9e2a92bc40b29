/*
 * Declares FiltersView, an empty marker interface without any members at all.
 */
package app.ui.common.store.listing.filters

interface FiltersView
