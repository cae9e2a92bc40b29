package co.valmera.app.ui.tutor.upgradepro

import androidx.fragment.app.Fragment

class UpgradeProTutorFragment : Fragment()
