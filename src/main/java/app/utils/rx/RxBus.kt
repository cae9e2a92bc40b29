package app.utils.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * An in-process event stream: whatever is sent reaches every current subscriber, on the sender's
 * thread. Late subscribers get only later events.
 */
class RxBus<T : Any> {

    private val subject: Subject<T> = PublishSubject.create<T>().toSerialized()

    fun send(event: T) {
        subject.onNext(event)
    }

    fun toObservable(): Observable<T> = subject
}
