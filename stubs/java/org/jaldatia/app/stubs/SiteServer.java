// Stand-in for the charity's site and its feed, which can't be reached from here: see the class comment.
package org.jaldatia.app.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

/**
 * Stand-in for the charity's site (https://charity.example/) and its feed (https://feed.example/),
 * which can't be reached from here: serves the files of a folder on 127.0.0.1, one subfolder per
 * host, and routes the JVM's https requests to it. A request for a folder gets the folder's
 * index.* file. Used by the start and the tests only; the app's code and addresses stay as they are.
 */
public final class SiteServer {

    /** The JVM-wide setting that points https requests at the running server's port. */
    private static final String PORT_PROPERTY = "org.jaldatia.app.stubs.port";

    private final HttpServer server;

    public SiteServer(File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isDirectory()) {
                File[] index = file.listFiles((dir, name) -> name.startsWith("index."));
                file = index != null && index.length > 0 ? index[0] : file;
            }
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        routeHttps();
        System.setProperty(PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Maps https://host/path to http://127.0.0.1:port/host/path. The factory can be set once per
     * JVM, and this class may be loaded by several class loaders, so the port is read at each
     * request from a system property.
     */
    private static void routeHttps() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    int port = Integer.parseInt(System.getProperty(PORT_PROPERTY));
                    // Every https host is sent to this one local server, unlike the real network,
                    // so a host with no folder under the root gets 404 here.
                    return new URL("http", "127.0.0.1", port, "/" + url.getHost() + url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // Set by an earlier server in this JVM; it reads the port property too.
        }
    }
}
