package app.account.viewmodel

import android.os.SystemClock
import android.view.View

/**
 * Custom [View.OnClickListener] which debounces the original onclick listener
 * so that there is no case of double click.
 */

class DebouncedClickListener(
    private val block: () -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(view: View) {
        // Drops taps within 1000 ms of the last accepted tap. Accepted at 5000 ms: 5800 is
        // dropped, 6000 passes. Dropped taps do not move the window.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
            return
        }
        // elapsedRealtime is monotonic, so changes to the wall clock cannot reopen or block the
        // window.
        lastClickTime = SystemClock.elapsedRealtime()
        block.invoke()
    }

}
