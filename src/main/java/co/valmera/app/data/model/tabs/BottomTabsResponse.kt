/*
 * An empty class that has no fields or methods of its own.
 */
package co.valmera.app.data.model.tabs

class BottomTabsResponse
