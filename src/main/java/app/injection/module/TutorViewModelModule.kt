package app.injection.module

import androidx.lifecycle.ViewModel
import app.di.module.ViewModelKey
import app.homework.list.HomeworkViewModel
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
}
