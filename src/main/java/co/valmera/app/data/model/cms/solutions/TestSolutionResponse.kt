/*
 * An empty class that holds no data and defines no behaviour.
 */
package co.valmera.app.data.model.cms.solutions

class TestSolutionResponse
