package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad networks' and the DBT ad server's image hosts, on 127.0.0.1 (port 0): GET
 * <name>.png (or .gif)?w=&h=&c=rrggbb answers a solid picture of that format, size and colour. The
 * network stand-ins and DbtServer put these URLs in their ad data.
 */
public class AdImageServer {
    private static HttpServer server;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String format = path.substring(path.lastIndexOf('.') + 1);
                Map<String, String> query = AdzServer.parseQuery(exchange.getRequestURI().getRawQuery());
                int width = Integer.parseInt(query.getOrDefault("w", "100"));
                int height = Integer.parseInt(query.getOrDefault("h", "100"));
                int color = Integer.parseInt(query.getOrDefault("c", "808080"), 16);
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        image.setRGB(x, y, color);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, format, png);
                exchange.getResponseHeaders().set("Content-Type", "image/" + format);
                exchange.sendResponseHeaders(200, png.size());
                OutputStream out = exchange.getResponseBody();
                try {
                    png.writeTo(out);
                } finally {
                    out.close();
                }
            }
        });
        server.start();
    }

    public static String url() {
        start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
