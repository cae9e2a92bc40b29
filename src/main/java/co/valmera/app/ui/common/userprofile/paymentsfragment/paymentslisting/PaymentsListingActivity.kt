package co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting

import co.valmera.app.ui.base.BaseActivity

class PaymentsListingActivity : BaseActivity()
