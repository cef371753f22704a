// A stand-in for outside code that can't be had here: the Piano ID sign-in SDK's client, with only
// the members the app calls.
package signin

class SignInClient {
    class Request(val client: SignInClient)
}
