/*
 * Maps each screen's presenter interface to its implementation. Every @Provides method takes the
 * concrete presenter, which Dagger must be able to construct, and returns it typed as the
 * interface the screen injects. Dagger keys bindings by the full generic type, so a screen must
 * ask for exactly the returned type, such as UserProfilePresenter<UserProfileView>. None of these
 * methods carries a scope, so whether an instance is shared depends on the implementation's own
 * binding.
 */
package app.injection.module

import app.leaderboard.ui.LeaderboardPresenter
import app.leaderboard.ui.LeaderboardPresenterImpl
import app.leaderboard.ui.LeaderboardView
import app.profile.ui.UserProfilePresenter
import app.profile.ui.UserProfilePresenterImpl
import app.profile.ui.UserProfileView
import app.test.stats.TestStatsPresenter
import app.test.stats.TestStatsPresenterContract
import app.test.stats.TestStatsView
import app.ui.student.payments.PaymentsPresenter
import app.ui.student.payments.PaymentsPresenterImpl
import app.ui.student.payments.PaymentsView
import app.ui.studentprofile.assignment.StudentAssignmentPresenter
import app.ui.studentprofile.assignment.StudentAssignmentPresenterImpl
import app.ui.studentprofile.assignment.StudentAssignmentView
import app.account.viewmodel.MvpPresenter
import app.store.StorePresenter
import app.store.StoreView
import app.batch.timetable.TimetablePresenter
import app.batch.timetable.TimetablePresenterImpl
import app.batch.timetable.TimetableView
import app.tutor.addclass.mvp.AddClassPresenter
import app.tutor.addclass.mvp.AddClassPresenterImpl
import app.tutor.addclass.mvp.AddClassView
import app.videostore.content.view.ContentFragmentView
import app.videostore.content.view.ContentPresenter
import app.videostore.content.view.ContentPresenterImpl
import app.videostore.courseoverview.CourseOverviewPresenter
import app.videostore.courseoverview.CourseOverviewPresenterImpl
import app.videostore.courseoverview.CourseOverviewView
import app.di.module.ViewModelBindingModule
import dagger.Module
import dagger.Provides
import e.a.a.u.c.p0.studentcourses.CoursesPresenter
import e.a.a.u.c.p0.studentcourses.CoursesPresenterImpl
import e.a.a.u.c.p0.studentcourses.StudentCoursesView
import student.performance.filter.PerformanceFilterView
import student.performance.filter.PerformancePresenter
import student.performance.filter.PerformancePresenterImpl

/**
 * Any component that installs ActivityModule also receives every binding of the three listed
 * modules; a key bound twice across them fails the build.
 */
@Module(includes = [ViewModelBindingModule::class, AuthViewModelModule::class, LiveModule::class])
class ActivityModule {

    // region student screens

    @Provides
    fun provideUserProfilePresenter(presenter: UserProfilePresenterImpl<UserProfileView>): UserProfilePresenter<UserProfileView> =
        presenter

    @Provides
    fun providePerformancePresenter(presenter: PerformancePresenterImpl<PerformanceFilterView>): PerformancePresenter<PerformanceFilterView> =
        presenter

    @Provides
    fun provideStudentAssignmentPresenter(
        presenter: StudentAssignmentPresenterImpl<StudentAssignmentView>
    ): StudentAssignmentPresenter<StudentAssignmentView> = presenter

    @Provides
    fun providePaymentsPresenter(presenter: PaymentsPresenterImpl<PaymentsView>): PaymentsPresenter<PaymentsView> = presenter

    @Provides
    fun provideLeaderboardPresenter(presenter: LeaderboardPresenterImpl<LeaderboardView>): LeaderboardPresenter<LeaderboardView> =
        presenter

