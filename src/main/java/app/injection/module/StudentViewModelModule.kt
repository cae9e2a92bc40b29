package app.injection.module

import androidx.lifecycle.ViewModel
import app.di.module.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import dagger.multibindings.Multibinds
import student.batches.BatchListViewModel

/** The view models of the student screens, for ViewModelFactory's map. */
@Module
abstract class StudentViewModelModule {

    /** Declares the map, so it can be injected while no view model is bound into it. */
    @Multibinds
    abstract fun viewModels(): Map<Class<out ViewModel>, ViewModel>

    @Binds
    @IntoMap
    @ViewModelKey(BatchListViewModel::class)
    abstract fun bindBatchListViewModel(viewModel: BatchListViewModel): ViewModel
}
