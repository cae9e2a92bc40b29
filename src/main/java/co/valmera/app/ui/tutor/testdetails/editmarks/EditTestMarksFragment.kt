/*
 * Declares a fragment that takes all of its behaviour from Fragment.
 */
package co.valmera.app.ui.tutor.testdetails.editmarks

import androidx.fragment.app.Fragment

class EditTestMarksFragment : Fragment()
