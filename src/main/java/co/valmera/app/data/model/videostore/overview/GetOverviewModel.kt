/*
 * Holds one course's overview under overviewModel, which may be null: name, price, related list
 * address, playable contents, instalments, resale permissions and purchase flag. Installment and
 * States are separate small types. Unlike the overview's fields, which may be null, States has
 * non-null empty-string defaults.
 */
package co.valmera.app.data.model.videostore.overview

import co.valmera.app.data.model.videostore.content.ContentBaseModel

/**
 * A course overview (GET v2/course/{courseId}).
 */
class GetOverviewModel {
    var overviewModel: OverViewModel? = null

    class OverViewModel {
        var name: String? = null
        var price: Double? = null
        /** The address of the related courses' list. */
        var courseListUrl: String? = null
        /** The videos the overview offers to play. */
        var contents: ArrayList<ContentBaseModel>? = null
        /** The parts of the course's instalment plan, and the one that is due. */
        var installments: ArrayList<Installment>? = null
        /**
         * Refers to one Installment by its id; nothing here checks that it matches an entry in
         * installments.
         */
        var activeInstallmentId: Int? = null
        /** What a reseller of the course may do. */
        var resellPermissions: ArrayList<ResellPermissionModel>? = null
        /** YesNo: whether the signed-in user has bought the course. */
        var isPurchased: Int? = null
    }

    class Installment {
        var id: Int? = null
        var name: String? = null
    }

    /**
     * A state (region) picked for course pricing: its key and its display name.
     */
    class States {
        var key: String = ""
        var name: String = ""
    }
}
