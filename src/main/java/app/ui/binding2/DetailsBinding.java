/*
 * inflate builds the row with no parent, fetches four container layouts and six text views by id,
 * and hands them to the constructor, which stores them by position. getRoot returns the
 * LinearLayout root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import com.evsanor.gazette.android.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * One bundle product row (R.layout.account_product_item).
 */
public final class DetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;
  public final LinearLayout llBalanceContainer, llRenewContainer, llExpirationContainer, llPlanContainer;
  public final TextView productName, tvBalanceDescription, tvRenewDescription, tvExpirationDescription,
      tvPlanDescription, tvBackIssueDescription;

  /**
   * Assignment is by position: the LinearLayouts fill the balance, renew, expiration and plan
   * containers in that order, and the TextViews fill the product name and then the balance, renew,
   * expiration, plan and back-issue descriptions.
   */
  public DetailsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dropView,
      @NonNull LinearLayout popView, @NonNull LinearLayout readView,
      @NonNull LinearLayout startView, @NonNull TextView subtitleText,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView textView7) {
    this.rootLayout = rootView;
    this.llBalanceContainer = dropView;
    this.llRenewContainer = popView;
    this.llExpirationContainer = readView;
    this.llPlanContainer = startView;
    this.productName = subtitleText;
    this.tvBalanceDescription = textView3;
    this.tvRenewDescription = textView4;
    this.tvExpirationDescription = textView5;
    this.tvPlanDescription = textView6;
    this.tvBackIssueDescription = textView7;
  }

  @NonNull
  public static DetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast to LinearLayout below requires the row layout's root element to be a LinearLayout;
    // since no parent is given, the view is returned unattached.
    View v = inflater.inflate(R.layout.account_product_item, null, false);
    return new DetailsBinding((LinearLayout) v, v.findViewById(R.id.ll_balance_container),
        v.findViewById(R.id.ll_renew_container),
        v.findViewById(R.id.ll_expiration_container),
        v.findViewById(R.id.ll_plan_container),
        v.findViewById(R.id.product_name),
        v.findViewById(R.id.tv_balance_description),
        v.findViewById(R.id.tv_renew_description),
        v.findViewById(R.id.tv_expiration_description),
        v.findViewById(R.id.tv_plan_description),
        v.findViewById(R.id.tv_back_issue_description));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
