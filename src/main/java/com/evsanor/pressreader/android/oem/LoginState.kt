/*
 * Lists the login and navigation outcomes that the splash view model posts. Some outcomes carry
 * data, and every instance has a mutable consumed flag that starts false.
 */
package com.evsanor.pressreader.android.oem

sealed class LoginState {
    class ClosedState : LoginState()
    class LoadingState : LoginState()
    class ContentState(val connected: Boolean, val timestamp: Long, val cached: Boolean) :
        LoginState()

    class AuthorizedState : LoginState()
    class ErrorState : LoginState()
    class BooleanState(val enabled: Boolean) : LoginState()
    class NavigateState(val destination: String) : LoginState()
    var consumed: Boolean = false
}
