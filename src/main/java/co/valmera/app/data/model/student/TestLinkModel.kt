/*
 * Holds one nullable URL string, which stays null until set.
 */
package co.valmera.app.data.model.student

/** Where a student takes a test (GET students/tests/{id}/appear): the test's page. */
class TestLinkModel {
    var testUrl: String? = null
}
