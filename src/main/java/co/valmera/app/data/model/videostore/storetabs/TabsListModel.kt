/*
 * Holds a list of TabModel, which may be null; each tab is Parcelable on its own.
 */
package co.valmera.app.data.model.videostore.storetabs

class TabsListModel {
    var tabs: ArrayList<TabModel>? = null
}
