/*
 * A dialog button listener: with code 0 it dismisses the dialog and fires the
 * AuthorizationController's cancelListener, and with any other code it invokes instance as a
 * no-argument function.
 */
package app.auth

import android.content.DialogInterface

class DialogClickListener(val instance: Any, val code: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, into: Int) {
        when(code) {
            0 ->  (instance as AuthorizationController).run {
                di!!.dismiss()
                cancelListener?.onCancel()
            }
            else ->  (instance as Function0<*>).invoke()
        }
    }

}
