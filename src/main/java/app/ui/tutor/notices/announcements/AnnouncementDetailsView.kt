/*
 * Declares an empty interface with no members.
 */
package app.ui.tutor.notices.announcements

interface AnnouncementDetailsView
