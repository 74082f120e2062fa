/*
 * Endpoints of the backend stand-in for print and share: the printable page of a coupon,
 * which SupportPrintActivity downloads (PdfFetchTask) and PrintActivity loads.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class PrintRoutes {
    private PrintRoutes() {
    }

    static void register(BackendServer server) {
        // The printable coupon: "id" picks a coupon of the data set; the answer is a one-page PDF
        // with its store, title, code and expiry. An unknown or missing id answers 404.
        server.route("api.example/print_coupon.php", request -> {
            JSONArray all = new JSONArray(server.data("print/print_coupons.json"));
            String id = request.param("id", "");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (String.valueOf(c.getInt("id")).equals(id)) {
                    return new BackendServer.Response(200, "application/pdf", pdf(c.getString("store"),
                            c.getString("title"), "Code " + c.getString("code"), "Expires " + c.getString("expires")));
                }
            }
            return new BackendServer.Response(404, "text/plain", "no coupon " + id);
        });
    }

    /** A minimal single-page PDF showing the given lines (ASCII). */
    static String pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 18 Tf 72 720 Td 24 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString();
    }
}
