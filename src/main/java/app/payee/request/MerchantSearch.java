/*
 * Looks up merchants by name prefix, caching server results per search term and posting a
 * MerchantSearchResult on an EventBus. SearchTask lowercases the term and records it in
 * currentKey. In the background it serves the term from the cache, either exactly or through the
 * longest cached prefix filtered by name, or it POSTs an XML merchant query whose listener parses
 * and caches the list. publish narrows the cached list for currentKey to names starting with
 * query, trims it to maxResults and posts it. The mutable fields currentKey and query link these
 * steps: query is cleared after each publish and on errors or empty responses, and the static
 * lastResult keeps the latest outcome across all instances.
 */
package app.payee.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.banking.bankinglibrary.notifications.helper.ClientHolder;
import androidx.fragment.app.FragmentActivity;

import results.CrossTalkErrorResult;
import results.EmptyResult;
import results.ErrorResult;
import results.MerchantSearchResult;
import results.NetworkErrorResult;
import results.Result;

import app.network2.HttpRequest;
import app.network2.RequestTask;
import app.network2.ResponseListener;

import com.android.volley.VolleyError;
import com.di.mobilesdk.bp.addpayee.dataobjs.Endpoint;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantResponse;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantTag;
import com.di.mobilesdk.bp.addpayee.exception.CrossTalkException;
import com.di.mobilesdk.bp.addpayee.exception.ParserException;
import com.di.mobilesdk.network.HttpMethod;

import org.greenrobot.eventbus.EventBus;
import collection.BoundedCache;
import constants.EscapeCharacters;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.text.translate.CharSequenceTranslator;

