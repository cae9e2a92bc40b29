package app.batch.timetable

interface TimetableView
