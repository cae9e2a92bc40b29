/*
 * Declares SettingsView, an empty marker interface without any members at all.
 */
package app.ui.common.profile.settings

interface SettingsView
