package com.dalranor.cycling;

import com.dalranor.server.BackendServer;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the replacement backend (stubs/server) once per class loader, on a free port of this
 * machine, and points the app's Accessor.baseUrl at it through the cycling.baseUrl setting. Called
 * from @BeforeClass, before the app and Accessor are loaded.
 */
public final class TestServer {
    public static BackendServer server;

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            File dir = Files.createTempDirectory("cycling-server").toFile();
            server = BackendServer.start(0, dir);
            System.setProperty("cycling.baseUrl", "http://localhost:" + server.getPort() + "/");
        }
        return server;
    }
}
