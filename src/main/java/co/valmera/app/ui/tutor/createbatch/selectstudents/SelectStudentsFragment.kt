/*
 * Fragment subclass for selecting students, declaring no members.
 */
package co.valmera.app.ui.tutor.createbatch.selectstudents

import androidx.fragment.app.Fragment

class SelectStudentsFragment : Fragment()
