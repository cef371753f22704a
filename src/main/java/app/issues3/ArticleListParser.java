/*
 * Rx mapping function with two modes chosen by kind. Kind 0 forwards the value to a Kotlin
 * Function1. Any other kind parses the "Articles" array of a JSON object into Article objects,
 * appends each one to the parent article's related list, and returns them in a new list.
 */
package app.issues3;

import app.article.xml.ArticleParser;
import app.article5.Article;
import logging.Logger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ArticleListParser implements io.reactivex.functions.Function {
  public final int kind;
  public final Object source;

  @Override
  public final Object apply(Object obj) {
    switch (this.kind) {
      case 0:
        return ((Function1) this.source).invoke(obj);
      default:
        Article parent = (Article) this.source;
        JsonElement articles = ((JsonElement) obj).getAsJsonObject().get("Articles");
        ArrayList arrayList = new ArrayList<>();
        // If "Articles" is missing, get returns null and this call throws NullPointerException; a
        // value that is not an array yields an empty list.
        if (articles.isJsonArray()) {
          JsonArray articlesArray = articles.getAsJsonArray();
          for (JsonElement jElement : articlesArray) {
            // An element that fails to parse is logged and skipped, so the rest are still added;
            // for example, 3 elements with one bad entry give 2 articles.
            try {
              JsonObject asJsonObject = jElement.getAsJsonObject();
              Article article = ArticleParser.parse(asJsonObject);
              parent.relatedArticles.add(article);
              arrayList.add(article);
            } catch (Exception e) {
              Logger.log(e);
            }
          }
        }
        return arrayList;
    }
  }

  public ArticleListParser(Object obj, int i) {
    this.kind = i;
    this.source = obj;
  }
}
