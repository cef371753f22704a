/*
 * Wraps a single DqResult, such as a DqSuccess or DqFailure.
 */
package app.network.request

data class DqResponse(val response: DqResult) {

}
