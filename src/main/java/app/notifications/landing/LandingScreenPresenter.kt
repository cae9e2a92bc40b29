/*
 * Presenter contract for loading the notification landing screen content.
 */
package app.notifications.landing

import app.account.viewmodel.MvpPresenter

interface LandingScreenPresenter<V : LandingScreenView> : MvpPresenter<V> {
    fun loadLandingScreen()
}
