/*
 * The tabs are reached through data and then withAuth, and each of these is nullable, so any level
 * may be null.
 */
package co.valmera.app.data.model.dynamicStore

/**
 * The store tabs (POST /cams/graph-api).
 */
class FetchStoreTabsResponseModel {
    var data: Data? = null

    class Data {
        var withAuth: WithAuth? = null
    }

    class WithAuth {
        var storeTabs: ArrayList<DynamicStoreTabsModel>? = null
    }
}
