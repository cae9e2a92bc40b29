/*
 * Declares ActivityLogView, an empty marker interface without any members.
 */
package app.ui.parent.shared.activity

interface ActivityLogView
