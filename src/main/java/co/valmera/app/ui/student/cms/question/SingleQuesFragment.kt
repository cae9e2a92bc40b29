package co.valmera.app.ui.student.cms.question

import androidx.fragment.app.Fragment

class SingleQuesFragment : Fragment()
