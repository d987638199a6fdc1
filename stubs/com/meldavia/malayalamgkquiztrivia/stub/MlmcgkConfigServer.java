package com.meldavia.malayalamgkquiztrivia.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's config server, on this machine only. GET /ads serves the file ads.json and
 * GET /update the file update.json of its folder, read again on every request so that edits show
 * at once; a missing file is a 404. Settings: MLMCGK_CONFIG_PORT (default 8765) and
 * MLMCGK_CONFIG_DIR (default stubs/config).
 */
public class MlmcgkConfigServer {
    private final HttpServer server;

    public MlmcgkConfigServer(int port, File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring(1) + ".json");
            boolean found = file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /**
     * Starts the server from the settings MLMCGK_CONFIG_PORT and MLMCGK_CONFIG_DIR.
     */
    public static MlmcgkConfigServer fromSettings() throws IOException {
        String port = System.getenv("MLMCGK_CONFIG_PORT");
        String folder = System.getenv("MLMCGK_CONFIG_DIR");
        return new MlmcgkConfigServer(port == null ? 8765 : Integer.parseInt(port),
                new File(folder == null ? "stubs/config" : folder));
    }

    public void stop() {
        server.stop(0);
    }
}
