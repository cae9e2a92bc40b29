package co.valmera.app.ui.tutor.createtest.testtimings

import androidx.fragment.app.Fragment

class TestTimingsFragment : Fragment()
