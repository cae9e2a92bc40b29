package co.valmera.app.ui.student.attendance

import androidx.fragment.app.Fragment

class StudentAttendanceFragment : Fragment()
