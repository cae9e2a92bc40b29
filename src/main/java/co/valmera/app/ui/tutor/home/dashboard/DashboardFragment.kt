/*
 * A fragment subclass with no body, so it behaves exactly as Fragment.
 */
package co.valmera.app.ui.tutor.home.dashboard

import androidx.fragment.app.Fragment

class DashboardFragment : Fragment()
