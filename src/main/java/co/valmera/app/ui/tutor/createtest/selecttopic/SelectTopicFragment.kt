package co.valmera.app.ui.tutor.createtest.selecttopic

import androidx.fragment.app.Fragment

class SelectTopicFragment : Fragment()
