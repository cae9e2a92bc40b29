package co.valmera.app.ui.tutor.feemanagement.paid

import androidx.fragment.app.Fragment

class PaidFragment : Fragment()
