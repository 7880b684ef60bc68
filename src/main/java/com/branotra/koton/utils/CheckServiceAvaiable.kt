package com.branotra.koton.utils

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Chooses the services that maps and location run on: Google Play services when they are
 * available, else Huawei Mobile Services when their core package is installed, else Google.
 */
class CheckServiceAvaiable {
    companion object {
        private const val HMS_CORE_PACKAGE = "com.huawei.hwid"

        fun getAvailableService(context: Context): DistributeType {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                return DistributeType.GOOGLE_SERVICES
            }
            return try {
                context.packageManager.getPackageInfo(HMS_CORE_PACKAGE, 0)
                DistributeType.HUAWEI_SERVICES
            } catch (e: PackageManager.NameNotFoundException) {
                DistributeType.GOOGLE_SERVICES
            }
        }
    }
}
