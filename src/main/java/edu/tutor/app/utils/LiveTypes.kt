package edu.tutor.app.utils

import app.utils.AppConstants

/** A live list of a batch's classes. */
const val LIVE_TYPE_BATCH = 1

/** A live list of a course's classes. */
const val LIVE_TYPE_COURSE = 2

/** The content source a live list's recordings play under: a course's are course content; others have none. */
fun getSourceType(liveType: Int): Int? = if (liveType == LIVE_TYPE_COURSE) AppConstants.SourceType.COURSE.value else null
