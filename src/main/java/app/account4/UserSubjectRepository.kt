/*
 * Caches one BehaviorSubject of user-info resources for each user id and creates it on first
 * request. Its public context is used by ErrorResultEmitter to build error resources.
 */
package app.account4

import android.content.Context
import com.evsanor.pressreader.android.view.model.UserInfo
import io.reactivex.subjects.BehaviorSubject
import app.ui4.Resource
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap

class UserSubjectRepository(val context: Context) {
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val subjectsByUser: MutableMap<String, BehaviorSubject<Resource<UserInfo?>?>> = HashMap()

    fun getSubjectForUser(userId: String): BehaviorSubject<Resource<UserInfo?>?> {
        var subject = subjectsByUser.get(userId)
        if (subject == null) {
            // A new subject starts as EmptyResource, so subscribers receive a value at once; later
            // calls with the same id return this same subject.
            subject = BehaviorSubject.createDefault<Resource<UserInfo?>?>(Resource.EmptyResource<UserInfo?>())
            subjectsByUser.put(userId, subject)
        }
        return subject
    }
}
