/*
 * Binds the app-wide services: the Application as Context, one shared preferences store under two
 * types, and the data, API and scheduler implementations behind their interfaces.
 */
package app.injection.module

import android.app.Application
import android.content.Context
import app.data.AppDataManager
import app.data.DataManager
import app.data.remote.ApiService
import app.data.remote.ApiServiceImpl
import app.storage.prefs.PreferencesHelper
import app.storage.prefs.SharedPreferencesStore
import app.utils.rx.AppSchedulerProvider
import app.utils.rx.SchedulerProvider
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Singleton

@Module
class AppModule {

    /**
     * Every injected Context is the Application, so it can safely be held longer than any
     * activity.
     */
    @Provides
    fun provideContext(application: Application): Context = application

    /** Two files: the signed-in user's data (wiped at logout) and app-wide values (kept). */
    @Provides
    @Singleton
    fun providePreferences(context: Context): SharedPreferencesStore =
        SharedPreferencesStore(context, USER_PREF_FILE, APP_PREF_FILE)

    /**
     * Returns the singleton store, so PreferencesHelper and SharedPreferencesStore injections
     * share one instance and one view of the files.
     */
    @Provides
    fun providePreferencesHelper(store: SharedPreferencesStore): PreferencesHelper = store

    @Provides
    fun provideApiService(impl: ApiServiceImpl): ApiService = impl

    /**
     * Unscoped here; whether AppDataManager is shared depends on its own binding.
     */
    @Provides
    fun provideDataManager(dataManager: AppDataManager): DataManager = dataManager

    @Provides
    fun provideSchedulerProvider(provider: AppSchedulerProvider): SchedulerProvider = provider

    /** Each presenter or view model gets its own, cleared when it is done. */
    @Provides
    fun provideCompositeDisposable(): CompositeDisposable = CompositeDisposable()

    companion object {
        const val USER_PREF_FILE = "valmera_user_prefs"
        const val APP_PREF_FILE = "valmera_app_prefs"
    }
}
