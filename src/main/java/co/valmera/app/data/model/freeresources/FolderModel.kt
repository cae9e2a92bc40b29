/*
 * id defaults to 0; name and the tags list start null rather than empty.
 */
package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.base.NameId

/**
 * A folder of study material or videos, and its tags.
 */
class FolderModel {
    var id: Int = 0
    var name: String? = null
    var tags: ArrayList<NameId>? = null
}
