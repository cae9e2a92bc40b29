/*
 * Declares an empty interface that adds no behaviour.
 */
package app.ui.tutor.notices.announcements

interface AnnouncementsView
