/*
 * Batch creation activity declaring no members beyond BaseActivity.
 */
package co.valmera.app.ui.tutor.createbatch

import co.valmera.app.ui.base.BaseActivity

class CreateBatchActivity : BaseActivity()
