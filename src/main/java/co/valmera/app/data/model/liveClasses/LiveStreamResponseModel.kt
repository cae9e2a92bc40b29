/*
 * Two nullable Longs: the minutes available and the price per minute.
 */
package co.valmera.app.data.model.liveClasses

class LiveStreamResponseModel {
    var availableMinutes: Long? = null
    var pricePerMinute: Long? = null
}
