/*
 * Generic wrapper that nests a list of T inside data; both levels are null until assigned.
 */
package co.valmera.app.data.model.studentprofile

/**
 * A profile tab's list (batches, assignments, ...): data.responseData.
 */
class TabListResponseDataModel<T> {
    var data: Data<T>? = null

    class Data<T> {
        var responseData: ArrayList<T>? = null
    }
}
