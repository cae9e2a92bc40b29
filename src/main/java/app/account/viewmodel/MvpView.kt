/*
 * Every member has an empty default, so a view overrides only the indicators it has. TimetableView
 * re-declares the refresh pair so that implementers must provide it.
 */
package app.account.viewmodel

import android.os.Bundle

/**
 * What every presenter may ask of its screen. The defaults do nothing, for views that have no
 * loader or retry of their own.
 */
interface MvpView {

    fun showLoading() {}

    fun hideLoading() {}

    fun showRefreshing() {}

    fun hideRefreshing() {}

    /**
     * A call failed: the screen offers to retry it. A retry hands [bundle] and [apiTag] back to
     * the presenter's retryApiCall, which repeats that call.
     */
    fun showNoConnection(bundle: Bundle, apiTag: String) {}
}
