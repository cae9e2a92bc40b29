package co.valmera.app.ui.tutor.createtest.testtype

import androidx.fragment.app.Fragment

class TestTypeFragment : Fragment()
