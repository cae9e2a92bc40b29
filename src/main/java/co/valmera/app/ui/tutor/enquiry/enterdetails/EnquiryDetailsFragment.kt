package co.valmera.app.ui.tutor.enquiry.enterdetails

import androidx.fragment.app.Fragment

class EnquiryDetailsFragment : Fragment()
