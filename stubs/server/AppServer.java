// Stand-in for the app's server (house-ad config and latest version), which can't be reached from here.
// Start from the project's root: java stubs/server/AppServer.java PORT
// It answers under /appmanager/ from stubs/server/apps.properties, keyed by package name.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class AppServer {

    public static void main(String[] args) throws IOException {
        Properties apps = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/apps.properties"), StandardCharsets.UTF_8)) {
            apps.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        // The house ads of the package named by the form field pkgname; an unknown package has none.
        server.createContext("/appmanager/appServices/getQuckcodeAds.php", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String ads = apps.getProperty(field(form, "pkgname") + ".ads", "[]");
            reply(exchange, "{\"adsDetails\":" + ads + "}");
        });
        // The latest version_code of the package named by the query's pkgname.
        server.createContext("/appmanager/appServices/getVersionData.php", exchange -> {
            String version = apps.getProperty(field(exchange.getRequestURI().getRawQuery(), "pkgname") + ".version");
            reply(exchange, "{\"version\":[" + (version == null ? "" : "{\"version_code\":" + version + "}") + "]}");
        });
        server.start();
        System.out.println("App server on port " + server.getAddress().getPort());
    }

    /** The value of name in a form-encoded string such as a=1&b=2, or null. */
    static String field(String form, String name) {
        if (form != null) {
            for (String pair : form.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
