package co.valmera.app.data.model.student

/** What the first button of a student error sheet does. */
enum class TYPE {
    PARENT,
    TUTOR,
    REVIEWLIST
}
