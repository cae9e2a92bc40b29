package co.valmera.app.data.model.tests.student

class StudentTestStatsModelv2
