/*
 * Declares an activity whose behaviour comes entirely from BaseActivity, with no members here.
 */
package co.valmera.app.ui.common.videostore.genericfilters.allfilters

import co.valmera.app.ui.base.BaseActivity

class AllFiltersActivity : BaseActivity()
