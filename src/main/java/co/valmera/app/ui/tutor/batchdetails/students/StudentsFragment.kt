/*
 * Students Fragment subclass with an empty body and no arguments.
 */
package co.valmera.app.ui.tutor.batchdetails.students

import androidx.fragment.app.Fragment

class StudentsFragment : Fragment()
