/*
 * Returns a fresh LiveChatFragment on every call; nothing is cached.
 */
package app.chat.ui

import androidx.fragment.app.Fragment

/**
 * Makes the session menu's default page: the live chat.
 */
object ListFragmentFactory {

    fun newInstance(): Fragment = LiveChatFragment()
}
