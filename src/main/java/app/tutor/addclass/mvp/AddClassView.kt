package app.tutor.addclass.mvp

import app.account.viewmodel.MvpView

interface AddClassView : MvpView {
    /**
     * failure case while fetching subjects or faculties
     */
    fun showFetchError()

    /**
     * success case for Add class
     */
    fun showClassAdded()

    /**
     * success case for update class
     */
    fun showClassUpdated()

    /**
     * now update subjects and faculties
     */
    fun showSubjects()
    /**
     * Called after the faculties list is replaced; a single faculty may already be preselected.
     */
    fun showFaculties()

    fun finishScreen()
}
