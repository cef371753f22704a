/*
 * Callable that runs one ApiRequest over HttpURLConnection and returns the parsed JSON body. It
 * checks connectivity, builds the URL, sends the headers and an optional UTF-8 body, then branches
 * on the response code. A 2xx code other than 200 gives no body. A 200 is parsed and may be
 * unwrapped from a content proxy envelope. Any other code sets an error, except a 404 that the
 * request ignores. Each failure is stored in request.error and rethrown at the end, and a missing
 * result comes back as JsonNull.
 */
package app.api;

import android.net.TrafficStats;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.core.net.exception.JsonException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.di2.AppComponent2;
import app.network.ResponseErrorMapper;
import app.ui4.NetworkUtils;
import kotlin.text.Charsets;

public final class RestRequestTask implements Callable<JsonElement> {
   public final ApiRequest request;

   public RestRequestTask(ApiRequest request) {
      this.request = request;
   }

   @Override
   public JsonElement call() throws Exception {
      ApiRequest request = this.request;
      // Tags network traffic from this thread in TrafficStats so it can be told apart in Android's
      // network accounting.
      TrafficStats.setThreadStatsTag(2);
      JsonElement result = null;
      // Clears any error left from an earlier run, because the end of call throws whatever is
      // stored here.
      request.error = null;
      if (!NetworkUtils.isNetworkConnected()) {
         // No connection is opened in this case; the error is thrown at the end of call.
         request.error = new IOException("No network connection");
      } else {
         String url = request.buildUrl();
         // An empty URL skips the request entirely, so the call returns JsonNull with no error.
         if (!TextUtils.isEmpty(url)) {
            HttpURLConnection connection = null;
            try {
               URL requestUrl = new URL(url);
               connection = (HttpURLConnection) requestUrl.openConnection();
               // Connecting may take up to 5 seconds and each read up to 60 seconds; past that a
               // timeout exception is thrown, and the catch stores it as the error.
               connection.setConnectTimeout(5000);
               connection.setReadTimeout(60000);
               // headers and body are written on every execution, since each run opens a new
               // connection
               {
                  connection.setRequestProperty("User-Agent", AppComponent2.getInstance().getDeviceInfo().getUserAgent());
                  connection.setRequestProperty("Accept-Language", ApiRequest.getAcceptLanguage(Locale.getDefault()));
                  connection.setRequestMethod(request.httpMethod);
                  if (request.requiresAuthorization) {
                     // Authorization must be added before the body is written, because
                     // getOutputStream connects and request properties can no longer change after
                     // that.
                     request.addAuthorization(connection);
                  }
                  // Content-Type and output are only set up when there is a body; with an empty
                  // body nothing is written.
                  if (!TextUtils.isEmpty(request.requestBody)) {
                     connection.setRequestProperty("Content-Type", request.contentType);
                     connection.setDoOutput(true);
                     OutputStream outputStream = connection.getOutputStream();
                     OutputStreamWriter writer = new OutputStreamWriter(outputStream, Charsets.UTF_8);
                     writer.write(request.requestBody);
                     // Closing the writer flushes the encoded body into the stream before the
                     // response is requested.
                     writer.close();
                     outputStream.close();
                  }
               }
               timber.log.Timber.Forest logger = timber.log.Timber.Forest;
               logger.tag("REST API");
               // Logs the method, the URL and the body at error level under the REST API tag.
               logger.e(request.name + " [RQ]:\n " + request.httpMethod + " " + requestUrl + "\n" + request.requestBody);
               // Set before the response is read, so the request counts as executed even if the
               // read fails.
               request.executed = true;
               long startTime = System.currentTimeMillis();
               // Waits for the server's status line; failures such as a read timeout throw here
               // and are handled by the catch.
               int responseCode = connection.getResponseCode();
               // Codes outside 200 to 299 are errors. For example, 500 becomes a JsonException
               // that carries the error body and the code 500.
               if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                  // A 404 on a request flagged to ignore it is only logged, so the call returns
                  // JsonNull instead of throwing.
                  if (responseCode == HttpURLConnection.HTTP_NOT_FOUND && request.ignoreNotFound) {
                     String content = ApiRequest.readErrorBody(connection);
                     logger.tag("REST API");
                     logger.e(request.name + " [RS]: Code:" + responseCode + "(ws:"
                           + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                           + (System.currentTimeMillis() - startTime) + "ms\n Content: " + content);
                  } else {
                     String content = ApiRequest.readErrorBody(connection);
                     logger.tag("REST API");
                     logger.e(request.name + " [RS]: Code:" + responseCode + "(ws:"
                           + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                           + (System.currentTimeMillis() - startTime) + "ms\n Content: " + content);
                     request.error = new JsonException(content, responseCode);
                  }
               } else if (responseCode != HttpURLConnection.HTTP_OK) {
                  logger.tag("REST API");
                  logger.e(request.name + " [RS]: Code:" + responseCode + "(ws:"
                        + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                        + (System.currentTimeMillis() - startTime) + "ms");
               } else {
                  // Only a 200 response reaches here; try-with-resources closes the reader even if
                  // parsing throws.
                  try (InputStreamReader reader = new InputStreamReader(connection.getInputStream())) {
                     // Malformed JSON throws here, and the catch stores it as the error.
                     JsonElement parsed = new JsonParser().parse(reader);
                     logger.tag("REST API");
                     logger.e(request.name + " [RS]: Code:" + responseCode + "(ws:"
                           + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                           + (System.currentTimeMillis() - startTime) + "ms\n" + parsed.toString());
                     result = parsed;
                     // content proxy responses wrap the payload in a Status/Data envelope
                     if (url.contains("useContentProxy") && parsed.isJsonObject()) {
                        JsonObject object = parsed.getAsJsonObject();
                        // If Status is absent, get returns null and getAsString throws, which the
                        // catch stores as the error.
                        String status = object.get("Status").getAsString();
                        JsonElement data = object.get("Data");
                        // A status of "success" or "SUCCESS" makes Data the result. Any other
                        // status maps Data to an exception; result still holds the whole envelope,
                        // but the stored error is thrown at the end.
                        if ("success".equalsIgnoreCase(status)) {
                           result = data;
                        } else {
                           request.error = new ResponseErrorMapper().toException(data);
                        }
                     }
                  }
               }
            } catch (Exception e) {
               timber.log.Timber.Forest logger = timber.log.Timber.Forest;
               logger.tag("REST API");
               logger.e(e);
               request.error = e;
               // Drops any partial result, so a failed call never returns data.
               result = null;
            } finally {
               if (connection != null) {
                  // Disconnects on every path once a connection has been opened.
                  connection.disconnect();
               }
            }
         }
      }
      // Errors from every branch are rethrown here, so callers get an exception rather than a
      // partial result.
      Exception error = request.error;
      if (error != null) {
         throw error;
      }
      // A null result, from an empty URL, a non-200 success code or an ignored 404, is returned as
      // JsonNull.INSTANCE, so callers never receive null.
      return result == null ? JsonNull.INSTANCE : result;
   }
}
