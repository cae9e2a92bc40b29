package co.valmera.app.ui.tutor.createtest.selectchapter

import androidx.fragment.app.Fragment

class SelectChapterFragment : Fragment()
