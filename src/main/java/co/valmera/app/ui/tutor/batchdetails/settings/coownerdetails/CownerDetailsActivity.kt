/*
 * CownerDetailsActivity extends BaseActivity and declares no members itself.
 */
package co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails

import co.valmera.app.ui.base.BaseActivity

class CownerDetailsActivity : BaseActivity()
