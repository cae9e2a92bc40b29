package co.valmera.app.ui.tutor.feemanagement.unpaid

import androidx.fragment.app.Fragment

class UnpaidFragment : Fragment()
