/*
 * Stands in for the outside feeds the app reads (the news-release XML feed, the SGX share-price
 * quote XML and chart data) and for the portal's binary files (document PDFs, portrait PNGs),
 * all computed from the Store's data for standin.PortalServer.
 */
package standin;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static standin.Store.lng;
import static standin.Store.str;

/**
 * Nothing is cached: history rebuilds the whole walk from the seed and today's date on every call.
 * chartData and quote therefore agree within one day, and each new trading day changes the tilt on
 * every earlier close.
 */
final class Feeds {
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    private Feeds() {
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The news-release feed: newest first; news_release_date is yyyyMMdd'T'HH:mm:ss; links on the asking host. */
    static String news(Store s, String host) {
        List<JSONObject> items = new ArrayList<JSONObject>(s.all("news"));
        items.sort((a, b) -> Long.compare(lng(b, "date", 0), lng(a, "date", 0)));
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss", Locale.US);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<newsReleases>\n");
        for (JSONObject n : items) {
            sb.append("  <newsArticle><news_id>").append(xml(str(n, "id", ""))).append("</news_id>")
                    .append("<news_title>").append(xml(str(n, "title", ""))).append("</news_title>")
                    .append("<news_release_date>").append(f.format(new Date(lng(n, "date", 0)))).append("</news_release_date>")
                    .append("<news_link>").append(xml(host + "news/" + str(n, "id", ""))).append("</news_link>")
                    .append("<news_summary>").append(xml(str(n, "summary", ""))).append("</news_summary></newsArticle>\n");
        }
        return sb.append("</newsReleases>\n").toString();
    }

    /**
     * Daily rows {yyMMdd as long, open, high, low, close, volume}, oldest first, on weekdays that are not
     * holidays, from `years` ago up to today: a seeded random walk bent to run from firstClose to lastClose.
     */
    static List<double[]> history(Store s) {
        JSONObject sp = s.data.optJSONObject("sharePrice");
        String holidays = String.valueOf(sp.optJSONArray("holidays"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -(int) lng(sp, "years", 5));
        Calendar today = Calendar.getInstance();
        SimpleDateFormat md = new SimpleDateFormat("MM-dd", Locale.US);
        SimpleDateFormat ymd = new SimpleDateFormat("yyMMdd", Locale.US);
        List<double[]> rows = new ArrayList<double[]>();
        for (; !day.after(today); day.add(Calendar.DAY_OF_MONTH, 1)) {
            int dow = day.get(Calendar.DAY_OF_WEEK);
            // Holidays match as quoted MM-dd text in the array's string form, so each holiday
            // repeats every year.
            if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY && !holidays.contains("\"" + md.format(day.getTime()) + "\"")) {
                rows.add(new double[] {Double.parseDouble(ymd.format(day.getTime())), 0, 0, 0, 0, 0});
            }
        }
        int n = rows.size();
        double vol = sp.optDouble("dailyVolatility", 0.01);
        double first = Math.log(sp.optDouble("firstClose", 3));
        double last = Math.log(sp.optDouble("lastClose", 3));
        Random r = new Random(lng(sp, "seed", 1));
        double[] walk = new double[n];
        for (int i = 1; i < n; i++) {
            walk[i] = walk[i - 1] + r.nextGaussian() * vol;
        }
        for (int i = 0; i < n; i++) {
            double[] row = rows.get(i);
            // The linear tilt is 0 at i=0, where walk[0] is 0, so the first close equals
            // firstClose. At i=n−1 the tilt cancels walk[n−1], so the last close equals lastClose.
            double close = Math.exp(first + walk[i] + (last - first - walk[n - 1]) * i / Math.max(1, n - 1));
            double open = i == 0 ? close : rows.get(i - 1)[4] * (1 + r.nextGaussian() * vol / 3);
            row[1] = round3(open);
            row[4] = round3(close);
            row[2] = round3(Math.max(open, close) * (1 + Math.abs(r.nextGaussian()) * vol / 2));
            row[3] = round3(Math.min(open, close) * (1 - Math.abs(r.nextGaussian()) * vol / 2));
            row[5] = Math.round(lng(sp, "averageVolume", 1000000) * (0.4 + 1.2 * r.nextDouble()) / 100) * 100;
        }
        return rows;
    }

