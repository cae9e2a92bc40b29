package co.valmera.app.data.model.login_signup_otp;

import com.google.gson.JsonElement;

/** A tutor's login: the tutor id and the premium plan. */
public class TutorLoginDetails extends UserLoginDetails {

    private int tutorId;
    private Long premiumExpiry;
    private int premiumStatus;
    private String premiumType;
    private JsonElement upgradeToProModel;

    public int getTutorId() {
        return tutorId;
    }

    public Long getPremiumExpiry() {
        return premiumExpiry;
    }

    public int getPremiumStatus() {
        return premiumStatus;
    }

    public String getPremiumType() {
        return premiumType;
    }

    public JsonElement getUpgradeToProModel() {
        return upgradeToProModel;
    }
}
