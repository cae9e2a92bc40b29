/*
 * Maps the fee settings response into a wrapper that holds one tax value.
 */
package co.valmera.app.data.model.payments.settings;

/**
 * The tutor's fee settings (GET /fees/settings). Callers use the getter form (getTax()).
 */
public class FeeSettingsModel {

    /**
     * Null until filled, so callers check it before calling getTax().
     */
    private FeeSettings feeSettings;

    public FeeSettings getFeeSettings() {
        return feeSettings;
    }

    public void setFeeSettings(FeeSettings feeSettings) {
        this.feeSettings = feeSettings;
    }

    public static class FeeSettings {

        /**
         * A primitive float, so an absent tax reads as 0, and a rate such as 0.1 is stored as the
         * nearest float.
         */
        private float tax;

        public float getTax() {
            return tax;
        }

        public void setTax(float tax) {
            this.tax = tax;
        }
    }
}
