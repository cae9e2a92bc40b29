/*
 * Holds the profile's metadata and tab list, which start as empty objects rather than null, under
 * a tabsResponse that may be null.
 */
package co.valmera.app.data.model.studentprofile

/**
 * A user's profile: whose it is and its tabs.
 */
class TabsResponseModel {
    var tabsResponse: TabsResponse? = null

    class TabsResponse {
        var metaData: MetaData = MetaData()
        var tabs: ArrayList<Tab> = ArrayList()
    }
}
