package co.valmera.app.data.model.studentprofile

/**
 * The user profile's header (whose profile: metaData) and the tabs it shows, in order.
 */
class TabsResponseModel {
    var data: TabsResponse? = null

    class TabsResponse {
        var metaData: MetaData = MetaData()
        var tabs: List<Tab> = emptyList()
    }
}
