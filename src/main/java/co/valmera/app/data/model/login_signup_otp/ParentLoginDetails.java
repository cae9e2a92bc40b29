/*
 * Extends the shared login with a parent id and the students the parent follows.
 * parseUserDetailsV2 picks this type only when parentId or children is present and neither tutorId
 * nor studentId is.
 */
package co.valmera.app.data.model.login_signup_otp;

import co.valmera.app.data.model.base.StudentBaseModel;
import java.util.ArrayList;

/**
 * A parent's login: the parent id and the children (students) the parent follows.
 */
public class ParentLoginDetails extends UserLoginDetails {

    private int parentId;
    /**
     * Starts as an empty list, and Gson's no-arg construction keeps it when the key is absent, so
     * it is null only if setChildren is handed null.
     */
    private ArrayList<StudentBaseModel> children = new ArrayList<>();

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public ArrayList<StudentBaseModel> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<StudentBaseModel> children) {
        this.children = children;
    }
}
