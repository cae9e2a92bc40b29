package co.valmera.app.ui.tutor.feemanagement.upcoming

import androidx.fragment.app.Fragment

class UpcomingFragment : Fragment()
