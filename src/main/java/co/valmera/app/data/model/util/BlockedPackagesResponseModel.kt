package co.valmera.app.data.model.util

class BlockedPackagesResponseModel {
    var data: Data = Data()

    class Data {
        var blockedPackages: ArrayList<String> = ArrayList()
        var cmsBlockedPackages: ArrayList<String> = ArrayList()
    }
}
