package co.valmera.app.ui.student.dashboard

import androidx.fragment.app.Fragment

class StudentDashboardFragment : Fragment()
