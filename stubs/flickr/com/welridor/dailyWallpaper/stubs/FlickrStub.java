// Stand-in for Flickr's REST server, which can't be reached from here: a small JDK-only HTTP
// server answering the three methods FlickerService calls, in Flickr's XML, computed from a
// folder of image files (one sub-folder per owner, named by the owner's username; each file is a
// photo titled by its file name). It also serves every size it lists, scaled from the file.
package com.welridor.dailyWallpaper.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class FlickrStub {
    /** Flickr's standard sizes: label, URL suffix and longest side (Square is a square crop). */
    private static final String[][] SIZES = {
            {"Square", "s", "75"}, {"Thumbnail", "t", "100"}, {"Small", "m", "240"},
            {"Medium", "z", "500"}, {"Large", "b", "1024"}};

    private final HttpServer server;
    private final List<File> photos = new ArrayList<>();
    private final Map<String, byte[]> scaled = new HashMap<>();
    private final String baseUrl;

    public FlickrStub(File photosDir, int port) throws IOException {
        File[] owners = photosDir.listFiles(File::isDirectory);
        if (owners != null) {
            java.util.Arrays.sort(owners);
            for (File owner : owners) {
                File[] files = owner.listFiles(File::isFile);
                java.util.Arrays.sort(files);
                photos.addAll(java.util.Arrays.asList(files));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/services/rest", this::handleRest);
        server.createContext("/photos/", this::handlePhoto);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new FlickrStub(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Flickr stand-in serving " + args[0] + " on port " + args[1]);
    }

    private void handleRest(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String method = query.getOrDefault("method", "");
        String xml;
        // Any non-empty api_key passes here; Flickr also rejects well-formed keys it has not
        // issued.
        if (query.getOrDefault("api_key", "").isEmpty()) {
            xml = fail(100, "Invalid API Key (Key has invalid format)");
        } else if (method.equals("flickr.interestingness.getList")) {
            // per_page is not capped here, while Flickr limits it to 500.
            xml = list(intParam(query, "page", 1), intParam(query, "per_page", 100));
        } else if (method.equals("flickr.photos.getInfo") || method.equals("flickr.photos.getSizes")) {
            int index = photoIndex(query.get("photo_id"));
            if (index < 0) {
                xml = fail(1, "Photo not found");
            } else if (method.equals("flickr.photos.getInfo")) {
                xml = info(index);
            } else {
                xml = sizes(index);
            }
        } else {
            xml = fail(112, "Method \"" + escape(method) + "\" not found");
        }
        send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private String list(int page, int perPage) {
        int pages = Math.max(1, (photos.size() + perPage - 1) / perPage);
        StringBuilder xml = new StringBuilder("<rsp stat=\"ok\">\n<photos page=\"" + page + "\" pages=\"" + pages
                + "\" perpage=\"" + perPage + "\" total=\"" + photos.size() + "\">\n");
        for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(photos.size(), page * perPage); i++) {
            xml.append("\t<photo id=\"").append(photoId(i)).append("\" owner=\"").append(escape(owner(i)))
               .append("\" secret=\"").append(secret(i)).append("\" server=\"1\" farm=\"1\" title=\"")
               .append(escape(title(i))).append("\" ispublic=\"1\" isfriend=\"0\" isfamily=\"0\" />\n");
        }
        return xml.append("</photos>\n</rsp>\n").toString();
    }

    private String info(int index) {
        // The nsid here is the folder name, the same as the username; Flickr's nsid is a separate
        // account id, and its getInfo carries many more fields such as dates, tags and URLs.
        return "<rsp stat=\"ok\">\n<photo id=\"" + photoId(index) + "\" secret=\"" + secret(index) + "\">\n"
                + "\t<owner nsid=\"" + escape(owner(index)) + "\" username=\"" + escape(owner(index))
                + "\" realname=\"\" location=\"\" />\n\t<title>" + escape(title(index)) + "</title>\n"
                + "</photo>\n</rsp>\n";
    }

    private String sizes(int index) throws IOException {
        BufferedImage image = ImageIO.read(photos.get(index));
        int width = image.getWidth();
        int height = image.getHeight();
        int longest = Math.max(width, height);
        StringBuilder xml = new StringBuilder("<rsp stat=\"ok\">\n<sizes canblog=\"0\" canprint=\"0\" candownload=\"1\">\n");
        // Only these five labels plus Original are ever listed, whereas Flickr also lists others
        // such as Large Square and Medium 640.
        for (String[] size : SIZES) {
            int side = Integer.parseInt(size[2]);
            if (side >= longest) {
                continue;
            }
            boolean square = size[1].equals("s");
            int w = square ? side : Math.round((float) width * side / longest);
            int h = square ? side : Math.round((float) height * side / longest);
            xml.append(sizeXml(size[0], w, h, index, size[1]));
        }
        xml.append(sizeXml("Original", width, height, index, "o"));
        return xml.append("</sizes>\n</rsp>\n").toString();
    }

    private String sizeXml(String label, int width, int height, int index, String suffix) {
        // Sources are .png files on this server; Flickr's sized copies are JPEGs on its static
        // image host.
        return "\t<size label=\"" + label + "\" width=\"" + width + "\" height=\"" + height + "\" source=\""
                + baseUrl + "/photos/" + photoId(index) + "_" + secret(index) + "_" + suffix + ".png\" url=\""
                + baseUrl + "/photos/" + photoId(index) + "/sizes/" + suffix + "/\" media=\"photo\" />\n";
    }

    /** Serves /photos/{id}_{secret}_{suffix}.png, scaled from the photo's file. */
    private void handlePhoto(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/photos/".length());
        String[] parts = name.replace(".png", "").split("_");
        // The secret in the name is never checked, so any secret returns the photo; Flickr serves
        // the image only for the photo's own secret.
        int index = parts.length == 3 ? photoIndex(parts[0]) : -1;
        if (index < 0) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] png;
        synchronized (scaled) {
            png = scaled.get(name);
            if (png == null) {
                png = scale(ImageIO.read(photos.get(index)), parts[2]);
                scaled.put(name, png);
            }
        }
        send(exchange, 200, "image/png", png);
    }

    private static byte[] scale(BufferedImage image, String suffix) throws IOException {
        int longest = Math.max(image.getWidth(), image.getHeight());
        int side = longest;
        for (String[] size : SIZES) {
            if (size[1].equals(suffix)) {
                side = Integer.parseInt(size[2]);
            }
        }
        int sourceX = 0;
        int sourceY = 0;
        int sourceW = image.getWidth();
        int sourceH = image.getHeight();
        int w = Math.round((float) sourceW * side / longest);
        int h = Math.round((float) sourceH * side / longest);
        if (suffix.equals("s")) {
            int shortest = Math.min(sourceW, sourceH);
            sourceX = (sourceW - shortest) / 2;
            sourceY = (sourceH - shortest) / 2;
            sourceW = shortest;
            sourceH = shortest;
            w = side;
            h = side;
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = out.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, w, h, sourceX, sourceY, sourceX + sourceW, sourceY + sourceH, null);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "png", bytes);
        return bytes.toByteArray();
    }

    private static String fail(int code, String message) {
        return "<rsp stat=\"fail\">\n\t<err code=\"" + code + "\" msg=\"" + escape(message) + "\" />\n</rsp>\n";
    }

    private String photoId(int index) {
        // Ids are 1000 plus the file's place in the sorted listing, so they shift when files are
        // added or removed; Flickr's ids stay fixed for a photo.
        return String.valueOf(1000 + index);
    }

    private int photoIndex(String photoId) {
        try {
            int index = Integer.parseInt(photoId) - 1000;
            return index >= 0 && index < photos.size() ? index : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String secret(int index) {
        return Integer.toHexString(photos.get(index).getName().hashCode() & 0xfffffff);
    }

    private String owner(int index) {
        return photos.get(index).getParentFile().getName();
    }

    private String title(int index) {
        String name = photos.get(index).getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    private static int intParam(Map<String, String> query, String name, int defaultValue) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
