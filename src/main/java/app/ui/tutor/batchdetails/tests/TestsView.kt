/*
 * Declares an empty interface with nothing for implementers to provide.
 */
package app.ui.tutor.batchdetails.tests

interface TestsView
