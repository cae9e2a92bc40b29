/*
 * Declares a fragment that adds nothing to the AndroidX Fragment base class.
 */
package co.valmera.app.ui.tutor.attendance.viewmark

import androidx.fragment.app.Fragment

class AttendanceFragment : Fragment()
