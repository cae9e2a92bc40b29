/*
 * Nests a NameId list under data; both the wrapper and the list start empty rather than null.
 */
package co.valmera.app.data.model.base

/**
 * A list of ids and names (a batch's subjects or faculties).
 */
class NameIdModel {
    var data: Data = Data()

    class Data {
        var list: ArrayList<NameId> = ArrayList()
    }
}
