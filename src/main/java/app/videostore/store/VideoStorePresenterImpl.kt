package app.videostore.store

import android.content.Context
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.khal.huvon.R
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.videostore.storetabs.TabModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The course store's tabs (GET v2/course/coursesTabList), kept until refreshTabs, and the store's
 * survey: once the tabs are shown, the org's survey for the course screen, if any, goes to the view.
 */
class VideoStorePresenterImpl<V : VideoStoreView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
        VideoStorePresenter<V> {

    private var tabs: ArrayList<TabModel?>? = null

    override fun refreshTabs() {
        tabs = null
    }

    override fun requestTabs(context: Context?) {
        tabs?.let {
            if (isViewAttached) mvpView.onTabsLoaded(it)
            return
        }
        compositeDisposable.add(dataManager.fetchCourseTabsList(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    tabs = it.tabs?.let { list -> ArrayList<TabModel?>(list) }
                    if (!isViewAttached) return@subscribe
                    mvpView.onTabsLoaded(tabs)
                    checkSurvey()
                }, {
                    if (!isViewAttached) return@subscribe
                    val message = (it as? RetrofitException)?.errorMessage
                    mvpView.showNoConnection(message ?: context?.getString(R.string.base_no_connection) ?: "")
                }))
    }

    /** Type 0 with a survey hash is a survey to offer; anything else, or a failure, offers none. */
    private fun checkSurvey() {
        compositeDisposable.add(dataManager.fetchSurveyMonkeyHash(dataManager.accessToken, organizationDetails?.orgCode, SURVEY_SCREEN, null)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    val data = it.data
                    if (isViewAttached && data != null && data.type == 0 && data.surveyHash != null) mvpView.onSurveyHash(data.surveyHash)
                }, {}))
    }

    override fun shouldShowSurvey(hash: String): Boolean = dataManager.shouldShowCourseSurvey(hash)

    override fun getCurrentUser(): UserBaseModel? = UserBaseModel().apply {
        id = dataManager.userId
        name = dataManager.userName
        email = dataManager.userEmail
        mobile = dataManager.userMobile ?: ""
        type = dataManager.userType
    }

    override fun isTutorPremium(): Boolean = dataManager.premiumPlanType == "premium"

    /** The store's help videos are for the tutors, who sell courses there. */
    override fun isHelpContentEnabled(): Boolean = isTutor()

    override fun getHelpVideos(): List<HelpVideoData?>? = dataManager.helpVideos

    companion object {
        const val SURVEY_SCREEN = "COURSE"
    }
}
