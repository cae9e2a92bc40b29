/*
 * Extends ViewDataBinding for session_menu_fragment, finding backButton and tabLayout once in the
 * constructor and holding a SessionMenuViewModel set by the caller. The base class is given zero
 * local fields, and every binding hook returns false or does nothing. So the view model is only
 * stored and read back and never drives the views.
 */
package layouts;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import app.livesession.viewmodel.SessionMenuViewModel;
import co.khal.huvon.R;

/** Hand-written stand-in for the data binding of session_menu_fragment.xml. */
public class SessionMenuFragmentBinding extends ViewDataBinding {
    public final View backButton;
    public final TabLayout tabLayout;

    private SessionMenuViewModel viewModel;

    public SessionMenuFragmentBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        backButton = root.findViewById(R.id.backButton);
        tabLayout = root.findViewById(R.id.tabLayout);
    }

    /**
     * Only stores the reference: no rebind is scheduled and no view changes.
     */
    public void setViewModel(SessionMenuViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public SessionMenuViewModel getViewModel() {
        return viewModel;
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
