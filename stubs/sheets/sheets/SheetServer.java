// Stand-in for the online sheet service (not reachable here): a small HTTP server on this
// machine that answers each GET with the sheet registered for that address, from the sample
// sheets in stubs/sheets/data, and serves the images that they name from the same folder.
package sheets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evtalio.mahadevstatus.best.top.latest.StringConstants;

public final class SheetServer {
    /** The setting that sends the app's https requests to this machine: the server's port. */
    public static final String PORT = "sheets.port";
    private static final Path DATA = Paths.get("stubs/sheets/data");

    private final HttpServer server;
    private final Map<String, byte[]> sheets = new ConcurrentHashMap<>();

    /**
     * Starts a server that knows the sample sheets, each under the address that the app computes
     * for it: settings, backgrounds, categories, apps, and the status sheets that the settings
     * and category rows name by "url" (each kept in the file of that name).
     */
    public static SheetServer startWithSamples() throws IOException {
        SheetServer server = new SheetServer();
        server.register(StringConstants.fourthText + StringConstants.fifthText, "settings.json");
        server.register(StringConstants.firstText, "backgrounds.json");
        server.register(StringConstants.secondText, "categories.json");
        server.register(StringConstants.fourthText + StringConstants.thirdText, "apps.json");
        for (String file : new String[]{"settings.json", "categories.json"}) {
            Matcher url = Pattern.compile("\"url\"\\s*:\\s*\"([^\"]+)\"").matcher(read(file));
            while (url.find()) {
                server.register(StringConstants.fourthText + url.group(1), url.group(1) + ".json");
            }
        }
        return server;
    }

    public SheetServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        routeHttpsHere();
    }

    /** Answers GET requests for the address with the sample sheet in the given data file. */
    public void register(String address, String file) throws IOException {
        answer(address, read(file));
    }

    /** Answers GET requests for the address with the given body. */
    public void answer(String address, String body) throws IOException {
        URL url = new URL(address);
        sheets.put("/" + url.getHost() + url.getFile(), body.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().toString();
        byte[] body = sheets.get(key);
        Path image = DATA.resolve(key.substring(key.lastIndexOf('/') + 1));
        if (body != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (key.endsWith(".png") && Files.isRegularFile(image)) {
            body = Files.readAllBytes(image);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * Sends every https request of this JVM to http://127.0.0.1:<the PORT setting>/<host><path>.
     * A JVM takes one such factory; the first one set reads the setting anew on each request.
     */
    private static void routeHttpsHere() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL("http://127.0.0.1:" + System.getProperty(PORT) + "/" + u.getHost() + u.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier server of this JVM, and it reads the same setting
        }
    }
}
