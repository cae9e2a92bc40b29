/*
 * Contract for the add-class screen's presenter: it loads a batch's subjects and faculties, keeps
 * the chosen subject, faculty and times as mutable state, and sends add or update class requests
 * built from that state.
 */
package app.tutor.addclass.mvp

import app.account.viewmodel.MvpPresenter
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.days.DayV2

interface AddClassPresenter<V : AddClassView> : MvpPresenter<V> {
    fun updateClass(classId: Int, batchId: Int)
    fun fetchSubjects(batchId: Int)
    fun fetchFaculties(batchId: String?, selected: Int, batchOwnerName: String)
    var subject: NameId?
    var faculty: NameId?
    var startTime: String
    var endTime: String
    var  subjects: ArrayList<NameId>
    var faculties: ArrayList<NameId>

    /**
     * add a clas with timigs for every day selected
     */
    fun addClass(days: ArrayList<DayV2>, batchId: Int)
}
