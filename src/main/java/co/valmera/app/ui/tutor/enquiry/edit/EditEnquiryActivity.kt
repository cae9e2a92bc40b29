package co.valmera.app.ui.tutor.enquiry.edit

import co.valmera.app.ui.base.BaseActivity

class EditEnquiryActivity : BaseActivity()
