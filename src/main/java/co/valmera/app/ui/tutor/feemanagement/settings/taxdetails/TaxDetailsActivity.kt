package co.valmera.app.ui.tutor.feemanagement.settings.taxdetails

import co.valmera.app.ui.base.BaseActivity

class TaxDetailsActivity : BaseActivity()
