/*
 * Empty view model with no state, built by its @Inject constructor.
 */
package app.home.main.posters.settings

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class PosterSettingsViewModel @Inject constructor() : ViewModel()
