/*
 * Three constants that StudentErrorModel parcels by name, so renaming one matters.
 */
package co.valmera.app.data.model.student

/**
 * Whose contacts a student error is about, which decides what its first button does.
 */
enum class TYPE {
    PARENT,
    TUTOR,
    REVIEWLIST
}
