/*
 * Holds the recipient list, which is null until filled rather than empty.
 */
package co.valmera.app.data.model.notifications

/**
 * Who a notification can be sent to.
 */
class NotificationRecipientsModel {
    var recipients: ArrayList<RecipientModel>? = null
}
