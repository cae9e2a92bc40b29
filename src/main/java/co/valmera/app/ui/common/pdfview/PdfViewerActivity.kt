/*
 * Declares PdfViewerActivity, a BaseActivity with no members of its own.
 */
package co.valmera.app.ui.common.pdfview

import co.valmera.app.ui.base.BaseActivity

class PdfViewerActivity : BaseActivity()
