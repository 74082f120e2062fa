/*
 * Endpoints of the backend stand-in for the addresses that its data set names: each picture (an
 * address ending in .png, .jpg, .jpeg or .gif) answers a small plain image of one colour, the colour
 * computed from the address, in the format that its name gives; each deal page (deals.example/d/N, a
 * deal's dealUrl) answers a plain page with the deal's title and store over its picture for a browser,
 * and the picture itself for other clients (the print options download it to hand to a print app).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class PicturesAndDealPagesRoutes {
    private static final Pattern ADDRESS = Pattern.compile("https?://([^/\"\\s]+)(/[^\"\\s?#]*)");
    private static final Pattern PICTURE = Pattern.compile(".*\\.(png|jpe?g|gif)", Pattern.CASE_INSENSITIVE);
    private static final Pattern DEAL_PAGE = Pattern.compile("deals\\.example/d/\\d+");

    private PicturesAndDealPagesRoutes() {
    }

    static void register(BackendServer server) {
        try {
            for (Map.Entry<String, String> file : server.dataFiles().entrySet()) {
                Matcher m = ADDRESS.matcher(file.getValue());
                while (m.find()) {
                    String hostAndPath = m.group(1) + m.group(2);
                    if (PICTURE.matcher(hostAndPath).matches()) {
                        server.route(hostAndPath, request -> picture(hostAndPath));
                    } else if (DEAL_PAGE.matcher(hostAndPath).matches()) {
                        server.route(hostAndPath, request -> dealPage(server, hostAndPath, request));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A 96 x 64 image of one colour, which comes from the address, in the format of its extension. */
    static BackendServer.Response picture(String hostAndPath) throws IOException {
        String format = hostAndPath.substring(hostAndPath.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT).replace("jpeg", "jpg");
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int bits = hostAndPath.hashCode() * 0x9E3779B9; // spreads near addresses apart
        int rgb = Color.HSBtoRGB((bits >>> 8) / (float) (1 << 24), 0.45f + 0.1f * (bits & 3), 0.65f + 0.1f * ((bits >> 2) & 3));
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return new BackendServer.Response(200, "image/" + (format.equals("jpg") ? "jpeg" : format), out.toByteArray());
    }

    /**
     * The deal page: for a browser (a User-Agent that names Mozilla, as every browser's and WebView's
     * does) a page with the title and store of the deal of the data set whose dealUrl it is, showing
     * the page's picture; for other clients the picture.
     */
    private static BackendServer.Response dealPage(BackendServer server, String hostAndPath, BackendServer.Request request)
            throws Exception {
        BackendServer.Response picture = picture(hostAndPath + ".png");
        String agent = request.headers.getFirst("User-Agent");
        if (agent == null || !agent.contains("Mozilla")) return picture;
        JSONObject deal = new JSONObject();
        for (Map.Entry<String, String> file : server.dataFiles().entrySet()) {
            if (!file.getKey().endsWith(".json")) continue;
            String text = file.getValue().trim();
            JSONObject found = findDeal(text.startsWith("[") ? new JSONArray(text) : new JSONObject(text), hostAndPath);
            if (found != null) deal = found;
        }
        JSONObject merchant = deal.optJSONObject("merchant");
        String title = deal.optString("announcementTitle", deal.optString("name", ""));
        return new BackendServer.Response(200, "text/html; charset=utf-8", "<!doctype html><html><body><h1>"
                + escape(title) + "</h1><h2>" + escape(merchant == null ? "" : merchant.optString("name")) + "</h2><p>"
                + escape(deal.optString("title")) + "</p><img src=\"data:image/png;base64,"
                + Base64.getEncoder().encodeToString(picture.body) + "\"></body></html>");
    }

    /** The object under value whose dealUrl is the address, or null. */
    private static JSONObject findDeal(Object value, String hostAndPath) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.optString("dealUrl").replaceFirst("^https?://", "").equals(hostAndPath)) return object;
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                JSONObject found = findDeal(object.opt(keys.next()), hostAndPath);
                if (found != null) return found;
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                JSONObject found = findDeal(((JSONArray) value).opt(i), hostAndPath);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
