/*
 * Three gesture phases whose ordinals follow declaration order, BEGIN 0 to END 2.
 */
package io.jalbetix.androidsdk.navigator

enum class GestureDetectionState {
    BEGIN,
    CHANGE,
    END
}
