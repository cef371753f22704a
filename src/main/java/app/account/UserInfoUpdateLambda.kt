/*
 * Stores the new user info in the view model state along with the profile from account settings;
 * all other fields are copied unchanged.
 */
package app.account

import com.evsanor.pressreader.android.view.model.UserInfo

class UserInfoUpdateLambda(val viewModel: AccountViewModel) : Function1<UserInfo, Unit> {
    override fun invoke(u: UserInfo) {
        viewModel.updateState(viewModel.state.value.copy(profile = viewModel.settings.account.profile, userInfo = u))
    }
}
