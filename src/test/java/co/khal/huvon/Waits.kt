/*
 * Idles the main looper, tests the condition, then sleeps 10 ms, and throws an AssertionError once
 * the deadline (10 s by default) has passed.
 */
package co.khal.huvon

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds: results of io-thread calls arrive through it. */
fun awaitMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting on the main looper")
        Thread.sleep(10)
    }
}
