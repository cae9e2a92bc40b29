/*
 * Extends the shared login with a student id and the raw parents array, and is chosen when
 * studentId is present but tutorId is not.
 */
package co.valmera.app.data.model.login_signup_otp;

import com.google.gson.JsonArray;

/**
 * A student's login: the student id and the student's parents.
 */
public class StudentLoginDetails extends UserLoginDetails {

    private int studentId;
    /**
     * Kept as a raw JsonArray that readers walk themselves, and null when the key is absent.
     */
    private JsonArray parents;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public JsonArray getParents() {
        return parents;
    }

    public void setParents(JsonArray parents) {
        this.parents = parents;
    }
}
