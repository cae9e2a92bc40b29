/*
 * Declares ResourceView, an empty marker interface without any members at all.
 */
package app.ui.parent.shared.resources

interface ResourceView
