/*
 * Declares ProfileFragment, an empty Fragment subclass with no behaviour of its own.
 */
package app.ui.common.profile

import androidx.fragment.app.Fragment

class ProfileFragment : Fragment()
