/*
 * Batch settings activity whose body declares no members at all.
 */
package co.valmera.app.ui.tutor.batchdetails.settings

import co.valmera.app.ui.base.BaseActivity

class BatchSettingsActivity : BaseActivity()
