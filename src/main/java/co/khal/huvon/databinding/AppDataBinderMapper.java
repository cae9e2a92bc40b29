/*
 * Turns a data-binding layout id into a new binding wrapped around the inflated view, for
 * settings_fragment, session_menu_fragment and rv_room_layout only. Any other id, every multi-root
 * inflation, every tag lookup and every id name comes back as null or 0.
 */
package co.khal.huvon.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.core.client.databinding.ParticipantBinding;
import co.khal.huvon.R;
import layouts.SessionMenuFragmentBinding;
import layouts.SettingsFragmentBinding;

/**
 * Hand-written equivalent of the mapper the data binding compiler generates: the binding class of
 * each data-binding layout.
 */
public class AppDataBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Ids are checked one after another; each match builds a fresh binding around the given
        // view and component.
        if (layoutId == R.layout.settings_fragment) return new SettingsFragmentBinding(component, view);
        if (layoutId == R.layout.session_menu_fragment) return new SessionMenuFragmentBinding(component, view);
        if (layoutId == R.layout.rv_room_layout) return new ParticipantBinding(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
