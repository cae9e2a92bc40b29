/*
 * showSearch defaults to false; name, query and tabCategoryId, which is a string, start null.
 */
package co.valmera.app.data.model.dynamicStore

/**
 * One tab of the store: its name, the card query its page loads, and whether it shows search.
 */
class DynamicStoreTabsModel {
    var name: String? = null
    var query: String? = null
    var showSearch: Boolean = false
    var tabCategoryId: String? = null
}
