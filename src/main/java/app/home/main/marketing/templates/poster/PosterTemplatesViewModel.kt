/*
 * Holds nothing and does nothing; Dagger builds it by constructor injection.
 */
package app.home.main.marketing.templates.poster

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class PosterTemplatesViewModel @Inject constructor() : ViewModel()
