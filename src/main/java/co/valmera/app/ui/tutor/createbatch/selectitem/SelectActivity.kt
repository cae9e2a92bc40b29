/*
 * Item selection activity, empty apart from its BaseActivity base.
 */
package co.valmera.app.ui.tutor.createbatch.selectitem

import co.valmera.app.ui.base.BaseActivity

class SelectActivity : BaseActivity()
