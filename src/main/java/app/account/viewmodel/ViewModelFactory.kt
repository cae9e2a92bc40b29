/*
 * Creates view models from an injected map of class to provider. It tries the exact class key
 * first, then the first key that is a subtype of the requested class.
 */
package app.account.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import timber.log.Timber

class ViewModelFactory @Inject constructor(private val creators: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) : ViewModelProvider.Factory  {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        Timber.e("Received Map: \n ${creators.entries}")
        var creator: Provider<out ViewModel>? = creators[modelClass]
        if (creator == null) {
            // When several keys are subtypes of modelClass, the map's iteration order decides
            // which one wins.
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        // If nothing matches, this throws IllegalArgumentException naming the class.
        requireNotNull(creator) { "unknown model class $modelClass" }
        // Exceptions from the provider other than ClassCastException are wrapped in
        // RuntimeException.
        try {
            return creator.get() as T
        } catch (e: ClassCastException) {
            throw e
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
