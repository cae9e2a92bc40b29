package app.injection.module

import app.course.catalog.CourseListView
import app.course.catalog.CoursePresenter
import app.course.catalog.CoursePresenterContract
import app.course.overview.CourseOverviewPresenter
import app.course.overview.CourseOverviewPresenter2
import app.course.overview.CourseOverviewView
import app.course.purchase.CoursePurchaseContract
import app.course.purchase.CoursePurchasePresenter
import app.course.purchase.CoursePurchaseView
import app.course.purchase.OnlineOverviewContract
import app.ui.coupon.history.CouponHistoryLoader
import app.ui.coupon.history.CouponHistoryPresenter
import app.ui.coupon.history.CouponHistoryView
import app.ui.course.overview.online.OnlinePresenter
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.multibindings.Multibinds
import dagger.Provides

@Module(includes = [ActivityModule.ViewModels::class])
class ActivityModule {

    /** The screens' view models (ViewModelFactory's map); areas add theirs with @IntoMap. */
    @Module
    interface ViewModels {
        @Multibinds
        fun viewModels(): Map<Class<out ViewModel>, ViewModel>
    }

    // region courses

    @Provides
    fun provideCoursePresenter(presenter: CoursePresenter<CourseListView>): CoursePresenterContract<CourseListView> = presenter

    @Provides
    fun provideCourseOverviewPresenter(presenter: CourseOverviewPresenter2<CourseOverviewView>): CourseOverviewPresenter<CourseOverviewView> = presenter

    @Provides
    fun provideCoursePurchasePresenter(presenter: CoursePurchasePresenter<CoursePurchaseView>): CoursePurchaseContract<CoursePurchaseView> = presenter

    @Provides
    fun provideOnlineOverviewPresenter(
        presenter: app.course.purchase.OnlineOverviewPresenterImpl<app.course.purchase.OnlineOverviewView>
    ): OnlineOverviewContract<app.course.purchase.OnlineOverviewView> = presenter

    @Provides
    fun provideBundleOverviewPresenter(
        presenter: app.ui.course.overview.online.OnlineOverviewPresenterImpl<app.ui.course.overview.online.OnlineOverviewView>
    ): OnlinePresenter<app.ui.course.overview.online.OnlineOverviewView> = presenter

    @Provides
    fun provideTutorCouponPresenter(
        presenter: app.tutor.coupon.mvp.CouponPresenterImpl<app.tutor.coupon.mvp.CouponView>
    ): app.tutor.coupon.mvp.CouponPresenter<app.tutor.coupon.mvp.CouponView> = presenter

    @Provides
    fun provideCouponPresenter(
        presenter: app.ui.coupon.apply.CouponPresenterImpl<app.ui.coupon.apply.CouponView>
    ): app.ui.coupon.apply.CouponPresenter<app.ui.coupon.apply.CouponView> = presenter

    @Provides
    fun provideCouponHistoryPresenter(presenter: CouponHistoryPresenter<CouponHistoryView>): CouponHistoryLoader<CouponHistoryView> = presenter

    // endregion
}
