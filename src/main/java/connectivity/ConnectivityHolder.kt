/*
 * Keeps a ConnectivityManager reachable as a single property.
 */
package connectivity

import android.net.ConnectivityManager

class ConnectivityHolder(val manager: ConnectivityManager)
