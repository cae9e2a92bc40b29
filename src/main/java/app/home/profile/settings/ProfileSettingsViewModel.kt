/*
 * Stateless, empty view model that Dagger creates through its injectable constructor.
 */
package app.home.profile.settings

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ProfileSettingsViewModel @Inject constructor() : ViewModel()
