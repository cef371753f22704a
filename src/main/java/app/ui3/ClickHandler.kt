/*
 * Dispatches clicks on a type code. Type 0 treats the target as an EditTextSpinner and the data as
 * a container view. It hides the keyboard, sizes the spinner's popup from the spinner view's
 * width, shows the popup and moves focus to the container. Any other type forwards the view and
 * the data, cast to a non-null Article, to the target as an ArticleListener.
 */
package app.ui3

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.listeners.ArticleListener
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner
import app.di2.AppComponent2
import display.DisplayUtils
import app.article5.Article

class ClickHandler(val target: Any, val data: Any, type: Int) : View.OnClickListener {
    val type = type

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val vthis = target as EditTextSpinner
                val container = data as View
                AppComponent2.getInstance().appContext.getSystemService(Context.INPUT_METHOD_SERVICE)
                    .let {
                        var heightSpace: Int
                        (it as InputMethodManager).hideSoftInputFromWindow(vthis.editText.getWindowToken(), 0)
                        heightSpace = vthis.findViewById<View>(R.id.spinner_view).width
                        if (!DisplayUtils.isTablet()) {
                            // The value named width holds the spinner's view id, not a width. The
                            // loop below sets contenti to 1 when that id is one of the two listed
                            // fields and to 0 otherwise.
                            val width: Int = vthis.getId()
                            val intArr = intArrayOf(
                                R.id.user_credit_card_country,
                                R.id.payment_credit_card_expire_month
                            )
                            var contenti = 0
                            while (true) {
                                if (contenti >= 2) {
                                    contenti = 0
                                    break
                                }
                                if (intArr[contenti] == width) {
                                    contenti = 1
                                    break
                                }
                                contenti++
                            }
                            // widen the dropdown for these fields on phones
                            if (contenti != 0) {
                                // Applies only on non-tablet devices, so a 300 px spinner view
                                // there gets a 480 px popup.
                                heightSpace = (heightSpace.toDouble() * 1.6).toInt()
                            }
                        }
                        vthis.popup.width = heightSpace
                        vthis.popup.show()
                        container.requestFocus()
                    }
            }

            else -> (target as ArticleListener).onArticleClick((data as Article?)!!, view)
        }
    }
}
