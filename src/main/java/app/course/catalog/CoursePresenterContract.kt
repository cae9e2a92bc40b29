/*
 * Implementers write fetchCourses, isStudent and the loading and paging members; loadCourses and
 * isStore already forward to fetchCourses and isStudent.
 */
package app.course.catalog

import app.account.viewmodel.MvpPresenter

/** Presenter side of a store tab's course list. */
interface CoursePresenterContract<V : CourseListView> : MvpPresenter<V> {

    /**
     * Receives loadCourses' arguments in a new order: tabCategory arrives as tab, query as
     * searchQuery, sortId as tabId, and filterIds and categoryIds as filters and categories; each
     * empty default set is created afresh per call.
     */
    fun fetchCourses(
        reset: Boolean,
        searchQuery: String?,
        tab: String? = null,
        tabId: Int? = null,
        filters: HashSet<Int> = HashSet(),
        categories: HashSet<Int> = HashSet()
    )

    /** The list screen's call: the tab's category, then the optional search, sort and filters. */
    fun loadCourses(
        reset: Boolean,
        tabCategory: String?,
        query: String? = null,
        sortId: Int? = null,
        filterIds: HashSet<Int> = HashSet(),
        categoryIds: HashSet<Int> = HashSet()
    ) = fetchCourses(reset, query, tabCategory, sortId, filterIds, categoryIds)

    /** True when the list is the student's store; a tutor's list shows their own and imported courses. */
    fun isStore(): Boolean = isStudent()

    fun isStudent(): Boolean

    fun hasMore(): Boolean

    fun isLoading(): Boolean

    fun setLoading(loading: Boolean)
}
