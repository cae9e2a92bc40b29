package co.valmera.app.ui.tutor.feemanagement.students.list

import androidx.fragment.app.Fragment

class PaymentStudentsFragment : Fragment()
