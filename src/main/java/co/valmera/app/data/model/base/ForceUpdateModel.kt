/*
 * Both levels are nullable, so a missing flag arrives as null rather than as a YesNo value.
 */
package co.valmera.app.data.model.base

/**
 * Whether this app version must be updated (GET orgs/{orgCode}/forceUpdate).
 */
class ForceUpdateModel {
    var forceUpdate: ForceUpdate? = null

    class ForceUpdate {
        /** YesNo: YES when this version may no longer be used. */
        var isForceUpdate: Int? = null
    }
}
