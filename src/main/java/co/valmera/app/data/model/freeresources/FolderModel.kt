package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.base.NameId

/** A folder of study material: its name and the tags it is filed under. */
class FolderModel {
    var id: Int = 0
    var name: String? = null
    var tags: ArrayList<NameId>? = null
}
