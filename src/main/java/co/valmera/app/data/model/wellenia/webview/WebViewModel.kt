/*
 * Holds the web view card; height is a non-null Int that defaults to 0 until the loaded page sets
 * it.
 */
package co.valmera.app.data.model.wellenia.webview

import co.valmera.app.data.model.wellenia.CTAModel

/**
 * A card that shows a web page. height (dp) is updated from the page once it has loaded.
 */
class WebViewModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    var url: String? = null
    var cacheKey: String? = null
    var height: Int = 0
}
