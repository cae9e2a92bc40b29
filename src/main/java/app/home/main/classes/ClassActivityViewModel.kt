/*
 * Stateless, empty view model that Dagger creates through its injectable constructor.
 */
package app.home.main.classes

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ClassActivityViewModel @Inject constructor() : ViewModel()
