/*
 * Extends UserLoginDetails with one primitive guestId, which reads 0 until setGuestId is called.
 */
package co.valmera.app.data.model.login_signup_otp;

/**
 * A guest's login: the guest id.
 */
public class GuestLoginDetails extends UserLoginDetails {

    private int guestId;

    public int getGuestId() {
        return guestId;
    }

    public void setGuestId(int guestId) {
        this.guestId = guestId;
    }
}