import com.android.volley.NetworkResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public final class MerchantSearch {
    /**
     * Holds lowercased search terms mapped to merchant lists; the constructor limits it to 5
     * entries.
     */
    public final BoundedCache<String, ArrayList<MerchantTag>> cache;
    public final EventBus callback;
    /**
     * The term being fetched or published; set by the SearchTask constructor and reset to query in
     * publish.
     */
    public String currentKey;
    public final Context context;
    /**
     * Static, so it is shared by all instances; each constructor resets it to an EmptyResult.
     */
    public static Result lastResult;
    /**
     * Sent with every search request and expected to hold the transaction-id entry that
     * parseResponse checks; it stays null until a caller assigns it.
     */
    public Map<String, String> headers;
    /**
     * The term of the search in flight, with empty meaning none; doInBackground uses it to tell
     * whether a new term extends the previous one.
     */
    public String query;
    public Endpoint payeeData;
    /**
     * 0, the default, places no limit on the number of merchants published.
     */
    public int maxResults;
    public final ResponseListener responseListener;

    public MerchantSearch(final FragmentActivity context, final EventBus callback) {
        this.maxResults = 0;
        this.responseListener = new ResponseListener() {
            @Override
            public final void onResponse(final Object o) {
                final String s = (String) o;
                if (!TextUtils.isEmpty(s)) {
                    ArrayList<MerchantTag> value2;
                    try {
                        final Serializer serializer = new Persister();
                        final MerchantResponse merchantSearchResponse;
                        try {
                            merchantSearchResponse = serializer.read(MerchantResponse.class, s);
                        }
                        catch (IOException ex) {
                            throw new ParserException(ex);
                        }
                        catch (Exception ex2) {
                            throw new ParserException(ex2);
                        }
                        value2 = (ArrayList<MerchantTag>) merchantSearchResponse.getMerchants();
                    }
                    catch (ParserException ex3) {
                        // A body that fails to parse is cached and published as an empty list
                        // rather than reported as an error.
                        value2 = new ArrayList<MerchantTag>();
                    }
                    final String key = MerchantSearch.this.currentKey;
                    if (key != null) {
                        // Stored under currentKey because publish reads the list back with that
                        // same key.
                        MerchantSearch.this.cache.put(key, value2);
                    }
                    publish(MerchantSearch.this);
                }
                else {
                    // An empty body, which comes from a transaction-id mismatch or a read failure
                    // in parseResponse, publishes nothing and only clears query.
                    MerchantSearch.this.query = "";
                }
            }

            @Override
            public final Object parseResponse(final NetworkResponse response) {
                final Map<String, String> responseHeaders = response.headers;
                final String empty = "";
                try {
                    // A response carrying another transaction id belongs to a different request
                    final String responseTid = responseHeaders.get("intuit_tid");
                    if (!MerchantSearch.this.headers.get("intuit_tid").equals(responseTid)) {
                        throw new CrossTalkException();
                    }
                    final String encoding = responseHeaders.get("Content-Encoding");
                    final boolean gzip = encoding != null && encoding.toLowerCase().contains("gzip");
                    final byte[] data = response.data;
                    GZIPInputStream gzipInputStream;
                    InputStreamReader in;
                    if (gzip) {
                        gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(data));
                        in = new InputStreamReader(gzipInputStream);
                    }
                    else {
                        in = new InputStreamReader(new ByteArrayInputStream(data));
                        gzipInputStream = null;
                    }
                    final BufferedReader bufferedReader = new BufferedReader(in);
                    String body = "";
                    while (true) {
                        final String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        body = body + line;
                    }
                    in.close();
                    bufferedReader.close();
                    if (gzip) {
                        gzipInputStream.close();
                    }
                    return body;
                }
                catch (IOException | CrossTalkException ex) {
                    // Failures here are not published; the empty string leads onResponse only to
                    // clear query.
                    return empty;
                }
            }

            @Override
            public final void onError(final VolleyError volleyError) {
                final NetworkResponse networkResponse = volleyError.networkResponse;
                final ErrorType merchant_SEARCH_RESPONSE = ErrorType.MERCHANT_SEARCH_RESPONSE;
                MerchantSearch.this.query = "";
                // Only a 500 gets a plain ErrorResult; other statuses and missing responses fall
                // to the cross-talk or network branch. Each branch records its result in
                // lastResult before posting it.
                if (networkResponse != null && networkResponse.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    final ErrorResult lastResult = new ErrorResult(merchant_SEARCH_RESPONSE, volleyError);
                    MerchantSearch.lastResult = lastResult;
                    MerchantSearch.this.callback.post(lastResult);
                    return;
                }
                if (volleyError.getCause() instanceof CrossTalkException) {
                    final CrossTalkErrorResult lastResult2 = new CrossTalkErrorResult(merchant_SEARCH_RESPONSE, volleyError);
                    MerchantSearch.lastResult = lastResult2;
                    MerchantSearch.this.callback.post(lastResult2);
                    return;
                }
                final NetworkErrorResult lastResult3 = new NetworkErrorResult(merchant_SEARCH_RESPONSE, volleyError);
                MerchantSearch.lastResult = lastResult3;
                MerchantSearch.this.callback.post(lastResult3);
            }
        };
        this.context = context;
        this.callback = callback;
        this.cache = new BoundedCache<String, ArrayList<MerchantTag>>(5);
        this.payeeData = null;
        MerchantSearch.lastResult = new EmptyResult();
    }

    /**
     * Example: with query "sta" and a cached list of Starbucks, Staples and Target, Starbucks and
     * Staples remain; with maxResults 1 only Starbucks is posted. Names are lowercased before they
     * are compared, matching the lowercased term.
     */
    public static void publish(final MerchantSearch merchantSearch) {
        final ArrayList<MerchantTag> list = merchantSearch.cache.get(merchantSearch.currentKey);
        final String query = merchantSearch.query;
        // The copy is filtered while the cached list is iterated, so removal causes no concurrent
        // modification and the cache entry keeps every merchant.
        final ArrayList<MerchantTag> list2 = new ArrayList<MerchantTag>(list);
        for (final MerchantTag merchantTag : list) {
            if (!merchantTag.getName().toLowerCase().startsWith(query)) {
                list2.remove(merchantTag);
            }
        }
        // From here on currentKey equals the term just published, and the result reports it as its
        // query.
        merchantSearch.currentKey = merchantSearch.query;
        if (merchantSearch.maxResults > 0 && list2.size() > merchantSearch.maxResults) {
            // Clearing the tail sublist trims the copy in place.
            list2.subList(merchantSearch.maxResults, list2.size()).clear();
        }
        final MerchantSearchResult merchantSearchResult = new MerchantSearchResult();
        merchantSearchResult.query = merchantSearch.currentKey;
        merchantSearchResult.merchants = list2;
        MerchantSearch.lastResult = merchantSearchResult;
        merchantSearch.callback.post(merchantSearchResult);
        // Clearing query marks that no search is in flight, so the next SearchTask does a full
        // lookup.
        merchantSearch.query = "";
    }

    /**
     * Handles one lookup for a term. The constructor sets currentKey at once, and doInBackground
     * resolves the term from the cache or the server. onPostExecute publishes only when the cache
     * answered, because server answers are published by the response listener.
     */
    public final class SearchTask extends AsyncTask
    {
        /**
         * True only when doInBackground found the merchants in the cache.
         */
        public boolean hasResults;
        public final String term;

        public SearchTask(final String s) {
            this.term = s.toLowerCase();
            MerchantSearch.this.currentKey = this.term;
        }

        @Override
        public final Object doInBackground(final Object[] array) {
            String term = this.term;
            if (TextUtils.isEmpty(MerchantSearch.this.query)) {
                MerchantSearch.this.query = term;
            }
            else if (term.startsWith(MerchantSearch.this.query)) {
                MerchantSearch.this.query = term;
                return Boolean.FALSE;
            }
            MerchantSearch.this.query = term;
            final BoundedCache<String, ArrayList<MerchantTag>> cache = MerchantSearch.this.cache;
            ArrayList<MerchantTag> list;
            if ((list = cache.get(term)) == null) {
                // Fall back to the longest cached prefix and filter its merchants
                int prefixLength = term.length();
                // Example: for "starb" with only "sta" cached, the loop tries "star" and then
                // "sta", then keeps the merchants of "sta" whose names start with "starb".
                // Prefixes are tried from length minus one down to one character, so the empty
                // prefix is never looked up.
                while (--prefixLength > 0) {
                    final ArrayList<MerchantTag> list2 = cache.get(term.substring(0, prefixLength).toLowerCase());
                    if (list2 != null) {
                        final ArrayList<MerchantTag> list3 = new ArrayList<MerchantTag>(list2);
                        for (final MerchantTag merchantTag : list2) {
                            if (!merchantTag.getName().toLowerCase().startsWith(term)) {
                                list3.remove(merchantTag);
                            }
                        }
                        list = list3;
                        break;
                    }
                }
            }
            // No cache entry matched any prefix, so a request is sent and its listener publishes
            // later.
            if (list == null) {
                final MerchantSearch merchantSearch = MerchantSearch.this;
                final Endpoint configuredEndpoint = merchantSearch.payeeData;
                final Endpoint endpoint = configuredEndpoint == null ? Endpoint.MERCHANT_SEARCH : configuredEndpoint;
                final HttpRequest httpRequest = new HttpRequest(endpoint.url, HttpMethod.GET);
                httpRequest.method = HttpMethod.POST;
                // Each listed character that occurs in the term is replaced by its XML 1.0 escape
                // before the term goes into the query body.
                for (final String character : new ArrayList<String>(Arrays.asList(EscapeCharacters.CHARACTERS))) {
                    if (term.contains(character)) {
                        final CharSequenceTranslator translator = StringEscapeUtils.ESCAPE_XML10;
                        String escaped;
                        if (character == null) {
                            escaped = null;
                        }
                        else {
                            // Escape the character before it is placed into the XML query
                            try {
                                final StringWriter stringWriter = new StringWriter(character.length() * 2);
                                final int length = character.length();
                                int index = 0;
                                while (index < length) {
                                    // translate returns how many code points it consumed. Zero
                                    // means the character needs no escape, so it is copied as is,
                                    // and a following low surrogate is copied with it so that a
                                    // pair stays together.
                                    final int consumed = translator.translate(character, index, stringWriter);
                                    if (consumed == 0) {
                                        final char charAt = character.charAt(index);
                                        stringWriter.write(charAt);
                                        index++;
                                        if (Character.isHighSurrogate(charAt) && index < length) {
                                            final char next = character.charAt(index);
                                            if (Character.isLowSurrogate(next)) {
                                                stringWriter.write(next);
                                                index++;
                                            }
                                        }
                                        continue;
                                    }
                                    // Advances past each consumed code point, counting two chars
                                    // for a supplementary one.
                                    for (int n = 0; n < consumed; ++n) {
                                        index += Character.charCount(Character.codePointAt(character, index));
                                    }
                                }
                                escaped = stringWriter.toString();
                            }
                            catch (IOException ex) {
                                throw new RuntimeException(ex);
                            }
                        }
                        term = term.replaceAll(character, escaped);
                    }
                }
                // The escaped term is the only variable part of the query body.
                final String format = String.format("<MerchantQuery xmlns=\"http://www.payments.example/payment/cdm/v1\"><filter><merchantName>%s</merchantName></filter></MerchantQuery>", term);
                final RequestTask requestTask = new RequestTask(httpRequest, ClientHolder.getClient(merchantSearch.context));
                requestTask.tag = "SERVER_CONTACT_FILTER";
                requestTask.contentType = "application/xml; charset=UTF-8";
                requestTask.headers = merchantSearch.headers;
                requestTask.body = format;
                requestTask.timeoutMs = 10000;
                requestTask.maxRetries = 0;
                requestTask.send(merchantSearch.responseListener);
                // False so that onPostExecute leaves publishing to the response listener.
                this.hasResults = false;
            }
            else {
                // A local hit, including a list filtered from a prefix, is stored under the
                // current term so a later search for the same term hits the cache directly.
                MerchantSearch.this.cache.put(MerchantSearch.this.currentKey, list);
                this.hasResults = true;
            }
            // TRUE when the term was resolved locally or a request was sent; FALSE only when an
            // in-flight query was extended. onPostExecute ignores this value.
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(final Object o) {
            super.onPostExecute(o);
            if (this.hasResults) {
                // Runs on the main thread, after doInBackground has cached the list under
                // currentKey.
                publish(MerchantSearch.this);
            }
        }
    }
}
