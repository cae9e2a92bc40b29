/*
 * Holds nothing and does nothing; Dagger builds it by constructor injection.
 */
package app.home.profile

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ProfileViewModel @Inject constructor() : ViewModel()
