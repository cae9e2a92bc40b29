/*
 * Binds a LocaleModel to the locale_item layout. The factories inflate or wrap the view and look
 * up tv_locale_name once; setLocaleModel stores the model and marks the binding pending, and
 * executeBindings later writes the text. Nothing is observed, so a changed model shows only after
 * it is set again and bindings run. setVariable and onFieldChange always return false, so the
 * model can be set only through setLocaleModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import java.util.Locale;

import co.khal.huvon.R;
import co.valmera.app.data.model.LocaleModel;

/**
 * Hand-written stand-in for the data binding of locale_item.xml: its variable localeModel shows as
 * the language's own name in tv_locale_name.
 */
public class LocaleItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvLocaleName;

    @Nullable
    private LocaleModel localeModel;
    private boolean pending;

    private LocaleItemBinding(@NonNull View root) {
        // There is no data binding component and no observable field, hence the null component and
        // a local field count of zero.
        super((Object) null, root, 0);
        tvLocaleName = root.findViewById(R.id.tv_locale_name);
    }

    @NonNull
    public static LocaleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new LocaleItemBinding(inflater.inflate(R.layout.locale_item, parent, attachToParent));
    }

    @NonNull
    public static LocaleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocaleItemBinding bind(@NonNull View view) {
        return new LocaleItemBinding(view);
    }

    public void setLocaleModel(@Nullable LocaleModel localeModel) {
        this.localeModel = localeModel;
        pending = true;
    }

    @Nullable
    public LocaleModel getLocaleModel() {
        return localeModel;
    }

    @Override
    protected void executeBindings() {
        pending = false;
        String code = localeModel == null ? null : localeModel.getLanguageCode();
        // Example: the code "fr" gives a French Locale, whose language name shown in French is
        // "français", so each name appears in its own language; a null model or code clears the
        // text.
        Locale locale = code == null ? null : new Locale(code);
        tvLocaleName.setText(locale == null ? null : locale.getDisplayLanguage(locale));
    }

    @Override
    public boolean hasPendingBindings() {
        return pending;
    }

    @Override
    public void invalidateAll() {
        pending = true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
