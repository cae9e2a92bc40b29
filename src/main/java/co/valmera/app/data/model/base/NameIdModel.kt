package co.valmera.app.data.model.base

/** A list of ids and names (subjects, faculties) under data.list. */
class NameIdModel {
    var data: Data = Data()

    class Data {
        var list: ArrayList<NameId> = ArrayList()
    }
}
