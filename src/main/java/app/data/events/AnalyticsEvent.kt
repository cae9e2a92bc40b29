/*
 * Each constant carries the numeric id it is reported with, read through getEventId.
 */
package app.data.events

/** Content events the app reports, by the server's event id. */
enum class AnalyticsEvent(private val eventId: Int) {
    CONTENT_VIEW(1);

    fun getEventId(): Int = eventId
}
