package co.valmera.app.data.model.antmedia.models.getExistingSession

class GetExistingSessionResponseModel
