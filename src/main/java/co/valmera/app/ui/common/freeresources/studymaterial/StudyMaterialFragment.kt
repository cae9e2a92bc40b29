/*
 * An empty Fragment subclass with no view or behaviour of its own.
 */
package co.valmera.app.ui.common.freeresources.studymaterial

import androidx.fragment.app.Fragment

class StudyMaterialFragment : Fragment()
