package co.valmera.app.data.model.login_signup_otp;

import co.valmera.app.data.model.base.StudentBaseModel;
import java.util.ArrayList;

/** A parent's login: the parent id and the parent's children. */
public class ParentLoginDetails extends UserLoginDetails {

    private int parentId;
    private ArrayList<StudentBaseModel> children = new ArrayList<>();

    public int getParentId() {
        return parentId;
    }

    public ArrayList<StudentBaseModel> getChildren() {
        return children;
    }
}
