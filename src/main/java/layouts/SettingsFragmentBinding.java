/*
 * Extends ViewDataBinding for settings_fragment. It looks up three CompoundButtons, two TextViews
 * and one plain view once in the constructor and holds a SettingsViewModel given by the caller.
 * Zero local fields are passed to the base class and every binding hook returns false or does
 * nothing. So nothing is bound automatically: callers read and write these views themselves, and
 * the view model is only kept for getViewModel.
 */
package layouts;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.livesession.viewmodel.SettingsViewModel;
import co.khal.huvon.R;

/** Hand-written stand-in for the data binding of settings_fragment.xml. */
public class SettingsFragmentBinding extends ViewDataBinding {
    public final CompoundButton cbHandRaise;
    public final CompoundButton cbChat;
    public final CompoundButton cbHandRaiseRequest;
    public final TextView tvTurnOnOff;
    public final TextView tvTurnOnOffHandRaiseRequest;
    public final View groupRaiseHandRequest;

    private SettingsViewModel viewModel;

    public SettingsFragmentBinding(DataBindingComponent component, View root) {
        // The zero is the local field count, so no observable fields are registered for
        // onFieldChange to react to.
        super(component, root, 0);
        cbHandRaise = root.findViewById(R.id.cbHandRaise);
        cbChat = root.findViewById(R.id.cbChat);
        cbHandRaiseRequest = root.findViewById(R.id.cbHandRaiseRequest);
        tvTurnOnOff = root.findViewById(R.id.tvTurnOnOff);
        tvTurnOnOffHandRaiseRequest = root.findViewById(R.id.tvTurnOnOffHandRaiseRequest);
        groupRaiseHandRequest = root.findViewById(R.id.groupRaiseHandRequest);
    }

    public void setViewModel(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public SettingsViewModel getViewModel() {
        return viewModel;
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
