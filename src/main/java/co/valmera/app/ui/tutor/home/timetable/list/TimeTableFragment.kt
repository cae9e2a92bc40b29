/*
 * A fragment subclass with no body, so it behaves exactly as Fragment.
 */
package co.valmera.app.ui.tutor.home.timetable.list

import androidx.fragment.app.Fragment

class TimeTableFragment : Fragment()
