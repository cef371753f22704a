/*
 * Maps a JSON reply in one of two ways depending on the mode. STRING_LIST turns a string array
 * into search suggestions, and ARTICLES extracts the "Articles" array from an object.
 */
package app.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public final class ModeListParser implements io.reactivex.functions.Function {
    public static final ModeListParser ARTICLES = new ModeListParser(1);
    public static final ModeListParser STRING_LIST = new ModeListParser(0);
    public final int mode;

    public ModeListParser(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object jsonData) {
        switch (mode) {
            case 0:
                List<SearchApi.SearchSuggestion> result = new ArrayList<>();
                // A null input yields an empty list instead of throwing. Otherwise each element is
                // read as a string, and the list is presized to the array length.
                JsonArray array = jsonData != null ? ((JsonElement) jsonData).getAsJsonArray() : null;
                if (array != null) {
                    result = new ArrayList<>(array.size());
                    for (int i = 0; i < array.size(); i++) {
                        result.add(new SearchApi.SearchSuggestion(array.get(i).getAsString()));
                    }
                }
                return result;
            default:
                // Any mode other than 0 lands here. It needs an object that has an "Articles"
                // array, and returns that array without copying it.
                return ((JsonElement) jsonData).getAsJsonObject().get("Articles").getAsJsonArray();
        }
    }
}
