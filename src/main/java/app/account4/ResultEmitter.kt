/*
 * Pushes a user into the subject as a success resource with the flag false; a null user throws
 * instead.
 */
package app.account4

import com.evsanor.pressreader.android.view.model.UserInfo
import io.reactivex.subjects.BehaviorSubject
import app.ui4.Resource

class ResultEmitter(
    private val subject: BehaviorSubject<Resource<UserInfo?>?>
) : (UserInfo?) -> Unit {
    override fun invoke(user: UserInfo?) {
        subject.onNext(Resource.SuccessResource(user!!, false))
    }
}
