/*
 * Answers two callbacks with one untyped target, cast when each fires. A string task result feeds
 * a PushMessageListener's onNewToken. An authorization result is tracked as a sign-up whether or
 * not it completed, then passed to completeRegistration with email consent requested.
 */
package app.registration3

import app.auth.AuthorizationController
import messaging.PushMessageListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.evsanor.pressreader.android.core.Service

internal class ServiceCallback(
    private val target: Any,
) : AuthorizationController.AuthCallback, OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        val listener = target as PushMessageListener
        // Failed tasks and null or empty tokens are dropped; the success check comes first because
        // reading a failed task's result throws.
        if (!task.isSuccessful || task.result.isNullOrEmpty()) {
            return
        }
        listener.onNewToken(task.result)
    }

    override fun onResult(completed: Boolean, service: Service?) {
        val fragment = target as RegistrationFragment
        val viewModel = fragment.getViewModel()
        viewModel.analyticsTracker.trackSignUp()
        fragment.completeRegistration(completed, true)
    }
}
