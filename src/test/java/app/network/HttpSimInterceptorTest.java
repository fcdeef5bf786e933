/*
 * Checks that an OkHttp client carrying HttpSimInterceptor answers from the demo responses file
 * instead of the network. The file is parsed once into the Parser singleton, then the client
 * shared by both tests is built; one test posts to a path with a demo answer and checks its
 * status, header and body, the other asks for an unlisted path and expects an empty 500.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.di.httpsim.Parser;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Demo mode: the app's OkHttp clients are answered by HttpSimInterceptor from the demo responses, never the network. */
// a plain Application while IFSApplication still stands in src/pending/java
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpSimInterceptorTest {

    private static OkHttpClient client;

    @BeforeClass
    public static void loadDemoResponses() throws Exception {
        // The path is relative to the working directory, so tests must run from the module root;
        // parsing comes first so the interceptor finds the answers.
        Parser.getInstance().parse(new String(Files.readAllBytes(Paths.get("src/main/assets/httpsim-demo-responses.cfg")),
                StandardCharsets.UTF_8));
        client = new OkHttpClient.Builder().addInterceptor(new HttpSimInterceptor()).build();
    }

    @Test
    public void demoRequestIsAnsweredLocally() throws Exception {
        // Hosts under ".invalid" never resolve, so a 200 can only come from the interceptor.
        Request request = new Request.Builder().url("https://bank.invalid/oauth/v1/fis/demo/clientcredentials")
                .post(okhttp3.RequestBody.create(new byte[0])).build();
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
            assertEquals("true", response.header("is_Valid_Response"));
            assertTrue(response.body().string().contains("oauth_consumer_key"));
        }
    }

    @Test
    public void requestWithoutDemoResponseIsAServerErrorNotANetworkCall() throws Exception {
        // No demo response matches this path; an empty 500 shows the interceptor answers itself
        // rather than passing the call on.
        Request request = new Request.Builder().url("https://bank.invalid/no/such/demo/path").build();
        try (Response response = client.newCall(request).execute()) {
            assertEquals(500, response.code());
            assertEquals("", response.body().string());
        }
    }
}
