/*
 * The profile's batches tab page, whose factory stores the profile metadata and the tab in its
 * arguments.
 */
package batchprogress

import android.os.Bundle
import app.main.core.ui.common.profile.base.BaseFragment
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab

/** The profile's batches tab page; the profile's add button calls onAddBatchClicked. */
class BatchProgressFragment : BaseFragment() {

    fun onAddBatchClicked() {}

    companion object {
        /**
         * metaData may be null and is stored as is; code that reads the arguments back must use
         * the same KEYS methods for the keys.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): BatchProgressFragment = BatchProgressFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEYS.metaDataKey(), metaData)
                putParcelable(KEYS.tabKey(), tab)
            }
        }
    }
}
