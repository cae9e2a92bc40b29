/*
 * Holds nothing and does nothing; Dagger builds it by constructor injection.
 */
package app.home.store.course.detail

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class FreeResourcesViewModel @Inject constructor() : ViewModel()
