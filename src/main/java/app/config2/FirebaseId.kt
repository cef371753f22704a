package app.config2

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.FirebaseInstallations
import io.reactivex.Observable

/**
 * The Firebase installation id of this app instance; the stream waits for the id, so subscribe
 * off the main thread.
 */
fun Context.getFirebaseId(): Observable<String>? =
    Observable.fromCallable { Tasks.await(FirebaseInstallations.getInstance().id) }
