package app.injection.module

import app.account.viewmodel.MvpPresenter
import app.store.StorePresenter
import app.store.StoreView
import dagger.Module
import dagger.Provides

@Module
class ActivityModule {

    // region home
    @Provides
    fun provideStorePresenter(presenter: StorePresenter<StoreView>): MvpPresenter<StoreView> = presenter
    // endregion
}
