package e.a.a.u.c.p0.studentcourses

import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView

/** Loads the courses a user bought, for the courses page of their profile. */
interface CoursesPresenter<V : MvpView> : MvpPresenter<V> {
    /** A null user means the signed-in user. */
    fun loadCourses(userId: Int?, tabCategory: Int?)

    /** A parent sees the courses but cannot open them. */
    fun isRestrictedUser(): Boolean

    /** The profile shown is not the signed-in user's own. */
    fun isOtherUserProfile(): Boolean

    /** The runtime permissions to ask for before an action that needs [permission]. */
    fun getPermissionsFor(permission: String): Array<String>
}
