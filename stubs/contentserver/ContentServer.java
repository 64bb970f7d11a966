/*
 * Stand-in for the content server that the latest-apps list and the house ad are read from
 * (http://content.example/content/LiveWallpapersAndBackgrounds/), which can't be had here: serves
 * the files of one folder over HTTP on a loopback port, each request's path read below that
 * folder. The app keeps its address; the JVM's http.proxyHost and http.proxyPort settings send its
 * requests here. stubs/site is the folder that stands for the server's content.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer {

    private final HttpServer server;

    public ContentServer(final File root) throws IOException {
        final String rootPath = root.getCanonicalPath() + File.separator;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(rootPath, exchange.getRequestURI().getPath()).getCanonicalFile();
                if (file.isFile() && file.getPath().startsWith(rootPath)) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    // Every file goes out as plain bytes, whatever its kind.
                    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
