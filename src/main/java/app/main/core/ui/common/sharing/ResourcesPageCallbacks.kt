/*
 * Implemented by the page and handed to its dialogs, which read state through it instead of
 * keeping copies. getOrganizationDetails may return null.
 */
package app.main.core.ui.common.sharing

import co.valmera.app.data.model.login_signup_otp.OrganizationDetails

/**
 * What a study-material page offers the dialogs it opens (e.g. ShareDialog): who is looking, the
 * org, permissions and reloading the page.
 */
interface ResourcesPageCallbacks {
    fun isTutor(): Boolean
    fun canManageResources(): Boolean
    fun getOrganizationDetails(): OrganizationDetails?
    fun refreshData()
    fun onRefresh()
    fun requestPermissions(vararg permissions: String?): Array<q.a.c?>
}