    private static double round3(double v) {
        return Math.round(v * 1000) / 1000.0;
    }

    /** The chart data file: "yyMMdd,open,high,low,close,volume" lines, oldest first, no header. */
    static String chartData(Store s) {
        StringBuilder sb = new StringBuilder();
        for (double[] r : history(s)) {
            sb.append(String.format(Locale.US, "%06d,%.3f,%.3f,%.3f,%.3f,%d\r\n", (long) r[0], r[1], r[2], r[3], r[4], (long) r[5]));
        }
        return sb.toString();
    }

    /** The SGX quote: today's row of the history against the day before. */
    static String quote(Store s) {
        List<double[]> h = history(s);
        double[] today = h.get(h.size() - 1);
        double prev = h.get(h.size() - 2)[4];
        JSONObject sp = s.data.optJSONObject("sharePrice");
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<pricefeed><snap><equityDomainGroup><equityDomain>"
                        + "<instrumentIdentifier><nameFull>%s</nameFull><symbol>%s</symbol></instrumentIdentifier>"
                        + "<tradePrice><last>%.3f</last><change>%+.3f</change><percentChange>%+.2f</percentChange><open>%.3f</open>"
                        + "<previousClose>%.3f</previousClose><high>%.3f</high><low>%.3f</low></tradePrice>"
                        + "<tradeVolume><volume>%d</volume><bidVolume>%d</bidVolume><offerVolume>%d</offerVolume></tradeVolume>"
                        + "</equityDomain></equityDomainGroup></snap></pricefeed>\n",
                xml(str(sp, "nameFull", "")), xml(str(sp, "symbol", "")), today[4], today[4] - prev, (today[4] - prev) * 100 / prev,
                today[1], prev, today[2], today[3], (long) today[5], (long) today[5] / 4000 * 10, (long) today[5] / 5000 * 10);
    }

    // ---- binary files ----

    /** A one-page PDF showing the file entry's title, description and version. */
    static byte[] document(JSONObject entry) {
        return pdf(str(entry, "title", "Document"), str(entry, "description", ""), "Version " + str(entry, "version", "1.0"));
    }

    static byte[] pdf(String title, String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 20 Tf 72 720 Td (").append(pdfText(title)).append(") Tj /F1 12 Tf");
        for (String line : lines) {
            text.append(" 0 -24 Td (").append(pdfText(line)).append(") Tj");
        }
        text.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<Integer>();
        for (int i = 0; i < objects.length; i++) {
            // These are counts of characters. They equal byte offsets because the text is ASCII
            // after pdfText and is encoded as Latin-1.
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", off));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(LATIN1);
    }

    private static String pdfText(String s) {
        return s.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int size, int rgb) {
        try {
            // Each scanline is a filter byte (0, none) followed by three bytes per pixel: size 2
            // gives 2×(6+1) = 14 bytes.
            byte[] raw = new byte[size * (size * 3 + 1)];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    int at = y * (size * 3 + 1) + 1 + x * 3;
                    raw[at] = (byte) (rgb >> 16);
                    raw[at + 1] = (byte) (rgb >> 8);
                    raw[at + 2] = (byte) rgb;
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) {
                z.write(buf, 0, d.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            // Width and height keep only their low byte, so size must stay below 256. Bit depth 8
            // with colour type 2 means 8-bit RGB.
            chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(LATIN1);
        out.write(new byte[] {(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    /** The MIME type of PNG, JPEG or GIF bytes, else null. */
    static String imageType(byte[] b) {
        if (b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        } else if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        } else if (b.length > 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return null;
    }

    /** A portrait placeholder whose colour follows the user id. */
    static byte[] placeholder(long userId) {
        int[] palette = {0x4e79a7, 0xf28e2b, 0xe15759, 0x76b7b2, 0x59a14f, 0xedc948, 0xb07aa1, 0xff9da7};
        // Math.abs keeps the index non-negative: user id 10 picks palette[2].
        return png(64, palette[(int) (Math.abs(userId) % palette.length)]);
    }
}
