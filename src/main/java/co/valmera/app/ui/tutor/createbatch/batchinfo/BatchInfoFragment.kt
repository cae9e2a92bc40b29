/*
 * Batch info Fragment subclass with no members or arguments.
 */
package co.valmera.app.ui.tutor.createbatch.batchinfo

import androidx.fragment.app.Fragment

class BatchInfoFragment : Fragment()
