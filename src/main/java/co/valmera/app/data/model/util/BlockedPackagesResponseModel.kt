/*
 * Both package lists start empty rather than null, so a lookup in them finds no match when no
 * packages were set.
 */
package co.valmera.app.data.model.util

/**
 * The app packages the app refuses to run beside, for the app and for tests.
 */
class BlockedPackagesResponseModel {
    var data: Data = Data()

    class Data {
        var blockedPackages: ArrayList<String> = ArrayList()
        var cmsBlockedPackages: ArrayList<String> = ArrayList()
    }
}
