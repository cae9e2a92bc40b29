package app.client.core.ui.screens.profile.info

import android.os.Bundle
import app.main.core.ui.common.profile.base.BaseFragment
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab

/** The profile's info tab page. */
class ProfileInfoFragment : BaseFragment() {

    companion object {
        fun newInstance(metaData: MetaData?, tab: Tab): ProfileInfoFragment = ProfileInfoFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEYS.metaDataKey(), metaData)
                putParcelable(KEYS.tabKey(), tab)
            }
        }
    }
}
