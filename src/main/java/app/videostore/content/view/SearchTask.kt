/*
 * Runs on the fragment's search Timer after the debounce delay and posts the filtered first-page
 * reload to the fragment's Handler thread.
 */
package app.videostore.content.view

import java.util.TimerTask

class SearchTask(
    private val fragment: ContentFragment,
    private val text: String
) : TimerTask() {
    override fun run() {
        fragment.getHandler().post(runSearch(fragment, text))
    }

    private fun runSearch(fragment: ContentFragment, text: String) = Runnable {
        fragment.presenter.setSelectedFilter(text)
        fragment.loadContentPage(true, fragment.getFreeContentFlag() ?: -1)
    }


}
