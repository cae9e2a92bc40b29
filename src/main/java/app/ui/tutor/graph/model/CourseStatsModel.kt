package app.ui.tutor.graph.model

class CourseStatsModel
