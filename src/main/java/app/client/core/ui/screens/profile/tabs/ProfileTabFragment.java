package app.client.core.ui.screens.profile.tabs;

import app.account.viewmodel.BaseFragment;

/**
 * A page of the user profile's tab pager; UserProfileFragment holds every page under this type.
 */
public abstract class ProfileTabFragment extends BaseFragment {
}
