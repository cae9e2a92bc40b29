/* Part of the file-picker stand-in (see h/a/b/a.kt): the library's sort orders (SortingTypes). */
package h.a.g.a

enum class b {
    NAME,
    NONE
}
