/*
 * Declares an empty interface; it carries no callbacks or state.
 */
package app.ui.tutor.batchdetails.overview

interface OverviewView
