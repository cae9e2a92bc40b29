package app.injection.module

import androidx.lifecycle.ViewModel
import app.auth.AuthViewModel
import app.auth.login.GuestLoginViewModel
import app.auth.login.LoginViewModel
import app.di.module.ViewModelKey
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

/**
 * The login screens' view models, for ViewModelFactory's map, and what AccountViewModel needs
 * besides the data layer.
 */
@Module
abstract class AuthViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(AuthViewModel::class)
    abstract fun bindAuthViewModel(viewModel: AuthViewModel): ViewModel

    /** The OTP and org-settings login (the launcher's guest login and force-update check). */
    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GuestLoginViewModel::class)
    abstract fun bindGuestLoginViewModel(viewModel: GuestLoginViewModel): ViewModel

    companion object {
        @Provides
        fun provideFirebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()
    }
}
