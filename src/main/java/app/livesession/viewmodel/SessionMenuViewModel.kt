package app.livesession.viewmodel

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * The session menu's view model (its layout's `viewModel`), shared by the session screen.
 */
class SessionMenuViewModel @Inject constructor() : ViewModel()
