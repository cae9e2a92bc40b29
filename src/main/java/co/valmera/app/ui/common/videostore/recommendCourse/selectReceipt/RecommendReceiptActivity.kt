/*
 * Declares an activity that relies wholly on BaseActivity, adding nothing of its own.
 */
package co.valmera.app.ui.common.videostore.recommendCourse.selectReceipt

import co.valmera.app.ui.base.BaseActivity

class RecommendReceiptActivity : BaseActivity()
