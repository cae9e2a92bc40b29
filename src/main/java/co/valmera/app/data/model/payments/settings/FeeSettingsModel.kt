package co.valmera.app.data.model.payments.settings

class FeeSettingsModel {
    var feeSettings: FeeSettings = FeeSettings()

    class FeeSettings {
        private var tax: Float? = null

        fun getTax(): Float = tax ?: 0f
    }
}
