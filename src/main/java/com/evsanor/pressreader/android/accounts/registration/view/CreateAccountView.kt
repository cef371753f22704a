/*
 * A LinearLayout that inflates the account-creation form, wires its agreement text, e-mail opt-in
 * checkboxes and buttons, and passes sign-up and back-to-sign-in taps to a CreateAccountListener.
 * Every constructor ends in setup, which reads one boolean styleable to pick a reduced
 * subscribe-frame mode that hides the header, credential fields and sign-up button. The common
 * opt-in box and the two individual boxes keep each other in step through their check listeners.
 * Outside subscribe-frame mode, US defaults come from the current service's subscription country,
 * either at once or after an asynchronous load that is disposed when the view detaches.
 */
package com.evsanor.pressreader.android.accounts.registration.view

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import app.di2.AppComponent2
import extensions.hide
import extensions.show
import java.util.Locale
import app.downloads.LinkMovementHelper
import app.api.subscriptionSource
import resources.SettingsStyleables
import app.ui4.SubscriptionState

class CreateAccountView : LinearLayout {

    private lateinit var signUpButton: Button
    lateinit var userEmailPromo: CheckBox
    private lateinit var userEmailNewsDigest: CheckBox
    private lateinit var userAgreeText: TextView
    private lateinit var userAgreeText2: TextView
    private lateinit var cookiePolicy: CheckBox
    lateinit var arrow: ImageView
    lateinit var emailPromoContainer: View

    lateinit var commonPromoCheckBox: CheckBox

    /**
     * Stays null until setListener is called, so taps before then are ignored by the safe calls.
     */
    private var listener: CreateAccountListener? = null
    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Property initializers run before any secondary constructor body, so setup can already read
     * this.
     */
    private val appConfig = AppComponent2.getInstance().appConfiguration

    constructor(context: Context) : super(context) {
        setup(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setup(context, attrs)
    }

    /**
     * Resolves strings through the application context rather than this view's context.
     */
    private fun getStringRes(stringId: Int): String {
        return AppComponent2.getInstance().appContext.getString(stringId)
    }

    // US subscribers get all e-mail opt-ins pre-selected and the opt-in section expanded
    private fun applyCountryDefaults(country: String?) {
        // Exact, case-sensitive comparison, so a null or lower-case country leaves every box
        // untouched.
        val useUS = "US" == (country);
        if (useUS) {
            userEmailPromo.isChecked = true
            userEmailNewsDigest.isChecked = true
            commonPromoCheckBox.isChecked = true
            // This toggles the opt-in section rather than forcing it open, so it expands only if
            // the container is hidden at that moment.
            arrow.performClick()
        }
    }

    private fun setup(context: Context, attrs: AttributeSet?) {
        val useSubscribeFrame = if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                SettingsStyleables.createAccountView
            )
            // Index 0 is the first attribute of the styleable array, and it defaults to false when
            // the attribute is absent.
            val isSub = typedArray.getBoolean(0, false)
            typedArray.recycle()
            isSub
        } else {
            false
        }

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater;
        // Inflating with this as the root attaches the layout's children here, which the
        // findViewById calls below rely on.
        layoutInflater.inflate(R.layout.create_account_view, this);
        signUpButton = findViewById(R.id.create_account_process_button)
        userAgreeText = findViewById(R.id.user_agree_text)
        userAgreeText2 = findViewById(R.id.user_agree_text2)
        cookiePolicy = findViewById(R.id.cb_cookie_policy)

        if (appConfig.oemBuildParams.useSingleAgreeText) {
            userAgreeText.hide()
            userAgreeText2.show()
            cookiePolicy.show()
            userAgreeText2.movementMethod = LinkMovementHelper.createMovementMethod(context)
            userAgreeText2.text = Html.fromHtml(getStringRes(R.string.registration_agree_text))
            cookiePolicy.movementMethod = LinkMovementHelper.createMovementMethod(context)
            cookiePolicy.text = Html.fromHtml(getStringRes(R.string.registration_agree_text2))
            signUpButton.isEnabled = false
            // Sign up stays disabled until the cookie policy is accepted
            cookiePolicy.setOnCheckedChangeListener { _, isChecked -> signUpButton.isEnabled = isChecked }
        } else {

            userAgreeText.show()
            userAgreeText2.hide()
            cookiePolicy.hide()
            userAgreeText.movementMethod = LinkMovementHelper.createMovementMethod(context)
            // The cast to Spannable lets removeUnderlines edit the link spans in place before the
            // text is shown.
            val text: Spannable = Html.fromHtml(getStringRes(R.string.registration_agree_text)) as Spannable
            URLSpanNoUnderline.removeUnderlines(text)
            userAgreeText.text = text
        }
        findViewById<View>(R.id.back_to_sign_in).setOnClickListener { listener?.onSecondaryAction() }

