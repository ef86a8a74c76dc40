/*
 * Runs StandInServer over real HTTP. Each test gets a fresh server on a temporary data directory,
 * and a helper returns a request's status, body and Content-Range. The single test must keep its
 * order, since each step needs the one before: a code login gives a ticket, the ticket pays for a
 * basket from credit, and the bought content's download link is then fetched whole and by byte
 * range.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The stand-in backend until the app's API classes can drive it: a code login, a purchase from
 * the credit the seed holds, the purchase in the library list, and the book file by range.
 */
public class StandInServerTest {
    private StandInServer server;
    private String api;

    @Before
    public void start() throws Exception {
        // start(0) leaves the choice of port to the server, so the address is read back afterwards
        // with getApiUrl.
        server = new StandInServer(Files.createTempDirectory("stand-in").toFile());
        server.start(0);
        api = server.getApiUrl() + "/fa_IR/";
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns {status code, body bytes, Content-Range header or null}; a body is written as UTF-8
     * and a Range header is set only when given.
     */
    private Object[] call(String method, String url, String body, String range) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (range != null) c.setRequestProperty("Range", range);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For a status of 400 or more the body is in the error stream, which can be null, hence
        // the check.
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (in != null) in.transferTo(out);
        }
        return new Object[]{code, out.toByteArray(), c.getHeaderField("Content-Range")};
    }

    /**
     * The body must parse as a JSON object even for an error status; the HTTP status is added
     * under "status", replacing any such key.
     */
    private JSONObject json(String method, String path, String body) throws Exception {
        Object[] r = call(method, api + path, body, null);
        JSONObject json = new JSONObject(new String((byte[]) r[1], StandardCharsets.UTF_8));
        json.put("status", r[0]);
        return json;
    }

    @Test
    public void loginBuyFromCreditAndDownload() throws Exception {
        assertEquals(401, json("GET", "3/user", null).getInt("status"));
        json("POST", "2/login", "{\"username\":\"09120000001\",\"viewer_id\":\"1\",\"terms_accepted\":true,\"send_code_via_sms\":true}");
        String code = server.lastCode("09120000001");
        String ticket = json("GET", "2/login?username=09120000001&activation_code=" + code + "&viewer_id=1", null)
                .getJSONObject("data").getString("ticket");
        // Every later call carries the ticket as the _ticket_ query parameter.
        String t = "_ticket_=" + ticket;

        assertEquals(200, json("POST", "3/basket/item?" + t, "{\"invoice_id\":0,\"product_id\":1001}").getInt("status"));
        JSONObject paid = json("POST", "3/basket/pay?" + t, "{\"id\":0}");
        assertEquals(20, paid.getJSONObject("data").getInt("state"));
        assertEquals(80000, json("GET", "3/user?get_credit=1&" + t, null).getJSONObject("data")
                .getJSONArray("credit").getJSONObject(0).getInt("final_credit"));
        assertEquals(101, json("GET", "3/purchase?skip=0&top=30&since=&format=8&" + t, null)
                .getJSONArray("data").getJSONObject(0).getInt("content_id"));

        JSONObject product = json("GET", "3/content?id=101&" + t, null).getJSONObject("data").getJSONArray("products").getJSONObject(0);
        String link = product.getString("download_link");
        int size = product.getInt("file_size");
        // Without its query string the link is refused.
        assertEquals(403, call("GET", link.replaceAll("\\?.*", ""), null, null)[0]);
        Object[] probe = call("HEAD", link, null, "bytes=0-0");
        assertEquals(206, probe[0]);
        // A range that ends at size runs one past the last byte, and the server clamps it: a size
        // of 1000 gives "bytes 10-999/1000" and 990 bytes.
        Object[] tail = call("GET", link, null, "bytes=10-" + size);
        assertEquals("bytes 10-" + (size - 1) + "/" + size, tail[2]);
        assertEquals(size - 10, ((byte[]) tail[1]).length);
        // ISO-8859-1 maps each byte to one char, so the binary file can be searched for the EPUB
        // mimetype text.
        assertTrue(new String((byte[]) call("GET", link, null, null)[1], StandardCharsets.ISO_8859_1).contains("application/epub+zip"));
    }
}
