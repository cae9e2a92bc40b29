package co.valmera.app.ui.common.chatV2.options

import co.valmera.app.ui.base.BaseActivity

class CategoryActivity : BaseActivity()
