package app.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.login.GuestLoginViewModel
import app.auth.login.otp.LoginViewModel
import app.base.ApiViewModel
import app.auth.AuthViewModel
import app.account.viewmodel.BaseViewModel
import app.account.viewmodel.ViewModelFactory
import app.base.paging.PagingViewModel
import app.account.viewmodel.AccountViewModel
import app.common.batch.detail.BatchDetailViewModel
import student.batches.BatchListViewModel
import app.common.batch.overview.BatchOverviewViewModel
import app.common.batch.resources.files.ResourceFilesViewModel
import app.ui.batch.resources.ResourcesViewModel
import app.ui.freeresources.folder.FolderViewModel
import app.ui.tutor.contacts.add.AddContactsViewModel
import app.common.homework.HomeworkDetailViewModel
import app.homework.list.HomeworkViewModel
import app.common.resource.detail.ResourceDetailViewModel
import app.common.sync.SyncViewModel
import app.core.main.ui.tutor.grow.videos.viewmodel.VideoTemplatesViewModel
import app.common.video.templates.list.VideoTemplatesListViewModel
import app.home.chat.conversation.ChatViewModel
import app.home.gallery.PostersListViewModel
import app.home.main.MainViewModel
import app.home.main.classes.ClassActivityViewModel
import app.home.main.classes.billing.BillingViewModel
import app.home.main.marketing.templates.poster.PosterTemplatesViewModel
import app.home.main.plans.batch.BatchPlanViewModel
import app.grow.videos.templates.viewmodels.PostersViewModelV2
import app.home.main.posters.settings.PosterSettingsViewModel
import app.home.main.posters.share.PosterShareViewModel
import app.home.main.schedule.ScheduleViewModel
import app.home.main.students.StudentListViewModel
import app.home.profile.ProfileViewModel
import app.home.profile.settings.ProfileSettingsViewModel
import app.home.store.catalog.items.CourseInCategoryViewModel
import app.videostore.courses.online.OnlineCoursesViewModel
import app.home.store.catalog.items.StoreItemViewModel
import app.home.store.catalog.items.StoreViewModel
import app.home.store.course.detail.CourseDetailViewModel
import app.home.store.course.detail.CourseOverviewViewModel
import app.home.store.course.detail.FreeResourcesViewModel
import app.livesession.viewmodel.LiveSessionViewModel
import app.test.downloads.DownloadsViewModel
import dagger.Binds
import dagger.Module

/**
 * Includes no other modules. Every binding here is declared directly in this class.
 */
@Module(includes = [])
abstract class ViewModelBindingModule {

    @Binds
    abstract fun bindStoreViewModel(viewModel: StoreViewModel): ViewModel

    @Binds
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel): ViewModel

    @Binds
    abstract fun bindClassActivityViewModel(viewModel: ClassActivityViewModel): ViewModel

    @Binds
    abstract fun bindLiveSessionViewModel(viewModel: LiveSessionViewModel): ViewModel

    @Binds
    abstract fun bindCourseDetailViewModel(viewModel: CourseDetailViewModel): ViewModel

    @Binds
    abstract fun bindStoreItemViewModel(viewModel: StoreItemViewModel): ViewModel

    @Binds
    abstract fun bindVideoTemplatesListViewModel(viewModel: VideoTemplatesListViewModel): ViewModel

    @Binds
    abstract fun bindStudentListViewModel(viewModel: StudentListViewModel): ViewModel

    @Binds
    abstract fun bindGuestLoginViewModel(viewModel: GuestLoginViewModel): ViewModel

    @Binds
    abstract fun bindCourseOverviewViewModel(viewModel: CourseOverviewViewModel): ViewModel

    @Binds
    abstract fun bindChatViewModel(viewModel: ChatViewModel): ViewModel

    @Binds
    abstract fun bindPostersViewModel(viewModel: PostersViewModelV2): ViewModel

    @Binds
    abstract fun bindBatchListViewModel(viewModel: BatchListViewModel): ViewModel

    @Binds
    abstract fun bindVideoTemplatesViewModel(viewModel: VideoTemplatesViewModel): ViewModel

    @Binds
    abstract fun bindBatchDetailViewModel(viewModel: BatchDetailViewModel): ViewModel

    @Binds
    abstract fun bindOnlineCoursesViewModel(viewModel: OnlineCoursesViewModel): ViewModel

    @Binds
    abstract fun bindFreeResourcesViewModel(viewModel: FreeResourcesViewModel): ViewModel

    @Binds
    abstract fun bindPosterSettingsViewModel(viewModel: PosterSettingsViewModel): ViewModel

    @Binds
    abstract fun bindResourceFilesViewModel(viewModel: ResourceFilesViewModel): ViewModel

    @Binds
    abstract fun bindPosterShareViewModel(viewModel: PosterShareViewModel): ViewModel

    @Binds
    abstract fun bindPosterTemplatesViewModel(viewModel: PosterTemplatesViewModel): ViewModel

    @Binds
    abstract fun bindBatchPlanViewModel(viewModel: BatchPlanViewModel): ViewModel

    @Binds
    abstract fun bindScheduleViewModel(viewModel: ScheduleViewModel): ViewModel

    @Binds
    abstract fun bindMainViewModel(viewModel: MainViewModel): ViewModel

    @Binds
    abstract fun bindProfileSettingsViewModel(viewModel: ProfileSettingsViewModel): ViewModel

    @Binds
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    /**
     * BaseViewModel and ApiViewModel are bound the same way as the feature screens, so they also
     * need injectable constructors.
     */
    @Binds
    abstract fun bindBaseViewModel(viewModel: BaseViewModel): ViewModel

    @Binds
    abstract fun bindApiViewModel(viewModel: ApiViewModel): ViewModel

    @Binds
    abstract fun bindAuthViewModel(viewModel: AuthViewModel): ViewModel

    @Binds
    abstract fun bindHomeworkViewModel(viewModel: HomeworkViewModel): ViewModel

    @Binds
    abstract fun bindSyncViewModel(viewModel: SyncViewModel): ViewModel

    @Binds
    abstract fun bindBillingViewModel(viewModel: BillingViewModel): ViewModel

    @Binds
    abstract fun bindHomeworkDetailViewModel(viewModel: HomeworkDetailViewModel): ViewModel

    @Binds
    abstract fun bindAddContactsViewModel(viewModel: AddContactsViewModel): ViewModel

    @Binds
    abstract fun bindBatchOverviewViewModel(viewModel: BatchOverviewViewModel): ViewModel

    /**
     * PagingViewModel is bound to ViewModel here like any other screen model.
     */
    @Binds
    abstract fun bindPagingViewModel(viewModel: PagingViewModel): ViewModel

    /**
     * This is the only binding in the module whose return type is not ViewModel. It lets
     * ViewModelFactory be injected wherever a ViewModelProvider.Factory is requested.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    abstract fun bindDownloadsViewModel(viewModel: DownloadsViewModel): ViewModel

    @Binds
    abstract fun bindPostersListViewModel(viewModel: PostersListViewModel): ViewModel

    @Binds
    abstract fun bindResourceDetailViewModel(viewModel: ResourceDetailViewModel): ViewModel

    @Binds
    abstract fun bindFolderViewModel(viewModel: FolderViewModel): ViewModel

    @Binds
    abstract fun bindResourcesViewModel(viewModel: ResourcesViewModel): ViewModel

    @Binds
    abstract fun bindAccountViewModel(viewModel: AccountViewModel): ViewModel

    @Binds
    abstract fun bindCourseInCategoryViewModel(viewModel: CourseInCategoryViewModel): ViewModel
}
