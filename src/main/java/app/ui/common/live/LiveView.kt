/*
 * Declares LiveView, an empty marker interface without any members at all.
 */
package app.ui.common.live

interface LiveView
