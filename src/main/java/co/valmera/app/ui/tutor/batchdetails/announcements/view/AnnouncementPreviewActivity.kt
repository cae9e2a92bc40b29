/*
 * Announcement preview screen type; its behaviour all comes from BaseActivity.
 */
package co.valmera.app.ui.tutor.batchdetails.announcements.view

import co.valmera.app.ui.base.BaseActivity

class AnnouncementPreviewActivity : BaseActivity()
