package connectivity

import android.net.ConnectivityManager

/**
 * Holds the system ConnectivityManager so it can be passed around as one typed dependency.
 */
internal class ConnectivityHolder(val manager: ConnectivityManager)
