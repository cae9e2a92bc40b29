package co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes

import co.valmera.app.ui.base.BaseActivity

class EzCreditSchemesActivity : BaseActivity()
