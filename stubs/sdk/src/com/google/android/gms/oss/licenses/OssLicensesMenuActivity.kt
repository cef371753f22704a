// A stand-in for outside code no registry here serves: Google's open source licenses screen
// (play-services-oss-licenses), with only the members the app calls.
package com.google.android.gms.oss.licenses

import android.app.Activity

class OssLicensesMenuActivity : Activity() {
    companion object {
        @JvmStatic
        fun setActivityTitle(title: String) {}
    }
}
