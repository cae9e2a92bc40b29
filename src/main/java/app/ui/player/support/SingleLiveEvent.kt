package app.ui.player.support

import android.util.Log
import c.r.p_2
import c.r.w
import c.r.x
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : w<T>() {

    /**
     * Set by each p() call and cleared by the first wrapper that forwards the value, so each value
     * is forwarded at most once.
     */
    private val pending = AtomicBoolean(false)

    override fun i(owner: p_2, observer: x<in T>) {

        if (h()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.i(owner, x<T> { t ->
            if (pending.compareAndSet(true, false)) {
                // Only the wrapper that wins compareAndSet forwards; with several wrappers, the
                // rest skip it.
                observer.d(t)
            }
        })
    }

    override fun p(value: T?) {
        pending.set(true)
        super.p(value)
    }

    companion object

}
