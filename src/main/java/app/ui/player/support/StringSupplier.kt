/*
 * A singleton function object; each call returns AppInfo.getInfo().
 */
package app.ui.player.support

import app.data.remote.info.AppInfo

object StringSupplier : () -> String {
    override fun invoke(): String {
        return AppInfo.getInfo()
    }

}
