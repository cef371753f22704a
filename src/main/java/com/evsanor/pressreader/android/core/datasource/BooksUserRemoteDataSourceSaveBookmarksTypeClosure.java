/*
 * Gson TypeToken that captures ArrayList<Object>, so a JSON array deserializes into an untyped
 * list.
 */
package com.evsanor.pressreader.android.core.datasource;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class BooksUserRemoteDataSourceSaveBookmarksTypeClosure extends TypeToken<ArrayList<Object>> {
}
