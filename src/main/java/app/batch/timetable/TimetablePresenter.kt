/*
 * Declares what TimetableFragment needs from its presenter: fetching and deleting timings by batch
 * and tab, the loaded list, permission and tutor checks, and user data.
 */
package app.batch.timetable

import app.account.viewmodel.MvpPresenter
import app.data.DataManager
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.overview.Timing

interface TimetablePresenter <V: TimetableView> : MvpPresenter<V> {
    fun fetchTimings(tabId: Int, batchId: Int)
    fun getTimings() : ArrayList<Timing>
    fun deleteTiming(id: Int)
    fun hasPermission(batchOwnerId: Int): Boolean
    fun isTutor(): Boolean
    fun getUser(): UserBaseModel
    fun getDataManager(): DataManager
}
