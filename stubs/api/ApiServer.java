/*
 * Stand-in for the parks backend, which cannot be had here. A small HTTP server on 127.0.0.1 that
 * serves the files under its data folder (default stubs/api/data): the park list at /parks.json,
 * each park's manifest, images and GPX tracks at their paths, and /parks/<id>/assets.zip, zipped
 * on each request from that park's images/ folder.
 * Run: java -cp target/classes api.ApiServer <port> [dataFolder]
 */
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(exchange, data));
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, File data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(data, path);
        byte[] body = null;
        String type = "application/octet-stream";
        if (path.endsWith("/assets.zip")) {
            body = zip(new File(file.getParentFile(), "images"));
            type = "application/zip";
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            if (path.endsWith(".json")) type = "application/json; charset=utf-8";
            else if (path.endsWith(".png")) type = "image/png";
            else if (path.endsWith(".gpx")) type = "application/gpx+xml";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] zip(File folder) throws IOException {
        File[] files = folder.listFiles(File::isFile);
        if (files == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File data = new File(args.length > 1 ? args[1] : "stubs/api/data");
        start(port, data);
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/ serving " + data);
    }
}
