package app.account.viewmodel

import android.os.Bundle

interface MvpPresenter<V : MvpView> {

    fun attachView(mvpView: V)

    fun detachView()

    /** Repeats the failed call recorded under [apiTag] with the arguments kept in [bundle]. */
    fun retryApiCall(bundle: Bundle?, apiTag: String?)
}
