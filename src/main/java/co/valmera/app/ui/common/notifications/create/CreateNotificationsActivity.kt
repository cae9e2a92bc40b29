package co.valmera.app.ui.common.notifications.create

import co.valmera.app.ui.base.BaseActivity

class CreateNotificationsActivity : BaseActivity()
