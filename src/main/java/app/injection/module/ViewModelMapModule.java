package app.injection.module;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import dagger.Module;
import dagger.multibindings.Multibinds;

/**
 * Declares the ViewModel map that ViewModelFactory (and so every BaseFragment) is injected with,
 * so that it exists, empty, while no ViewModel is bound into it.
 */
@Module
public abstract class ViewModelMapModule {

    @Multibinds
    abstract Map<Class<? extends ViewModel>, ViewModel> viewModels();
}
