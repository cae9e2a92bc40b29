/*
 * View callback that receives the landing screen response model once it has loaded.
 */
package app.notifications.landing

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.notifications.landing.LandingScreenResponseModel

interface LandingScreenView: MvpView {
    fun showLandingScreen(response: LandingScreenResponseModel)
}
