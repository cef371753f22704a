/*
 * Callable that reads the named file from the app's private storage, parses its text as JSON and
 * returns the tree; nothing is read until call runs, and a missing file makes openFileInput throw
 * FileNotFoundException.
 */
package app.collection;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.di2.AppComponent2;
import zip.StreamUtils;

import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

public final class CachedJsonReader implements Callable<JsonElement> {
    public final String fileName;

    public CachedJsonReader(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public JsonElement call() throws java.io.IOException {
        return new JsonParser().parse(StreamUtils.readStream(AppComponent2.getInstance().appContext
                .openFileInput(fileName)).toString());
    }
}
