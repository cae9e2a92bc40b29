/*
 * Maps one page of a folder. Every list and count defaults to empty or 0, so a sparse body still
 * gives non-null collections, while the share dialog data stays nullable.
 */
package co.valmera.app.data.model.resources

import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.ui.common.appSharability.data.AppSharingData

/**
 * A page of a folder's resources: its sub-folders and videos, their total counts, and what the
 * share dialog offers for them.
 */
class FreeResourceV2ApiModel {
    var data: Data = Data()

    class Data {
        var folders: ArrayList<FolderModel> = ArrayList()
        var videos: ArrayList<ResourceItem> = ArrayList()
        var foldersCount: Int = 0
        // Nothing ties these counts to the list sizes, so callers must not assume they match.
        var videoCount: Int = 0
        var shareabilityDialogData: AppSharingData? = null
    }
}
