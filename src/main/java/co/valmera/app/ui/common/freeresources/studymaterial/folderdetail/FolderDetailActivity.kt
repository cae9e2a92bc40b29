/*
 * A BaseActivity subclass that adds no layout or behaviour of its own.
 */
package co.valmera.app.ui.common.freeresources.studymaterial.folderdetail

import co.valmera.app.ui.base.BaseActivity

class FolderDetailActivity : BaseActivity()
