/*
 * Declares SelectContactsFragment, a Fragment with no members of its own.
 */
package co.valmera.app.ui.common.selectcontacts

import androidx.fragment.app.Fragment

class SelectContactsFragment : Fragment()
