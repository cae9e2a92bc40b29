/*
 * Declares ReportsView, an empty marker interface without any members at all.
 */
package app.ui.common.profile.reports

interface ReportsView
