/*
 * Declares an empty interface; implementers provide nothing.
 */
package app.ui.tutor.insights.stats

interface StatsView
