/*
 * Empty view model with no state, built by its @Inject constructor.
 */
package app.home.main.classes.billing

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class BillingViewModel @Inject constructor() : ViewModel()
