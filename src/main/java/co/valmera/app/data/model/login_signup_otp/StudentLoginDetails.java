package co.valmera.app.data.model.login_signup_otp;

import co.valmera.app.data.model.base.UserBaseModel;
import java.util.ArrayList;

/** A student's login: the student id and the student's parents. */
public class StudentLoginDetails extends UserLoginDetails {

    private int studentId;
    private ArrayList<UserBaseModel> parents;

    public int getStudentId() {
        return studentId;
    }

    public ArrayList<UserBaseModel> getParents() {
        return parents;
    }
}
