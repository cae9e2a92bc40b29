/*
 * An empty class, so any JSON mapped into it keeps no fields.
 */
package co.valmera.app.data.model.notices.history

class GetAnnouncementResponseModel
