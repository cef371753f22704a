/*
 * Mutable social profile of a user; every field is optional and starts null.
 */
package app.ui4

data class UserSocialProfile(
    var logonName: String? = null,
    var fullName: String? = null,
    var profilePhotoUrl: String? = null,
    var userName: String? = null,
    var userRegisteredCountry: String? = null
)
