package app.injection.module

import androidx.lifecycle.ViewModel
import app.account.viewmodel.MvpPresenter
import app.store.StorePresenter
import app.store.StoreView
import dagger.Module
import dagger.Provides
import dagger.multibindings.Multibinds

@Module(includes = [ActivityModule.ViewModels::class])
class ActivityModule {

    /** The screens' view models (ViewModelFactory's map); areas add theirs with @IntoMap. */
    @Module
    interface ViewModels {
        @Multibinds
        fun viewModels(): Map<Class<out ViewModel>, ViewModel>
    }

    // region home

    @Provides
    fun provideStorePresenter(presenter: StorePresenter<StoreView>): MvpPresenter<StoreView> = presenter

    // endregion
}
