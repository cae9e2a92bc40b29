package app.injection.module

import androidx.lifecycle.ViewModel
import app.di.module.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import app.test.downloads.DownloadsViewModel
import student.batches.BatchListViewModel

/** The view models of the student screens, for ViewModelFactory's map. */
@Module
abstract class StudentViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(BatchListViewModel::class)
    abstract fun bindBatchListViewModel(viewModel: BatchListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DownloadsViewModel::class)
    abstract fun bindDownloadsViewModel(viewModel: DownloadsViewModel): ViewModel
}
