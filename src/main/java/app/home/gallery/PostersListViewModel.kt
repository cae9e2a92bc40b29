/*
 * Empty view model with no state, built by its @Inject constructor.
 */
package app.home.gallery

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class PostersListViewModel @Inject constructor() : ViewModel()