    /**
     * Here the concrete class is TestStatsPresenter and the interface is
     * TestStatsPresenterContract, so screens inject the Contract type.
     */
    @Provides
    fun provideTestStatsPresenter(presenter: TestStatsPresenter<TestStatsView>): TestStatsPresenterContract<TestStatsView> =
        presenter

    // endregion

    // region videostore

    @Provides
    fun provideContentPresenter(presenter: ContentPresenterImpl<ContentFragmentView>): ContentPresenter<ContentFragmentView> = presenter

    @Provides
    fun provideCoursesPresenter(presenter: CoursesPresenterImpl<StudentCoursesView>): CoursesPresenter<StudentCoursesView> = presenter

    /**
     * CourseOverviewPresenter and CourseOverviewView here are the app.videostore.courseoverview
     * types from the imports. provideCourseOverviewPresenter2 binds types with the same simple
     * names from app.course.overview, which is why that method uses full names.
     */
    @Provides
    fun provideCourseOverviewPresenter(presenter: CourseOverviewPresenterImpl<CourseOverviewView>): CourseOverviewPresenter<CourseOverviewView> = presenter

    @Provides
    fun provideVideoStorePresenter(presenter: app.videostore.store.VideoStorePresenterImpl<app.videostore.store.VideoStoreView>):
        app.videostore.store.VideoStorePresenter<app.videostore.store.VideoStoreView> = presenter

    // endregion

    // region notifications and grow

    @Provides
    fun provideNotificationPresenter(presenter: app.notification.panel.NotificationPresenterImpl<app.notification.panel.NotificationView>):
        app.notification.panel.NotificationPresenter<app.notification.panel.NotificationView> = presenter

    /**
     * The panel types above come from app.notification, while this method and the next two come
     * from app.notifications; these are separate packages.
     */
    @Provides
    fun provideDeleteNotificationPresenter(presenter: app.notifications.delete.DeleteNotificationPresenterImpl<app.notifications.delete.DeleteNotificationView>):
        app.notifications.delete.DeleteNotificationPresenter<app.notifications.delete.DeleteNotificationView> = presenter

    @Provides
    fun provideLandingScreenPresenter(presenter: app.notifications.landing.LandingScreenPresenterImpl<app.notifications.landing.LandingScreenView>):
        app.notifications.landing.LandingScreenPresenter<app.notifications.landing.LandingScreenView> = presenter

    @Provides
    fun provideTemplateListPresenter(presenter: app.notifications.templates.TemplateListPresenterImpl<app.notifications.templates.TemplateListView>):
        app.notifications.templates.TemplateListPresenter<app.notifications.templates.TemplateListView> = presenter

    /**
     * The concrete SmsNotificationPresenter is returned as SmsNotificationMvpPresenter, so screens
     * inject the Mvp-named interface.
     */
    @Provides
    fun provideSmsNotificationPresenter(presenter: app.ui.notification.sms.SmsNotificationPresenter<app.ui.notification.sms.SmsNotificationMvpView>):
        app.ui.notification.sms.SmsNotificationMvpPresenter<app.ui.notification.sms.SmsNotificationMvpView> = presenter

    @Provides
    fun provideNotificationRecipientsPresenter(presenter: app.ui.notification.recipients.NotificationRecipientsPresenter<app.ui.notification.recipients.NotificationRecipientsMvpView>):
        app.ui.notification.recipients.NotificationRecipientsMvpPresenter<app.ui.notification.recipients.NotificationRecipientsMvpView> = presenter

    /**
     * RechargePresenter is returned as RechargeRequestView parameterised by RechargeResultView,
     * and an injection site must ask for exactly RechargeRequestView<RechargeResultView>.
     */
    @Provides
    fun provideRechargePresenter(presenter: app.sms.recharge.RechargePresenter<app.sms.recharge.RechargeResultView>):
        app.sms.recharge.RechargeRequestView<app.sms.recharge.RechargeResultView> = presenter

    // endregion

    // region courses

