/*
 * Shows a validation message on an EditText through whichever container hosts it. The order is: a
 * Material TextInputLayout parent, else a LabeledEditTextLayout grandparent, else the EditText's
 * own error display.
 */
package app.registration;

import android.view.ViewParent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

public final class FieldErrorPresenter {
    public final void setFieldError(EditText editText, String str) {
        ViewParent parent = editText.getParent();
        // A direct TextInputLayout parent takes priority over a labeled grandparent.
        if (parent instanceof TextInputLayout) {
            ((TextInputLayout) editText.getParent()).setErrorEnabled(true);
            ((TextInputLayout) editText.getParent()).setError(str);
        } else if (parent.getParent() != null && (parent.getParent() instanceof LabeledEditTextLayout)) {
            ((LabeledEditTextLayout) parent.getParent()).setError(str);
        } else {
            editText.setError(str);
        }
    }
}
