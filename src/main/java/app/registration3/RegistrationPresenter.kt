/*
 * Turns submitted registration form data into a sign-up or account registration request and
 * reports the outcome. On DataProvided it builds an authentication XML block from device
 * identifiers, the current service and the non-empty form fields. It runs the request on the io
 * scheduler and maps the response to a Completable. Success runs ActionRunnable and posts
 * RegistrationStarredResult on the EventBus, while errors go to ErrorHandlerLambda. At most one
 * request is held in pendingRequest, and each new submission disposes the previous one. Empty
 * sends no request and asks for manual sign-in instead.
 */
package app.registration3

import android.text.TextUtils
import app.analytics4.CompositeAnalyticsTracker
import app.api.NdRequest
import app.api.ServiceLoadCallable
import app.api.StatusResultMapper
import app.api.SuccessMapper
import app.config2.AppConfig
import app.config2.AppPreferences
import app.config2.DeviceIdentifier
import app.contract.BaseViewModel
import app.contract.MarkerContract
import app.contract.ViewState
import app.di2.AppComponent2
import app.events.ManualSignInEvent
import app.rx2.EventBus
import com.evsanor.pressreader.android.core.ServiceManager
import java.util.Locale

class RegistrationPresenter(
  val analyticsTracker: CompositeAnalyticsTracker,
  val appConfiguration: AppConfig,
  val generalInfo: DeviceIdentifier,
  val userSettings: AppPreferences,
  val serviceManager: ServiceManager
) : BaseViewModel<RegistrationEvent, RegistrationState, MarkerContract>() {
  var showSkipButton = false
  var navigateToTrialDialog = false
  var returnToPayment = false
  var requestedForResult = false
  var keepArguments = false

  /**
   * Holds the subscription of the request in flight, so it can be disposed when a new request
   * starts or the view model is cleared.
   */
  var pendingRequest: io.reactivex.internal.observers.CallbackCompletableObserver? = null
  var isRequestPending = false
  var isRegistered = false
  var isSigningUp = false
  var isAuthenticated = false

  override fun onCleared() {
    // Disposing stops the success and error callbacks from running after the presenter is cleared.
    pendingRequest?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
  }

  override fun handleAction(event: RegistrationEvent) {
    when (event) {
      is RegistrationEvent.DataProvided -> {
        val map = event.model
        // Disposing first means that a quick second submission cannot post a second result for the
        // first request.
        pendingRequest?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
        // Both requests send the same authentication block; they differ in request name and result mapping
        pendingRequest = (if (appConfiguration.appMode.enabled) {
          val info = AppComponent2.getInstance().deviceIdentifier
          // This may be null, and then activation-number is sent empty.
          val token = serviceManager.currentService
          val nd = NdRequest("sign-up", true).apply {
            includeService = false
          }
          val xml = StringBuilder()
          // The pattern repeats the tag: for example ("carrier-id", "A&B") gives
          // <carrier-id>A&amp;B</carrier-id> after htmlEncode.
          xml.append(
            String.format(
              "<%1\$s>%2\$s</%1\$s>",
              "device-username",
              TextUtils.htmlEncode(info.prefixedId)
            )
          )
          xml.append(
            String.format(
              "<%1\$s>%2\$s</%1\$s>",
              "carrier-id",
              TextUtils.htmlEncode(info.networkOperator)
            )
          )
          xml.append(
            String.format(
              Locale.US,
              "<%1\$s>%2\$s</%1\$s>",
              "client-number",
              info.idHash
            )
          )
          xml.append(
            String.format(
              "<%1\$s>%2\$s</%1\$s>",
              "activation-number",
              if (token != null) token.path else ""
            )
          )
          xml.append("<advertising-id>" + info.remoteId + "</advertising-id>")
          // advertising-id and vendor-id are built by plain concatenation rather than the format
          // pattern. The form fields follow them, in map index order.
          xml.append("<vendor-id>" + info.androidId + "</vendor-id>")
          // Only fields with a non-empty value are sent, each under its own xmlId tag. For
          // example, a field with xmlId "email" and value "a&b" gives <email>a&amp;b</email>.
          for (i in 0 until map.size()) {
            val data = map.valueAt(i)
            val value = data.defaultValue
            if (!TextUtils.isEmpty(value)) {
              xml.append(
                String.format(
                  "<%1\$s>%2\$s</%1\$s>",
                  data.xmlId,
                  TextUtils.htmlEncode(value)
                )
              )
            }
          }
          // Everything collected is wrapped once, giving <authentication>...</authentication> as
          // the request's extra XML.
          nd.extraXml = String.format("<%1\$s>%2\$s</%1\$s>",
            "authentication",
            xml.toString()
          )
          val callable = ServiceLoadCallable(nd, token)
          // SingleFromCallable runs the request only once it is subscribed, and subscribeOn moves
          // that work to the io scheduler. With no observeOn, the success and error callbacks also
          // run there. SuccessMapper turns the sign-up response into completion or an error.
          io.reactivex.internal.operators.single.SingleFlatMapCompletable(
            io.reactivex.internal.operators.single.SingleFromCallable(callable)
              .subscribeOn(io.reactivex.schedulers.Schedulers.io()),
            SuccessMapper.INSTANCE as io.reactivex.functions.Function<Any, io.reactivex.CompletableSource>
          )
        } else {
          // The register-account branch builds the same authentication block as the sign-up
          // branch.
          val info = AppComponent2.getInstance().deviceIdentifier
          val token = serviceManager.currentService
          val nd = NdRequest("register-account", true).apply {
            includeService = false
          }
          val xml = StringBuilder()
          xml.append(
            String.format(
              "<%1\$s>%2\$s</%1\$s>",
              "device-username",
              TextUtils.htmlEncode(
                info.prefixedId
              )
            )
          )
          xml.append(
            String.format(
              "<%1\$s>%2\$s</%1\$s>",
              "carrier-id",
              TextUtils.htmlEncode(info.networkOperator)
            )
          )
          xml.append(
            String.format(Locale.US, "<%1\$s>%2\$s</%1\$s>", "client-number", info.idHash)
          )
          xml.append(
            String.format(
              "<%1\$s>%2\$s</%1\$s>",
              "activation-number",
              if (token != null) token.path else ""
            )
          )
          xml.append("<advertising-id>" + info.remoteId + "</advertising-id>")
          xml.append("<vendor-id>" + info.androidId + "</vendor-id>")
          for (i in 0 until map.size()) {
            val data = map.valueAt(i)
            val value = data.defaultValue
            if (!TextUtils.isEmpty(value)) {
              xml.append(
                String.format(
                  "<%1\$s>%2\$s</%1\$s>",
                  data.xmlId,
                  TextUtils.htmlEncode(value)
                )
              )
            }
          }
          nd.extraXml = String.format("<%1\$s>%2\$s</%1\$s>",
            "authentication",
            xml.toString()
          )
          val callable = ServiceLoadCallable(nd, token)
          // This is the same pipeline as sign-up, but StatusResultMapper decides completion or
          // error from the register-account response.
          io.reactivex.internal.operators.single.SingleFlatMapCompletable(
            io.reactivex.internal.operators.single.SingleFromCallable(callable)
              .subscribeOn(io.reactivex.schedulers.Schedulers.io()),
            StatusResultMapper.INSTANCE as io.reactivex.functions.Function<Any, io.reactivex.CompletableSource>
          )
        }).subscribe({
          ActionRunnable(this, 0).run()

          // This is posted after ActionRunnable has run, still on the io thread.
          EventBus.instance
            .post(
              RegistrationStarredResult()
            )
        }) { throwable -> ErrorHandlerLambda(this)(throwable) } as io.reactivex.internal.observers.CallbackCompletableObserver
      }
      // Empty form data sends no request and only posts a ManualSignInEvent carrying
      // serviceManager.getLatest().
      RegistrationEvent.Empty -> EventBus.instance.post(ManualSignInEvent(serviceManager.getLatest()))
    }
  }

  override fun createInitialState(): RegistrationState {
    return RegistrationState.Idle
  }
}
