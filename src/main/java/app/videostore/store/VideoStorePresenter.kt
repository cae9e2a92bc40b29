/*
 * Lists what the store screen asks of its presenter: loading tabs, deciding whether to show a
 * survey, supplying user, organization and premium data for the survey parameters, and help-video
 * settings.
 */
package app.videostore.store

import android.content.Context
import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails

interface VideoStorePresenter<V: MvpView>: MvpPresenter<V> {
    fun refreshTabs()
    /**
     * Takes a nullable Context; the fragment passes its activity, which may be null.
     */
    fun requestTabs(context: Context?)
    /** Whether the survey of this hash is still to be shown. */
    fun shouldShowSurvey(hash: String): Boolean
    fun getCurrentUser(): UserBaseModel?
    fun getOrganizationDetails(): OrganizationDetails?
    fun isTutorPremium(): Boolean
    /**
     * Decides whether the subtitle and both help-video buttons are shown.
     */
    fun isHelpContentEnabled(): Boolean
    fun getHelpVideos(): List<HelpVideoData?>?
}
