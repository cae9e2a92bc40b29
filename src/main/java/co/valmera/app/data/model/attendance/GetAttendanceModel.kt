/*
 * Declares no fields or members, so an instance carries no data.
 */
package co.valmera.app.data.model.attendance

class GetAttendanceModel
