/*
 * Declares ResourceListView, an empty marker interface without any members.
 */
package app.ui.common.resources

interface ResourceListView
