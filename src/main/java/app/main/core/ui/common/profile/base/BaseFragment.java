/*
 * Gives each profile tab page typed access to the values its creator put in the fragment
 * arguments. The three getters read the same Bundle, each under its own key, and give null when
 * there are no arguments or the key is absent. The pager's retry goes through onRetry to
 * fetchCourses, which does nothing here, so a page loads only if its subclass overrides
 * fetchCourses.
 */
package app.main.core.ui.common.profile.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.client.core.ui.screens.profile.tabs.ProfileTabFragment;
import co.valmera.app.data.model.studentprofile.MetaData;
import co.valmera.app.data.model.studentprofile.SubTabs;
import co.valmera.app.data.model.studentprofile.Tab;

/**
 * Base of the profile tab pages: the profile's MetaData, the page's Tab and, where the page has
 * one, its sub-tab travel in the arguments under KEYS and are read back from there.
 */
public abstract class BaseFragment extends ProfileTabFragment {

    /** The argument keys of a tab page. */
    public static final class KEYS {

        private KEYS() {
        }

        public static String metaDataKey() {
            return "PARAM_META_DATA";
        }

        public static String tabKey() {
            return "PARAM_TAB";
        }

        public static String subTabKey() {
            return "PARAM_SUB_TAB";
        }
    }

    @Nullable
    public MetaData getMetaData() {
        Bundle args = getArguments();
        return args != null ? args.getParcelable(KEYS.metaDataKey()) : null;
    }

    @Nullable
    public Tab getTab() {
        Bundle args = getArguments();
        return args != null ? args.getParcelable(KEYS.tabKey()) : null;
    }

    @Nullable
    public SubTabs getSubTabs() {
        Bundle args = getArguments();
        return args != null ? args.getParcelable(KEYS.subTabKey()) : null;
    }

    /** Loads the page's list (e.g. the courses page's courses). */
    public void fetchCourses() {
    }

    /** The profile pager asks a page that has not loaded yet to load through onRetry(). */
    @Override
    public void onRetry() {
        // Retry and first load share this one path, so overriding fetchCourses alone covers both.
        fetchCourses();
    }
}
