/*
 * Stand-in for the session-analytics SDK facade the code names by its shrunk name (f.u.a.e, f.u.a.e_2;
 * probably UXCam), which no registry here serves: e/b tag the screen being shown,
 * f ends the user's session at logout.
 */
package f.u.a

object e_2 {

    /** The screen last tagged; null when no session is running. */
    var screenName: String? = null
        private set

    @JvmStatic
    fun e(screen: String?) {
        screenName = screen
    }

    @JvmStatic
    fun b(screen: String?) {
        screenName = screen
    }

    @JvmStatic
    fun f() {
        screenName = null
    }
}

typealias e = e_2
