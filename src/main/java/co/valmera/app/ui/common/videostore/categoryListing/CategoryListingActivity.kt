package co.valmera.app.ui.common.videostore.categoryListing

import co.valmera.app.ui.base.BaseActivity

class CategoryListingActivity : BaseActivity()