        userEmailPromo = findViewById(R.id.user_email_promo)
        // Builds a two-line label: the title, a line break, then the description in the secondary
        // text color.
        userEmailPromo.text = Html.fromHtml(String.format(Locale.US, "%s<br/><font color=\"%s\">%s</font>",
            getStringRes(R.string.offers_and_promotions),
            resources.getColor(android.R.color.secondary_text_dark),
            String.format(resources.getString(R.string.offers_and_promotions_description),
                resources.getString(R.string.app_name))
        ))

        userEmailNewsDigest = findViewById(R.id.user_email_newsdigest)
        userEmailNewsDigest.text = Html.fromHtml(String.format(Locale.US,
            "%s<br/><font color=\"%s\">%s</font>",
            getStringRes(R.string.news_digest),
            resources.getColor(android.R.color.secondary_text_dark),
            getStringRes(R.string.news_digest_description)
        ))
        signUpButton.setOnClickListener { listener?.onPrimaryAction() }
        arrow = findViewById(R.id.user_email_communication_arrow)
        emailPromoContainer = findViewById(R.id.email_promo_container)
        // A visible container collapses to GONE with the arrow at 0°, and any other state expands
        // it with the arrow at 180°.
        arrow.setOnClickListener {
            val expanded = emailPromoContainer.visibility == View.VISIBLE
            emailPromoContainer.visibility = if (expanded) View.GONE else View.VISIBLE
            arrow.rotation = if (expanded) 0f else 180f
        }

        commonPromoCheckBox = findViewById(R.id.user_email_communication)
        commonPromoCheckBox.setOnCheckedChangeListener { button, isChecked ->
            // Only a user tap on the common box cascades to the individual opt-ins
            if (button.isPressed) {
                // Without the pressed check, an individual box setting the common box to true
                // would also tick the other individual box.
                userEmailPromo.isChecked = isChecked
                userEmailNewsDigest.isChecked = isChecked
            }
        }
        // Checking either individual box ticks the common box, and unchecking one leaves the
        // decision to clearCommonPromo.
        userEmailPromo.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) commonPromoCheckBox.isChecked = true else clearCommonPromo()
        }
        userEmailNewsDigest.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) commonPromoCheckBox.isChecked = true else clearCommonPromo()
        }

        if (useSubscribeFrame) {
            findViewById<View>(R.id.new_user_header).hide()
            findViewById<View>(R.id.user_email).hide()
            findViewById<View>(R.id.user_pwd).hide()
            signUpButton.hide()
            userAgreeText.hide()
            val frame = findViewById<View>(R.id.main_frame_view)
            // The presence of main_frame_view picks the layout variant, and the other variant
            // shows the opt-ins already expanded with no common box or arrow.
            if (frame != null) {
                frame.setPadding(0, 0, 0, 0)
            } else {
                commonPromoCheckBox.hide()
                arrow.hide()
                emailPromoContainer.show()
                findViewById<View>(R.id.main_frame).setPadding(0, 0, 0, 0)
            }
        }

        val service = app.di2.AppComponent2.getInstance().serviceManager.currentService

        // Subscribe-frame mode skips this block, so country defaults are never applied there.
        if (!useSubscribeFrame && service != null) {
            // Country not known yet: load the subscription status and apply the defaults once it arrives
            if (service.subscription?.subscriptionCountry == null) {
                // The success callback runs on the main thread because of the observeOn wrapper,
                // and errors go to RxJava's missing-error handler.
                val observer = io.reactivex.internal.operators.maybe.MaybeCallbackObserver<SubscriptionState>({ status ->
                    applyCountryDefaults(status.subscriptionCountry)
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
                io.reactivex.internal.operators.maybe.MaybeObserveOn(service.subscriptionSource(), io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer)
                // Held here so onDetachedFromWindow can dispose the subscription before it touches
                // detached views.
                disposables.add(observer)
            }
            // Runs straight away in both branches, and when the country is already known this is
            // the only place the defaults are applied.
            applyCountryDefaults(service.subscription?.subscriptionCountry ?: "")
        }
    }

    /**
     * Clears the common box only when both individual boxes are off, so unchecking promo while the
     * digest stays checked leaves it checked.
     */
    fun clearCommonPromo() {
        if (!userEmailPromo.isChecked
            && !userEmailNewsDigest.isChecked
        ) {
            commonPromoCheckBox.isChecked = false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the pending load but keeps the container usable, and since setup does
        // not run again on reattach, the load is not restarted.
        disposables.clear()
    }

    /**
     * Replaces any earlier listener, and only one is held at a time.
     */
    fun setListener(listener: CreateAccountListener) {
        this.listener = listener
    }

    /**
     * onPrimaryAction fires from the sign-up button and onSecondaryAction from the back-to-sign-in
     * view.
     */
    interface CreateAccountListener {
        fun onSecondaryAction()
        fun onPrimaryAction()
    }

}
