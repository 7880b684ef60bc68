package com.branotra.koton.utils

/**
 * The mobile services a device offers: Google Play services or Huawei Mobile Services.
 */
enum class DistributeType {
    GOOGLE_SERVICES,
    HUAWEI_SERVICES
}
