/*
 * Declares a fragment with no members of its own beyond Fragment.
 */
package co.valmera.app.ui.tutor.testdetails.stats

import androidx.fragment.app.Fragment

class TestStatsFragment : Fragment()
