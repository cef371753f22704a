package app.analytics

import app.catalog.db.SqlHelper
import app.ui4.DataStorageHelper

/**
 * Offline analytics storage built on SqlHelper and backed by the given storage helper.
 */
class OfflineAnalyticsAdapter(val databaseHelper: DataStorageHelper) : SqlHelper()