    @Provides
    fun provideCoursePresenter(
        presenter: app.course.catalog.CoursePresenter<app.course.catalog.CourseListView>
    ): app.course.catalog.CoursePresenterContract<app.course.catalog.CourseListView> = presenter

    /**
     * Needs a name distinct from provideCourseOverviewPresenter, because Dagger rejects two
     * binding methods with the same name in one module even when their types differ.
     */
    @Provides
    fun provideCourseOverviewPresenter2(
        presenter: app.course.overview.CourseOverviewPresenter2<app.course.overview.CourseOverviewView>
    ): app.course.overview.CourseOverviewPresenter<app.course.overview.CourseOverviewView> = presenter

    @Provides
    fun provideCoursePurchasePresenter(
        presenter: app.course.purchase.CoursePurchasePresenter<app.course.purchase.CoursePurchaseView>
    ): app.course.purchase.CoursePurchaseContract<app.course.purchase.CoursePurchaseView> = presenter

    /**
     * This OnlineOverviewView belongs to app.course.purchase; the next method binds a separate
     * presenter for the same-named view in app.ui.course.overview.online.
     */
    @Provides
    fun provideOnlineOverviewPresenter(
        presenter: app.course.purchase.OnlineOverviewPresenterImpl<app.course.purchase.OnlineOverviewView>
    ): app.course.purchase.OnlineOverviewContract<app.course.purchase.OnlineOverviewView> = presenter

    /**
     * It binds the OnlinePresenter of app.ui.course.overview.online; screens find it by the
     * returned type, not by this method's name.
     */
    @Provides
    fun provideBundleOverviewPresenter(
        presenter: app.ui.course.overview.online.OnlineOverviewPresenterImpl<app.ui.course.overview.online.OnlineOverviewView>
    ): app.ui.course.overview.online.OnlinePresenter<app.ui.course.overview.online.OnlineOverviewView> = presenter

    /**
     * Two coupon presenters share simple names: this one serves app.tutor.coupon.mvp and the next
     * serves app.ui.coupon.apply, so both stay fully qualified.
     */
    @Provides
    fun provideTutorCouponPresenter(
        presenter: app.tutor.coupon.mvp.CouponPresenterImpl<app.tutor.coupon.mvp.CouponView>
    ): app.tutor.coupon.mvp.CouponPresenter<app.tutor.coupon.mvp.CouponView> = presenter

    @Provides
    fun provideCouponPresenter(
        presenter: app.ui.coupon.apply.CouponPresenterImpl<app.ui.coupon.apply.CouponView>
    ): app.ui.coupon.apply.CouponPresenter<app.ui.coupon.apply.CouponView> = presenter

    /**
     * CouponHistoryPresenter is exposed as CouponHistoryLoader<CouponHistoryView>, the type its
     * screen must inject.
     */
    @Provides
    fun provideCouponHistoryPresenter(
        presenter: app.ui.coupon.history.CouponHistoryPresenter<app.ui.coupon.history.CouponHistoryView>
    ): app.ui.coupon.history.CouponHistoryLoader<app.ui.coupon.history.CouponHistoryView> = presenter

    // endregion

    // region home

    @Provides
    fun provideStorePresenter(presenter: StorePresenter<StoreView>): MvpPresenter<StoreView> = presenter

    // endregion

    // region tutor screens

    @Provides
    fun provideTimetablePresenter(presenter: TimetablePresenterImpl<TimetableView>): TimetablePresenter<TimetableView> = presenter

    @Provides
    fun provideAddClassPresenter(presenter: AddClassPresenterImpl<AddClassView>): AddClassPresenter<AddClassView> = presenter

    // endregion

    // region livestream

    @Provides
    fun provideLiveStreamPresenter(presenter: app.livestream.LiveStreamPresenterImpl<app.livestream.LiveStreamView>):
        app.livestream.LiveStreamPresenter<app.livestream.LiveStreamView> = presenter

    // endregion
}
