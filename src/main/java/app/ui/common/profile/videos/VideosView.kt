/*
 * Declares VideosView, an empty marker interface without any members at all.
 */
package app.ui.common.profile.videos

interface VideosView
