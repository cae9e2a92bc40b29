/*
 * A fragment subclass with no body, so it behaves exactly as Fragment.
 */
package co.valmera.app.ui.tutor.home.chatslist

import androidx.fragment.app.Fragment

class ChatsListFragment : Fragment()
