package app.injection.module

import androidx.lifecycle.ViewModel
import app.di.module.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import edu.app.core.ui.dashboard.cards.viewmodel.CourseInCategoryViewModel

/** The dashboard's view models (the category sheets'), for ViewModelFactory's map. */
@Module
abstract class DashboardViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(CourseInCategoryViewModel::class)
    abstract fun bindCourseInCategoryViewModel(viewModel: CourseInCategoryViewModel): ViewModel
}
