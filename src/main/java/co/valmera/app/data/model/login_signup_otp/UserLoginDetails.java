package co.valmera.app.data.model.login_signup_otp;

import app.utils.AppConstants;
import co.valmera.app.data.model.base.UserBaseModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A signed-in user as the verify, register and guest-login calls return it: the user, the
 * session's tokens, the user's settings and the org. The role's own fields are in the subclass
 * that {@link #parseUserDetailsV2} picks by the user's type.
 */
public class UserLoginDetails {

    private static final Gson GSON = new Gson();

    private String token;
    private String refreshToken;
    private String tokenExpiryTime;
    private UserBaseModel user;
    private String userCreatedDate;
    private UserSettings userSettings;
    private OrganizationDetails organizationDetails;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenExpiryTime() {
        return tokenExpiryTime;
    }

    public UserBaseModel getUser() {
        return user;
    }

    public String getUserCreatedDate() {
        return userCreatedDate;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public OrganizationDetails getOrganizationDetails() {
        return organizationDetails;
    }

    /** The user's notification choices (YesNo values). */
    public static class UserSettings {
        private int sms;
        private int emails;
        private int notifications;

        public int getSms() {
            return sms;
        }

        public int getEmails() {
            return emails;
        }

        public int getNotifications() {
            return notifications;
        }
    }

    /** The user of a verify answer (whether they exist and have signed up); null when it has none. */
    public static UserBaseModel parseUser(JsonObject json) {
        JsonElement user = json == null ? null : json.get("user");
        if (user == null || !user.isJsonObject()) return null;
        return GSON.fromJson(user, UserBaseModel.class);
    }

    /** The countries the org signs users up from; null when the answer has none. */
    public static JsonArray parseCountryList(JsonObject json) {
        JsonElement countries = json == null ? null : json.get("countryList");
        return countries != null && countries.isJsonArray() ? countries.getAsJsonArray() : null;
    }

    /**
     * The whole login, as the subclass of the user's type (tutor, student, parent or guest); null
     * when the answer carries no user or no token.
     */
    public static UserLoginDetails parseUserDetailsV2(JsonObject json) {
        UserBaseModel user = parseUser(json);
        if (user == null || !json.has("token") || json.get("token").isJsonNull()) return null;
        int userType = user.getType();
        Class<? extends UserLoginDetails> type = UserLoginDetails.class;
        if (userType == AppConstants.UserType.TUTOR.getValue()) type = TutorLoginDetails.class;
        else if (userType == AppConstants.UserType.STUDENT.getValue()) type = StudentLoginDetails.class;
        else if (userType == AppConstants.UserType.PARENT.getValue()) type = ParentLoginDetails.class;
        else if (userType == AppConstants.UserType.GUEST.getValue()) type = GuestLoginDetails.class;
        return GSON.fromJson(json, type);
    }
}
