package co.valmera.app.data.model.payments.feerecord

import java.io.Serializable

/**
 * A student's fee record (its instalments are loaded by id).
 */
class FeeRecord : Serializable {
    var id: Int? = null
}
