/*
 * Holds nothing and does nothing; Dagger builds it by constructor injection.
 */
package app.home.main.posters.share

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class PosterShareViewModel @Inject constructor() : ViewModel()
