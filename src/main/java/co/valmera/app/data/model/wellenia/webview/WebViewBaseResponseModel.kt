/*
 * Wraps the web view card payload; fields missing from the response stay null.
 */
package co.valmera.app.data.model.wellenia.webview

/**
 * The web view card's data. newPosition, when set, is where the card moves to in the list.
 */
class WebViewBaseResponseModel {
    var data: WebViewModel? = null
    var newPosition: Int? = null
}
