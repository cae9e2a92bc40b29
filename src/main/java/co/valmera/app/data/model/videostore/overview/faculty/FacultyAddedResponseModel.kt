package co.valmera.app.data.model.videostore.overview.faculty

class FacultyAddedResponseModel
