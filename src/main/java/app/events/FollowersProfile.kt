/*
 * Pairs a profile id string with a FollowerList; compared by reference.
 */
package app.events

import social.FollowerList

class FollowersProfile(val profileId: String, val followers: FollowerList)
