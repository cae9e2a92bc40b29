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
import dagger.Module
import dagger.Provides
import student.performance.filter.PerformanceFilterView
import student.performance.filter.PerformancePresenter
import student.performance.filter.PerformancePresenterImpl

@Module(includes = [AuthViewModelModule::class, StudentViewModelModule::class])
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

    @Provides
    fun provideTestStatsPresenter(presenter: TestStatsPresenter<TestStatsView>): TestStatsPresenterContract<TestStatsView> =
        presenter

    // endregion
}
