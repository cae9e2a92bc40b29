package co.valmera.app.data.model.resources

/**
 * The result of renaming a resource: its new name, the server's message and the list position
 * that was renamed.
 */
class ResourceRenameModel(
    var updatedName: String = "",
    var responseMessage: String? = null,
    var renamedItemPosition: Int = 0
)
