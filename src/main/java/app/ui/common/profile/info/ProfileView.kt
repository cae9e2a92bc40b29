/*
 * Declares ProfileView, an empty marker interface without any members at all.
 */
package app.ui.common.profile.info

interface ProfileView
