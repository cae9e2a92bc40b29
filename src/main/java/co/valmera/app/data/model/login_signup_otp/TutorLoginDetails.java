/*
 * Extends the shared login with a tutor id and premium-plan fields. parseUserDetailsV2 checks for
 * tutorId before any other role key, so a payload that also carries studentId or parentId still
 * becomes this type.
 */
package co.valmera.app.data.model.login_signup_otp;

import com.google.gson.JsonElement;

/**
 * A tutor's login: the tutor id, the premium plan and the upgrade offer.
 */
public class TutorLoginDetails extends UserLoginDetails {

    private int tutorId;
    /**
     * A boxed Long, so an absent expiry stays null instead of 0, and unboxing it without a null
     * check throws.
     */
    private Long premiumExpiry;
    /**
     * A primitive int, so a missing status reads as 0.
     */
    private int premiumStatus;
    private String premiumType;
    /**
     * Left as an untyped JsonElement that may be an object, array or primitive, so readers must
     * test its kind before converting it.
     */
    private JsonElement upgradeToProModel;

    public int getTutorId() {
        return tutorId;
    }

    public void setTutorId(int tutorId) {
        this.tutorId = tutorId;
    }

    public Long getPremiumExpiry() {
        return premiumExpiry;
    }

    public void setPremiumExpiry(Long premiumExpiry) {
        this.premiumExpiry = premiumExpiry;
    }

    public int getPremiumStatus() {
        return premiumStatus;
    }

    public void setPremiumStatus(int premiumStatus) {
        this.premiumStatus = premiumStatus;
    }

    public String getPremiumType() {
        return premiumType;
    }

    public void setPremiumType(String premiumType) {
        this.premiumType = premiumType;
    }

    public JsonElement getUpgradeToProModel() {
        return upgradeToProModel;
    }

    public void setUpgradeToProModel(JsonElement upgradeToProModel) {
        this.upgradeToProModel = upgradeToProModel;
    }
}
