package co.valmera.app.ui.tutor.feemanagement.feerecord

import co.valmera.app.ui.base.BaseActivity

class FeeRecordActivity : BaseActivity()
