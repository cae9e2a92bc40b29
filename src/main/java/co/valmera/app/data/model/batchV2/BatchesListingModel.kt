package co.valmera.app.data.model.batchV2

/**
 * A page of the batches listing (v2/batches/details): totalBatches.batchList and the count of all.
 */
class BatchesListingModel {
    var totalBatches: TotalBatchesNew? = null

    class TotalBatchesNew {
        var batchList: ArrayList<BatchNew>? = null
        var totalBatchesCount: Number? = null
    }

    /** A batch as the listing shows it. */
    class BatchNew {
        var batchId: Int = 0
        var batchCode: String = ""
        var name: String = ""
        var ownerName: String? = null
        var labelDesc: String? = null
        var tutorImageUrl: String? = null
    }
}
