/*
 * An empty class; it carries no fields and no behaviour.
 */
package co.valmera.app.data.model.tests.stats

class BatchStatsModel
