/*
 * Built from a NavigationBarController.ButtonName; as a plain class, compared by reference.
 */
package app.events

import app.navigation.NavigationBarController

class NameRequest(name: NavigationBarController.ButtonName)
