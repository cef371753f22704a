/*
 * View binding for an accounts layout. The constructor takes the root LinearLayout along with a
 * button, a recycler view and three text views, and getRoot returns that root.
 */
package app.ui5;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class AccountsBinding implements ViewBinding {

  @NonNull
  public final LinearLayout root;

  public AccountsBinding(@NonNull LinearLayout root, @NonNull MaterialButton btLinked,
      @NonNull RecyclerView rvAccounts, @NonNull TextView tvErrorMessage,
      @NonNull TextView tvNoLinkedAccounts, @NonNull TextView tvUploadError) {
    this.root = root;

  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
