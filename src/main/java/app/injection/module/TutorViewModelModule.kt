package app.injection.module

import androidx.lifecycle.ViewModel
import app.di.module.ViewModelKey
import app.homework.list.HomeworkViewModel
import app.ui.batch.resources.ResourcesViewModel
import app.ui.freeresources.folder.FolderViewModel
import app.ui.tutor.contacts.add.AddContactsViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/** The tutor screens' view models, for ViewModelFactory's map. */
@Module
abstract class TutorViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(HomeworkViewModel::class)
    abstract fun bindHomeworkViewModel(viewModel: HomeworkViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ResourcesViewModel::class)
    abstract fun bindResourcesViewModel(viewModel: ResourcesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FolderViewModel::class)
    abstract fun bindFolderViewModel(viewModel: FolderViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddContactsViewModel::class)
    abstract fun bindAddContactsViewModel(viewModel: AddContactsViewModel): ViewModel
}
