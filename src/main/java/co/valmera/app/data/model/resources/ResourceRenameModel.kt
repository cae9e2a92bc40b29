package co.valmera.app.data.model.resources

/** A renamed video: its new name, the server's message and the list row it sits in. */
class ResourceRenameModel(
    val updatedName: String,
    val responseMessage: String?,
    val renamedItemPosition: Int
)
