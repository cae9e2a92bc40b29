/*
 * Only a factory for the intent that opens this screen lives here. It packs the group type, the
 * title and the transactions under string keys, and the screen must read them back with exactly
 * these keys.
 */
package co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.ui.base.BaseActivity

class PaymentsListingActivity : BaseActivity() {

    companion object {
        /** Lists one group (type) of a student's instalments under title. */
        fun newIntent(context: Context, type: Int, title: String, items: ArrayList<FeeTransaction>): Intent =
            Intent(context, PaymentsListingActivity::class.java)
                .putExtra("PARAM_TYPE", type)
                .putExtra("PARAM_TITLE", title)
                .putParcelableArrayListExtra("PARAM_TRANSACTIONS", items)
    }
}
