/*
 * Declares a class with no properties or methods, so instances carry no data.
 */
package co.valmera.app.data.model.notices.edit

class NoticeHistoryEditModel
