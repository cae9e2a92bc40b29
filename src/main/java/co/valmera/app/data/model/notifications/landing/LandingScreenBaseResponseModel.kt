package co.valmera.app.data.model.notifications.landing

class LandingScreenBaseResponseModel
