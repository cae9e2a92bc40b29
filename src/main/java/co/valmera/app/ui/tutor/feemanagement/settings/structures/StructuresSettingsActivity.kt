package co.valmera.app.ui.tutor.feemanagement.settings.structures

import co.valmera.app.ui.base.BaseActivity

class StructuresSettingsActivity : BaseActivity()
