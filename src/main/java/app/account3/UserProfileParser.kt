/*
 * Builds a UserSocialProfile from attributes of the account-status child, one attribute for each
 * property, and ignores all other children.
 */
package app.account3

import app.ui4.UserSocialProfile
import xml.XmlNode

/**
 * Parser of [UserSocialProfile]
 */
class UserProfileParser : XmlMapper<UserSocialProfile> {
    override fun parse(xmlNode: XmlNode): UserSocialProfile {
        val userSocialProfile = UserSocialProfile()

        val userDataNode = xmlNode.child("account-status")

        val firstName = userDataNode.attributes["first-name"]
        val lastName = userDataNode.attributes["last-name"]
        // Missing parts become empty and trim drops the extra space, so "Ann" with no last name
        // gives "Ann", and both missing gives "".
        val fullName = String.format("%s %s", firstName ?: "", lastName ?: "").trim()

        userSocialProfile.fullName = fullName
        userSocialProfile.userName = userDataNode.attributes["user-name"]
        userSocialProfile.logonName = userDataNode.attributes["logon-name"]
        userSocialProfile.profilePhotoUrl = userDataNode.attributes["profile-photo-url"]
        userSocialProfile.userRegisteredCountry =
            userDataNode.attributes["user-registered-country"]

        return userSocialProfile
    }
}
