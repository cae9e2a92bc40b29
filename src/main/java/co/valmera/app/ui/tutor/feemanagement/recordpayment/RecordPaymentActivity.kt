package co.valmera.app.ui.tutor.feemanagement.recordpayment

import co.valmera.app.ui.base.BaseActivity

class RecordPaymentActivity : BaseActivity()
