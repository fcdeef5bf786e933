package http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Writes a multipart/form-data POST body: text fields and files, each part introduced by the
 * boundary, and the closing boundary on finish().
 */
public final class FormRequest
{
    private static final String CRLF = "\r\n";

    private final OutputStream outputStream;
    private final PrintWriter writer;
    private final String boundary;

    public FormRequest(OutputStream outputStream, String boundary)
    {
        this.outputStream = outputStream;
        this.boundary = boundary;
        this.writer = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), true);
    }

    /** A new random boundary for one request. */
    public static String generateBoundary()
    {
        return "----FormBoundary" + UUID.randomUUID().toString().replace("-", "");
    }

    /** The Content-Type header value for a body written with the given boundary. */
    public static String contentType(String boundary)
    {
        return "multipart/form-data; boundary=" + boundary;
    }

    /** Opens a POST connection that takes a body and gives a response. */
    public static URLConnection openConnection(URL url) throws IOException
    {
        URLConnection connection = url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setRequestMethod("POST");
        }
        return connection;
    }

    /** Adds a text field; a null value is sent as an empty field. */
    public void addField(String name, String value)
    {
        writer.append("--").append(boundary).append(CRLF);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(CRLF);
        writer.append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
        writer.append(CRLF);
        writer.append(value == null ? "" : value).append(CRLF);
        writer.flush();
    }

    /** Adds a file part with the given bytes; null bytes are sent as an empty file. */
    public void addFile(String name, byte[] data, String mimeType, String fileName) throws IOException
    {
        writer.append("--").append(boundary).append(CRLF);
        writer.append("Content-Disposition: form-data; name=\"").append(name)
                .append("\"; filename=\"").append(fileName).append("\"").append(CRLF);
        writer.append("Content-Type: ").append(mimeType).append(CRLF);
        writer.append("Content-Transfer-Encoding: binary").append(CRLF);
        writer.append(CRLF);
        writer.flush();
        if (data != null) {
            outputStream.write(data);
        }
        outputStream.flush();
        writer.append(CRLF);
        writer.flush();
    }

    /** Writes the closing boundary and closes the body. */
    public void finish()
    {
        writer.append("--").append(boundary).append("--").append(CRLF);
        writer.flush();
        writer.close();
    }
}
