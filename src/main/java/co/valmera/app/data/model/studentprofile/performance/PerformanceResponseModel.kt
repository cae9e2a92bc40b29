package co.valmera.app.data.model.studentprofile.performance

class PerformanceResponseModel
