package co.valmera.app.ui.tutor.feemanagement.structure

import co.valmera.app.ui.base.BaseActivity

class FeeStructureActivity : BaseActivity()
