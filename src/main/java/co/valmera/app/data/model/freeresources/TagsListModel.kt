/*
 * The TagsList wrapper and its list both start non-null, and the list starts empty.
 */
package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.base.NameId

/**
 * The org's resource tags (GET v2/tags).
 */
class TagsListModel {
    var tagsList: TagsList = TagsList()

    class TagsList {
        var list: ArrayList<NameId> = ArrayList()
    }
}
