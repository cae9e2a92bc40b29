package co.valmera.app.ui.tutor.feemanagement.structure.installments

import co.valmera.app.ui.base.BaseActivity

class StructureInstallmentsActivity : BaseActivity()
