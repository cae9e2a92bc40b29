/*
 * Fans each posted LiveEvent out to two streams: an RxJava BehaviorSubject that replays the latest
 * event to each new subscriber, and an unbounded coroutine Channel.
 */
package app.live.events

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class LiveEventBus {

    /**
     * A capacity of Int.MAX_VALUE means unlimited, so send never suspends. Each element goes to
     * only one receiver, and events pile up if nothing receives them.
     */
    val eventFlow: Channel<LiveEvent> = Channel(Int.MAX_VALUE)
    private val eventSubject = BehaviorSubject.create<LiveEvent>()

    fun onEvent(): Observable<LiveEvent> {
        return eventSubject
    }

    fun post(liveEvent: LiveEvent) {
        eventSubject.onNext(liveEvent)
        // The subject is fed synchronously first. The channel send then runs later as its own
        // coroutine on the main dispatcher, in a fresh MainScope for each post.
        MainScope().launch {
            eventFlow.send(liveEvent)
        }
    }
}
