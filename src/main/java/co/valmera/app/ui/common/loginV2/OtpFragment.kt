package co.valmera.app.ui.common.loginV2

import androidx.fragment.app.Fragment

class OtpFragment : Fragment()
