// Stand-in for the festival's data server (not compiled into the app). It serves a folder over
// HTTP on 127.0.0.1: GET answers the file with Date and Last-Modified (the file's modification
// time), 404 when it is missing; a POST to /api/favorite answers 200 and prints the form.
// Run: java stubs/server/DataServer.java [port, default 8069] [folder, default src/main/assets]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class DataServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8069;
        File root = new File(args.length > 1 ? args[1] : "src/main/assets").getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, root);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("Serving " + root + " on http://127.0.0.1:" + port);
    }

    private static String httpDate(long millis) {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC));
    }

    private static void handle(HttpExchange exchange, File root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        exchange.getResponseHeaders().set("Date", httpDate(System.currentTimeMillis()));
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/api/favorite")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            System.out.println("POST " + path + ": " + URLDecoder.decode(form, "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        File file = new File(root, path).getCanonicalFile();
        if (!"GET".equals(exchange.getRequestMethod()) || !file.getPath().startsWith(root.getPath()) || !file.isFile()) {
            System.out.println(exchange.getRequestMethod() + " " + path + ": 404");
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Last-Modified", httpDate(file.lastModified()));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        System.out.println("GET " + path + ": 200, " + body.length + " bytes");
    }
}
