package app.account.viewmodel

import c.r.d0
import c.r.g0
import javax.inject.Inject
import javax.inject.Provider
import t.a.a

class ViewModelFactory @Inject constructor(private val creators: MutableMap<Class<out d0>, Provider<d0>>) : g0.b_2  {

    override fun <T : d0> a(modelClass: Class<T>): T {
        a.e("Received Map: \n ${creators.entries}")
        // An exact key match wins. Otherwise the first key that is a subtype of modelClass is
        // used, in map iteration order.
        var creator: Provider<out d0>? = creators[modelClass]
        if (creator == null) {
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        // Throws IllegalArgumentException when no key fits.
        requireNotNull(creator) { "unknown model class $modelClass" }
        try {
            return creator.get() as T
        } catch (e: ClassCastException) {
            throw e
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
