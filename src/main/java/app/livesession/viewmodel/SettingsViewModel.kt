package app.livesession.viewmodel

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * The live settings panel's view model (its layout's `viewModel`), shared by the session screen.
 */
class SettingsViewModel @Inject constructor() : ViewModel()
