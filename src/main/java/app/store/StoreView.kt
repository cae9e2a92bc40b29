/*
 * Lets the presenter hand the fetched store tabs, possibly null, to the screen.
 */
package app.store

import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import app.account.viewmodel.MvpView

interface StoreView : MvpView {
    fun showTabs(it: ArrayList<DynamicStoreTabsModel>?)
}
