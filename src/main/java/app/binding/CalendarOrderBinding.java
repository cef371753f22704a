/*
 * Checks that a calendar-order layout contains its required child views and wraps the root in a
 * binding. bind looks up each required view by ID, in a fixed order, and stops at the first one it
 * cannot find. It then throws a NullPointerException that names that view's resource. The views it
 * finds are not kept: the binding stores only rootView, so callers must look up any child again
 * themselves.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.pressreader.android.view.CalendarView;

import resources.ResourceIds;

public final class CalendarOrderBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View rootView;

  public CalendarOrderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarOrderBinding bind(@NonNull View rootView) {
    // Reassigned before each required lookup, so the error path always knows which ID just failed.
    int id;
    // The labeled block lets any failed lookup jump past the return straight to the error path
    // below.
    missingId: {
      id = R.ViewIds.calendarView;
      // findChildViewById searches the children of rootView, so an ID that belongs to rootView
      // itself is not matched.
      CalendarView calendarView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // Optional view: looked up without a null check
      ImageButton checkboxesListen = androidx.viewbinding.ViewBindings.findChildViewById(rootView, ResourceIds.checkboxes_listen);

      id = R.ViewIds.order_btn_ok;
      MaterialButton orderBtnOk = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (orderBtnOk == null) {
        break missingId;
      }

      // IDs come from both R.ViewIds and ResourceIds, and both are checked the same way.
      id = ResourceIds.order_cb_include_supplements;
      SwitchCompat orderCbIncludeSupplements = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (orderCbIncludeSupplements == null) {
        break missingId;
      }

      id = R.ViewIds.order_cb_subscribe;
      SwitchCompat orderCbSubscribe = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (orderCbSubscribe == null) {
        break missingId;
      }

      // Even plain divider Views count as required, so a layout without this splitter cannot be
      // bound.
      id = ResourceIds.order_cb_subscribe_splitter;
      View orderCbSubscribeSplitter = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (orderCbSubscribeSplitter == null) {
        break missingId;
      }

      id = R.ViewIds.order_checkboxes_buttons_layout;
      RelativeLayout orderCheckboxesButtonsLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (orderCheckboxesButtonsLayout == null) {
        break missingId;
      }

      id = R.ViewIds.order_download_progress;
      NewspaperDownloadProgress orderDownloadProgress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (orderDownloadProgress == null) {
        break missingId;
      }

      id = ResourceIds.payment_options_loader;
      ProgressBar paymentOptionsLoader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionsLoader == null) {
        break missingId;
      }

      id = ResourceIds.see_all_payment_options;
      MaterialButton seeAllPaymentOptions = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (seeAllPaymentOptions == null) {
        break missingId;
      }

      id = R.ViewIds.service_spinner;
      Spinner serviceSpinner = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serviceSpinner == null) {
        break missingId;
      }

      id = ResourceIds.service_spinner_splitter;
      View serviceSpinnerSplitter = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serviceSpinnerSplitter == null) {
        break missingId;
      }

      // Reached only when all eleven required views were found; the optional listen button has no
      // effect on the result.
      return new CalendarOrderBinding(rootView);
    }
    // id still holds the first missing ID, so the message names that resource; an ID the resources
    // don't know makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
