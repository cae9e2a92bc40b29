/*
 * Declares an empty interface with no callbacks to implement.
 */
package app.ui.tutor.batchdetails.events

interface EventsView
