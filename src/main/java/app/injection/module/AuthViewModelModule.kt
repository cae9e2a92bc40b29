/*
 * Supplies FirebaseMessaging.getInstance(); the companion's @Provides lets this abstract module
 * offer it without an instance.
 */
package app.injection.module

import com.google.firebase.messaging.FirebaseMessaging
import dagger.Module
import dagger.Provides

/** What AccountViewModel needs besides the data layer. */
@Module
abstract class AuthViewModelModule {

    companion object {
        @Provides
        fun provideFirebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()
    }
}
