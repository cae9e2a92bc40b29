package app.videostore.store

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.videostore.storetabs.TabModel

/** The store screen: its tabs, its survey and its no-connection message. */
interface VideoStoreView : MvpView {
    fun onSurveyHash(hash: String)
    fun onTabsLoaded(list: ArrayList<TabModel?>?)
    fun showNoConnection(message: String)
}
