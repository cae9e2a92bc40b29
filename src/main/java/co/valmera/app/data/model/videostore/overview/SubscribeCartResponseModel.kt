/*
 * Both message fields are strings under subscribeCartDataModel. The block and each field may be
 * null, and an absent block leaves both fields unread.
 */
package co.valmera.app.data.model.videostore.overview

/**
 * The answer to subscribing a cart. When showMessage has text, messageText is shown instead of
 * the success screen.
 */
class SubscribeCartResponseModel {
    var subscribeCartDataModel: SubscribeCartDataModel? = null

    class SubscribeCartDataModel {
        var showMessage: String? = null
        var messageText: String? = null
    }
}
