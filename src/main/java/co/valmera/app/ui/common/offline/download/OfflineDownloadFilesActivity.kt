/*
 * Declares OfflineDownloadFilesActivity, a BaseActivity with no members of its own.
 */
package co.valmera.app.ui.common.offline.download

import co.valmera.app.ui.base.BaseActivity

class OfflineDownloadFilesActivity : BaseActivity()
