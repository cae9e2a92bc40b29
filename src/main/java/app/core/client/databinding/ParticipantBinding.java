/*
 * Binds one participant row by hand. The constructor finds its views by id once, and the setters
 * write the name, status and image straight into those views. The data-binding machinery is
 * switched off, so no binding is ever pending or deferred.
 */
package app.core.client.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.khal.huvon.R;

/**
 * Hand-written stand-in for the data binding of rv_room_layout.xml: its variables name, status
 * and participantImage show in tvName, tvParticipantStatus and ivParticipant.
 */
public class ParticipantBinding extends ViewDataBinding {
    public final TextView tvName;
    public final ImageView ivParticipant;
    public final View tvAdmin;
    public final ImageView ivMicAllow;
    public final ImageView ivMicDeny;
    public final TextView tvParticipantStatus;

    public ParticipantBinding(DataBindingComponent component, View root) {
        // Zero observed local fields are registered, so no property changes are listened for.
        super(component, root, 0);
        tvName = root.findViewById(R.id.tvName);
        ivParticipant = root.findViewById(R.id.ivParticipant);
        tvAdmin = root.findViewById(R.id.tvAdmin);
        ivMicAllow = root.findViewById(R.id.ivMicAllow);
        ivMicDeny = root.findViewById(R.id.ivMicDeny);
        tvParticipantStatus = root.findViewById(R.id.tvParticipantStatus);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    /**
     * image is a drawable resource id, not a URL.
     */
    public void setParticipantImage(int image) {
        ivParticipant.setImageResource(image);
    }

    public void setStatus(String status) {
        tvParticipantStatus.setText(status);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    /**
     * Returning false means no variable is accepted, so only the setters above change the views.
     */
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
