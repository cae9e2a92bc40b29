/*
 * Holds nothing and does nothing; Dagger builds it by constructor injection.
 */
package app.home.main

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class MainViewModel @Inject constructor() : ViewModel()
