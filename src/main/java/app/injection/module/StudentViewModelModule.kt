package app.injection.module

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.multibindings.Multibinds

/** The view models of the student screens, for ViewModelFactory's map. */
@Module
abstract class StudentViewModelModule {

    /** Declares the map, so it can be injected while no view model is bound into it. */
    @Multibinds
    abstract fun viewModels(): Map<Class<out ViewModel>, ViewModel>
}
