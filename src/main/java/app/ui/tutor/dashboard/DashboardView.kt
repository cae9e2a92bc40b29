/*
 * Declares an empty interface with no declared callbacks.
 */
package app.ui.tutor.dashboard

interface DashboardView
