/*
 * Wraps a DataStorageHelper in a SqlHelper subclass that adds no members.
 */
package app.catalog.db

import app.ui4.DataStorageHelper

class CacheDao(@JvmField val helper: DataStorageHelper) : SqlHelper() {
}
