/*
 * An empty class; it carries no fields and no behaviour.
 */
package co.valmera.app.data.model.tests.subjectiveTest

class SubmitTestResponseModel
