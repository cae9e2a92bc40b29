/*
 * Activity for batch tab settings, with no members of its own.
 */
package co.valmera.app.ui.tutor.batchdetails.settings.batchTabsSettings

import co.valmera.app.ui.base.BaseActivity

class BatchTabsSettingsActivity : BaseActivity()
