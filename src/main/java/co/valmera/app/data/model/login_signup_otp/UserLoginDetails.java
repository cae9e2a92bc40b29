/*
 * Models a logged-in user and turns raw login bodies into typed objects. Every static parser first
 * unwraps the body with payload(), which takes a "data" object when there is one and otherwise
 * keeps the body, then reads child objects with object(), which returns only JSON objects.
 * parseUserDetailsV2 picks a subclass from the role keys present and maps the whole payload in one
 * Gson pass, which fills tokens, user, settings and org next to the role's fields. Gson failures
 * become null, so callers get null for a missing user and for a malformed one alike.
 */
package co.valmera.app.data.model.login_signup_otp;

import co.valmera.app.data.model.base.UserBaseModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A logged-in user: the tokens, the user, their settings and their org. A login of a tutor,
 * student, parent or guest comes as the matching subclass. Callers use both the property and
 * the getter forms.
 *
 * The static parsers read the raw body of the verify, register and guest login calls. The body
 * may wrap its payload in "data"; the payload holds "user" (with exists and signedUp while
 * verifying), "countryList", the tokens and the role's own fields.
 */
public class UserLoginDetails {

    /**
     * One Gson instance serves every parser, and Gson instances can be shared across threads
     * without locking.
     */
    private static final Gson GSON = new Gson();

    private String token;
    private String refreshToken;
    /**
     * Kept as the server's string, with no parsing or time-zone handling here.
     */
    private String tokenExpiryTime;
    private String userCreatedDate;
    private UserBaseModel user;
    private UserSettings userSettings;
    /**
     * Filled from the payload's organizationDetails key in the same Gson pass that fills the rest
     * of the login.
     */
    private OrganizationDetails organizationDetails;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTokenExpiryTime() {
        return tokenExpiryTime;
    }

    public void setTokenExpiryTime(String tokenExpiryTime) {
        this.tokenExpiryTime = tokenExpiryTime;
    }

    public String getUserCreatedDate() {
        return userCreatedDate;
    }

    public void setUserCreatedDate(String userCreatedDate) {
        this.userCreatedDate = userCreatedDate;
    }

    public UserBaseModel getUser() {
        return user;
    }

    public void setUser(UserBaseModel user) {
        this.user = user;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }

    public OrganizationDetails getOrganizationDetails() {
        return organizationDetails;
    }

    public void setOrganizationDetails(OrganizationDetails organizationDetails) {
        this.organizationDetails = organizationDetails;
    }

    /**
     * The user's notification choices, each a YesNo value.
     */
    public static class UserSettings {

        /**
         * Primitive ints, so a setting missing from the body reads as 0, the same as a stored 0.
         */
        private int sms;
        private int emails;
        private int notifications;

        public int getSms() {
            return sms;
        }

        public void setSms(int sms) {
            this.sms = sms;
        }

        public int getEmails() {
            return emails;
        }

        public void setEmails(int emails) {
            this.emails = emails;
        }

        public int getNotifications() {
            return notifications;
        }

        public void setNotifications(int notifications) {
            this.notifications = notifications;
        }
    }

    /**
     * The user in a verify or login body, or null when the body holds none.
     */
    public static UserBaseModel parseUser(JsonObject response) {
        // A null body returns null before any key is read, and a "data" wrapper is unwrapped
        // first.
        JsonObject payload = payload(response);
        if (payload == null) return null;
        JsonObject user = object(payload, "user");
        // Without a "user" object, a payload that carries "exists" is itself mapped as the user. A
        // top-level body like {exists, signedUp} therefore still yields a user, while a body with
        // neither key yields null.
        if (user == null && payload.has("exists")) user = payload;
        if (user == null) return null;
        // Gson's runtime failures, such as JsonSyntaxException for a field of the wrong shape, are
        // caught and returned as null.
        try {
            return GSON.fromJson(user, UserBaseModel.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The countries a user can register with, as the body lists them, or null when it lists none.
     */
    public static JsonArray parseCountryList(JsonObject response) {
        JsonObject payload = payload(response);
        if (payload == null) return null;
        JsonElement list = payload.get("countryList");
        // "countryList" is tried first and "countries" only if the first is absent or not an
        // array. For example, {data:{countries:[...]}} returns that array, while {countryList:{}}
        // with no "countries" returns null.
        if (list == null || !list.isJsonArray()) list = payload.get("countries");
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : null;
    }

    /**
     * The login in a body, as the subclass of the role its fields show (tutorId: tutor,
     * studentId: student, parentId or children: parent, guestId: guest), or null when the body
     * holds no user.
     */
    public static UserLoginDetails parseUserDetailsV2(JsonObject response) {
        JsonObject payload = payload(response);
        // A "user" value that is not an object, such as null or a string, counts as no user, so
        // null comes back without calling Gson.
        if (payload == null || object(payload, "user") == null) return null;
        // The order of the checks below breaks ties: tutorId beats studentId, which beats parentId
        // or children, which beats guestId. With none of these keys the plain base class is built.
        Class<? extends UserLoginDetails> type = UserLoginDetails.class;
        if (payload.has("tutorId")) {
            type = TutorLoginDetails.class;
        } else if (payload.has("studentId")) {
            type = StudentLoginDetails.class;
        } else if (payload.has("parentId") || payload.has("children")) {
            type = ParentLoginDetails.class;
        } else if (payload.has("guestId")) {
            type = GuestLoginDetails.class;
        }
        try {
            // The whole payload is mapped, so its "user" object fills user, sibling keys fill the
            // other fields, and Gson skips keys with no matching field.
            return GSON.fromJson(payload, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Returns the "data" object when there is one, otherwise the body itself. A "data" that is an
     * array or string is skipped, so {data:[1]} comes back whole.
     */
    private static JsonObject payload(JsonObject response) {
        if (response == null) return null;
        JsonObject data = object(response, "data");
        return data != null ? data : response;
    }

    private static JsonObject object(JsonObject parent, String key) {
        // get gives null for an absent key and JsonNull for an explicit null, and isJsonObject is
        // false for both, so either case returns null.
        JsonElement element = parent.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }
}
