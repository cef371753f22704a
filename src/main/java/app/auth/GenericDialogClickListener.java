/*
 * Dialog button handler with two behaviours chosen by kind. With kind 0, target is the
 * authorization controller and extra is a shared Boolean Holder, and the first click opens
 * feedback. With any other kind, target is a consumer and extra is an EditText, and the typed text
 * is passed on after the dialog closes.
 */
package app.auth;

import android.content.DialogInterface;
import android.widget.EditText;

import feedback.FeedbackHelper;
import app.ui4.BaseDialogPresenter;
import app.ui4.Holder;

import java.util.Objects;

public final class GenericDialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final Object target;
   public final Object extra;

   public GenericDialogClickListener(Object target, Object extra, int kind) {
      this.kind = kind;
      this.target = target;
      this.extra = extra;
   }

   public final void onClick(DialogInterface dialog, int which) {
      switch(this.kind) {
      case 0: {
         // The objects passed in must match the kind, because the casts run at click time and a
         // mismatch throws ClassCastException.
         BaseDialogPresenter presenter = (AuthorizationController)this.target;
         Holder flag = (Holder)this.extra;
         Objects.requireNonNull(presenter);
         if (!(Boolean)flag.value) {
            flag.value = Boolean.TRUE;
            dialog.dismiss();
            // presenter.context is cast to Activity, so the controller's context must be an
            // Activity. null is passed as the second argument to sendFeedback.
            FeedbackHelper.sendFeedback((android.app.Activity) presenter.context, null);
         }
         break;
      }
      default: {
         io.reactivex.functions.Consumer consumer = (io.reactivex.functions.Consumer)this.target;
         EditText input = (EditText)this.extra;
         // The dialog is dismissed before the consumer runs, so it stays closed even if the
         // consumer fails. Any exception from the consumer is logged and not rethrown.
         dialog.dismiss();
         try {
            consumer.accept(input.getText().toString());
         } catch (Exception e) {
            timber.log.Timber.e(e);
         }
      }
      }

   }
}
