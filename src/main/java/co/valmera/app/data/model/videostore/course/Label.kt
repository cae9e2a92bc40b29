/*
 * Every field can be null, so any mix of plain text, txt with its two epoch-millis dates, colours,
 * icon and banner headers can be present. For example, epoch1 of 86400000 is one day after the
 * epoch.
 */
package co.valmera.app.data.model.videostore.course

/**
 * A label: its text (or txt followed by the dates epoch1/epoch2, epoch millis), colours and icon;
 * a banner label also has a header and a sub-header.
 */
class Label {
    var text: String? = null
    var txt: String? = null
    var header: String? = null
    var subHeader: String? = null
    var color: String? = null
    var bgColor: String? = null
    var iconUrl: String? = null
    var epoch1: Long? = null
    var epoch2: Long? = null
}
