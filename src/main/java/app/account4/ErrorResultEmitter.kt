/*
 * Pushes an error into a user-info subject as an error resource built with the repository's
 * context; a null throwable throws instead.
 */
package app.account4

import com.evsanor.pressreader.android.view.model.UserInfo
import app.extensions2.toError
import io.reactivex.subjects.BehaviorSubject
import app.ui4.Resource

class ErrorResultEmitter(
    private val subject: BehaviorSubject<Resource<UserInfo?>?>,
    private val owner: UserSubjectRepository
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        subject.onNext(e!!.toError(owner.context))
    }
}
