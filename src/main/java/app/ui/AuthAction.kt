/*
 * Defines the closed set of actions an authorization screen can emit, each also a TagContract.
 * Stateless actions are singleton objects compared by identity. The three classes that carry
 * values hand-write equals, hashCode and toString over their constructor values, so two instances
 * with equal values compare equal and match in a when or a set.
 */
package app.ui

import android.content.Intent
import app.auth4.ExternalAuthProvider
import app.contract.TagContract

sealed interface AuthAction : TagContract {
    object Back : AuthAction
    object Retry : AuthAction
    object Done : AuthAction
    object Cancel : AuthAction
    object PermissionsResult : AuthAction
    class OnServiceChangeRequired(val provider: ExternalAuthProvider) : AuthAction {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnServiceChangeRequired) return false
            if (provider != other.provider) return false
            return true
        }

        override fun hashCode(): Int {
            return provider.hashCode()
        }

        override fun toString(): String {
            return "OnServiceChangeRequired(provider=$provider)"
        }
    }

    class SocialNetworkActivityResult(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?
    ) : AuthAction {

        /**
         * Fields are matched one by one, and data relies on Intent.equals, which Intent does not
         * override. Two results are therefore equal only when they share the same Intent instance
         * or both have none.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SocialNetworkActivityResult) return false
            if (requestCode != other.requestCode) return false
            if (resultCode != other.resultCode) return false
            if (data != other.data) return false
            return true
        }

        /**
         * Combines the fields with the usual 31 multiplier; requestCode 1, resultCode -1 and no
         * data give 31*1-1 = 30, then 31*30+0 = 930.
         */
        override fun hashCode(): Int {
            var result = requestCode
            result = 31 * result + resultCode
            result = 31 * result + (data?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SocialNetworkActivityResult(requestCode=$requestCode, resultCode=$resultCode, data=$data)"
        }
    }

    class RecoveryAction(val userName: String) : AuthAction {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RecoveryAction) return false

            if (userName != other.userName) return false

            return true
        }

        override fun hashCode(): Int {
            return userName.hashCode()
        }

        override fun toString(): String {
            return "RecoveryAction(userName=$userName)"
        }
    }
}
