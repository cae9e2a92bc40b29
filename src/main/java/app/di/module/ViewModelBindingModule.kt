/*
 * Registers the app's ViewModels with Dagger by adding each one to a single multibound map keyed
 * by its class, and binds ViewModelFactory as the app's ViewModelProvider.Factory. Each IntoMap
 * method adds one entry. The entry's value is a provider for the concrete type, upcast to
 * ViewModel. Dagger merges the entries from every such method into one map that any class in the
 * component can inject. Dagger generates the implementation, so these abstract methods are never
 * called, and their names play no part in the result. Only the ViewModelKey argument decides an
 * entry's key.
 */
package app.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.login.GuestLoginViewModel
import app.auth.login.LoginViewModel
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
import edu.app.core.ui.dashboard.cards.viewmodel.CourseInCategoryViewModel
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
import dagger.multibindings.IntoMap

@Module(includes = [])
abstract class ViewModelBindingModule {

    @Binds
    @IntoMap
    @ViewModelKey(StoreViewModel::class)
    abstract fun bindStoreViewModel(viewModel: StoreViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileViewModel::class)
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ClassActivityViewModel::class)
    abstract fun bindClassActivityViewModel(viewModel: ClassActivityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LiveSessionViewModel::class)
    abstract fun bindLiveSessionViewModel(viewModel: LiveSessionViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CourseDetailViewModel::class)
    abstract fun bindCourseDetailViewModel(viewModel: CourseDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(StoreItemViewModel::class)
    abstract fun bindStoreItemViewModel(viewModel: StoreItemViewModel): ViewModel

    /**
     * The key and the parameter should name the same class. Otherwise a lookup by the key's class
     * would get an instance of the parameter's type instead.
     */
    @Binds
    @IntoMap
    @ViewModelKey(VideoTemplatesListViewModel::class)
    abstract fun bindVideoTemplatesListViewModel(viewModel: VideoTemplatesListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(StudentListViewModel::class)
    abstract fun bindStudentListViewModel(viewModel: StudentListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GuestLoginViewModel::class)
    abstract fun bindGuestLoginViewModel(viewModel: GuestLoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CourseOverviewViewModel::class)
    abstract fun bindCourseOverviewViewModel(viewModel: CourseOverviewViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChatViewModel::class)
    abstract fun bindChatViewModel(viewModel: ChatViewModel): ViewModel

    /**
     * The method name says PostersViewModel, but the key is PostersViewModelV2, so lookups must
     * use PostersViewModelV2::class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PostersViewModelV2::class)
    abstract fun bindPostersViewModel(viewModel: PostersViewModelV2): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BatchListViewModel::class)
    abstract fun bindBatchListViewModel(viewModel: BatchListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VideoTemplatesViewModel::class)
    abstract fun bindVideoTemplatesViewModel(viewModel: VideoTemplatesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BatchDetailViewModel::class)
    abstract fun bindBatchDetailViewModel(viewModel: BatchDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OnlineCoursesViewModel::class)
    abstract fun bindOnlineCoursesViewModel(viewModel: OnlineCoursesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FreeResourcesViewModel::class)
    abstract fun bindFreeResourcesViewModel(viewModel: FreeResourcesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PosterSettingsViewModel::class)
    abstract fun bindPosterSettingsViewModel(viewModel: PosterSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ResourceFilesViewModel::class)
    abstract fun bindResourceFilesViewModel(viewModel: ResourceFilesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PosterShareViewModel::class)
    abstract fun bindPosterShareViewModel(viewModel: PosterShareViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PosterTemplatesViewModel::class)
    abstract fun bindPosterTemplatesViewModel(viewModel: PosterTemplatesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BatchPlanViewModel::class)
    abstract fun bindBatchPlanViewModel(viewModel: BatchPlanViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ScheduleViewModel::class)
    abstract fun bindScheduleViewModel(viewModel: ScheduleViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    abstract fun bindMainViewModel(viewModel: MainViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileSettingsViewModel::class)
    abstract fun bindProfileSettingsViewModel(viewModel: ProfileSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    /**
     * BaseViewModel, ApiViewModel and PagingViewModel each get their own entry. Each of them can
     * therefore be requested directly, and Dagger must be able to provide each one as that exact
     * type.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BaseViewModel::class)
    abstract fun bindBaseViewModel(viewModel: BaseViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ApiViewModel::class)
    abstract fun bindApiViewModel(viewModel: ApiViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AuthViewModel::class)
    abstract fun bindAuthViewModel(viewModel: AuthViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeworkViewModel::class)
    abstract fun bindHomeworkViewModel(viewModel: HomeworkViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SyncViewModel::class)
    abstract fun bindSyncViewModel(viewModel: SyncViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BillingViewModel::class)
    abstract fun bindBillingViewModel(viewModel: BillingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeworkDetailViewModel::class)
    abstract fun bindHomeworkDetailViewModel(viewModel: HomeworkDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddContactsViewModel::class)
    abstract fun bindAddContactsViewModel(viewModel: AddContactsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BatchOverviewViewModel::class)
    abstract fun bindBatchOverviewViewModel(viewModel: BatchOverviewViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PagingViewModel::class)
    abstract fun bindPagingViewModel(viewModel: PagingViewModel): ViewModel

    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(DownloadsViewModel::class)
    abstract fun bindDownloadsViewModel(viewModel: DownloadsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PostersListViewModel::class)
    abstract fun bindPostersListViewModel(viewModel: PostersListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ResourceDetailViewModel::class)
    abstract fun bindResourceDetailViewModel(viewModel: ResourceDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FolderViewModel::class)
    abstract fun bindFolderViewModel(viewModel: FolderViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ResourcesViewModel::class)
    abstract fun bindResourcesViewModel(viewModel: ResourcesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AccountViewModel::class)
    abstract fun bindAccountViewModel(viewModel: AccountViewModel): ViewModel

    /**
     * If two bindings in the component use the same ViewModelKey, Dagger reports a duplicate map
     * key at compile time. Check existing keys before adding one.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CourseInCategoryViewModel::class)
    abstract fun bindCourseInCategoryViewModel(viewModel: CourseInCategoryViewModel): ViewModel
}
