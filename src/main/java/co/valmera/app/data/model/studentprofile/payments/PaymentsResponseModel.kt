/*
 * Groups the payment summary and three lists of FeeTransaction instalments under
 * data.responseData. Every level may be null, so an absent summary or list reads as null, not as
 * empty.
 */
package co.valmera.app.data.model.studentprofile.payments

import co.valmera.app.data.model.payments.transactions.FeeTransaction

/**
 * The payments tab of a student's profile: the summary and the due, upcoming and paid instalments.
 */
class PaymentsResponseModel {
    var data: Data? = null

    class Data {
        var responseData: ResponseData? = null

        class ResponseData {
            var summary: Summary? = null
            var instalmentData: InstalmentData? = null
        }
    }

    class Summary {
        /**
         * A boxed Double, so a missing total stays null instead of reading as zero.
         */
        var totalAmount: Double? = null
    }

    /**
     * All three lists share the FeeTransaction type. A reader tells due, upcoming and paid
     * instalments apart only by the list it reads from.
     */
    class InstalmentData {
        var dueInstalments: ArrayList<FeeTransaction>? = null
        var upcomingInstalments: ArrayList<FeeTransaction>? = null
        var paidInstalments: ArrayList<FeeTransaction>? = null
    }
}
