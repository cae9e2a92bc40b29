package co.valmera.app.data.model.safetynet

/**
 * Declares an empty class that holds no state.
 */
class DeviceAttestationResponse
