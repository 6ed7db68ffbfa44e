// Media for the stub server, made from data at run time: solid-colour PNG, silent MP3, a short
// H.264 MP4 (I_PCM frames), a one-page PDF; plus sending bytes with Range support.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
    private Media() {
    }

    static String mime(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".pdf")) return "application/pdf";
        return null;
    }

    /** Builds the file for path; durationMs applies to audio. */
    static byte[] make(String path, long durationMs) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return png(rgb, 64, 64);
        if (p.endsWith(".mp3")) return mp3(durationMs);
        if (p.endsWith(".mp4")) return mp4(rgb, 5);
        return pdf(name);
    }

    /** Sends data, honouring a single "bytes=" Range; HEAD gets headers only. */
    static void send(HttpExchange ex, byte[] data, String mime) throws IOException {
        ex.getResponseHeaders().set("Content-Type", mime);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long len = data.length, start = 0, end = len - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            // Only the first of several comma-separated ranges is served, as a single 206 body,
            // whereas HTTP lets a server answer a request for several ranges with one
            // multipart/byteranges response.
            String r = range.substring(6).split(",")[0].trim();
            int dash = r.indexOf('-');
            try {
                if (dash == 0) {
                    start = Math.max(0, len - Long.parseLong(r.substring(1)));
                } else {
                    start = Long.parseLong(r.substring(0, dash));
                    if (dash < r.length() - 1) end = Math.min(end, Long.parseLong(r.substring(dash + 1)));
                }
            } catch (NumberFormatException e) {
                start = len;
            }
            if (start >= len || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        }
        long count = end - start + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, count);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data, (int) start, (int) count);
        }
    }

    static byte[] png(int rgb, int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            Bytes ihdr = new Bytes().i32(w).i32(h).raw(8, 2, 0, 0, 0);
            chunk(out, "IHDR", ihdr.get());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(new Bytes().i32(data.length).get());
        out.write(t);
        out.write(data);
        out.write(new Bytes().i32((int) crc.getValue()).get());
    }

    /** Silent MPEG-1 Layer III, 32 kbit/s, 44.1 kHz mono: 104/105-byte frames of 1152 samples. */
    static byte[] mp3(long durationMs) {
        int frames = (int) Math.max(1, (durationMs * 44100L + 1152L * 1000 - 1) / (1152L * 1000));
        long bytes = 144L * 32000 * frames / 44100;
        byte[] out = new byte[(int) bytes];
        for (int f = 0; f < frames; f++) {
            int o = (int) (144L * 32000 * f / 44100);
            boolean padded = 144L * 32000 * (f + 1) / 44100 - o == 105;
            out[o] = (byte) 0xFF;
            out[o + 1] = (byte) 0xFB;
            out[o + 2] = (byte) (padded ? 0x12 : 0x10);
            out[o + 3] = (byte) 0xC0;
            // side info and main data stay zero: every granule decodes to silence
        }
        return out;
    }

    /** H.264 Baseline 64x48, one I_PCM IDR frame per second, in an ISO MP4. */
    static byte[] mp4(int rgb, int seconds) {
        int mbw = 4, mbh = 3, w = mbw * 16, h = mbh * 16;
        int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        int y = clamp(16 + (65.481 * r + 128.553 * g + 24.966 * b) / 255);
        int cb = clamp(128 + (-37.797 * r - 74.203 * g + 112.0 * b) / 255);
        int cr = clamp(128 + (112.0 * r - 93.786 * g - 18.214 * b) / 255);

        Bits sps = new Bits();
        sps.u(8, 66).u(8, 0xC0).u(8, 30).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(mbw - 1).ue(mbh - 1)
                .u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing();
        Bits pps = new Bits();
        pps.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0)
                .u(1, 1).u(1, 0).u(1, 0).trailing();
        byte[] spsNal = sps.nal(0x67), ppsNal = pps.nal(0x68);
        byte[][] samples = new byte[seconds][];
        for (int s = 0; s < seconds; s++) {
            Bits sl = new Bits();
            sl.ue(0).ue(7).ue(0).u(4, 0).ue(s % 2).u(1, 0).u(1, 0).se(0).ue(1);
            for (int mb = 0; mb < mbw * mbh; mb++) {
                sl.ue(25).align();
                for (int i = 0; i < 256; i++) sl.u(8, y);
                for (int i = 0; i < 64; i++) sl.u(8, cb);
                for (int i = 0; i < 64; i++) sl.u(8, cr);
            }
            sl.trailing();
            byte[] nal = sl.nal(0x65);
            samples[s] = new Bytes().i32(nal.length).raw(nal).get();
        }
        Bytes avcc = new Bytes().raw(1, 66, 0xC0, 30, 0xFF, 0xE1).i16(spsNal.length).raw(spsNal)
                .raw(1).i16(ppsNal.length).raw(ppsNal);
        Bytes avc1 = new Bytes().zeros(6).i16(1).zeros(16).i16(w).i16(h).i32(0x480000).i32(0x480000)
                .i32(0).i16(1).zeros(32).i16(0x18).i16(0xFFFF).box("avcC", avcc);
        Bytes stsz = new Bytes().i32(0).i32(0).i32(seconds);
        int total = 0;
        for (byte[] smp : samples) {
            stsz.i32(smp.length);
            total += smp.length;
        }
        int dur = seconds * 1000;
        byte[] ftyp = new Bytes().box("ftyp", new Bytes().raw("isom".getBytes(StandardCharsets.US_ASCII)).i32(512)
                .raw("isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII))).get();
        byte[] moov = null;
        for (int pass = 0; pass < 2; pass++) {
            int offset = ftyp.length + (moov == null ? 0 : moov.length) + 8;
            Bytes stbl = new Bytes()
                    .box("stsd", new Bytes().i32(0).i32(1).box("avc1", avc1))
                    .box("stts", new Bytes().i32(0).i32(1).i32(seconds).i32(1000))
                    .box("stsc", new Bytes().i32(0).i32(1).i32(1).i32(seconds).i32(1))
                    .box("stsz", stsz)
                    .box("stco", new Bytes().i32(0).i32(1).i32(offset));
            Bytes minf = new Bytes()
                    .box("vmhd", new Bytes().i32(1).zeros(8))
                    .box("dinf", new Bytes().box("dref", new Bytes().i32(0).i32(1).box("url ", new Bytes().i32(1))))
                    .box("stbl", stbl);
            Bytes mdia = new Bytes()
                    .box("mdhd", new Bytes().i32(0).i32(0).i32(0).i32(1000).i32(dur).i16(0x55C4).i16(0))
                    .box("hdlr", new Bytes().i32(0).i32(0).raw("vide".getBytes(StandardCharsets.US_ASCII)).zeros(12)
                            .raw("VideoHandler\0".getBytes(StandardCharsets.US_ASCII)))
                    .box("minf", minf);
            Bytes tkhd = new Bytes().i32(3).i32(0).i32(0).i32(1).i32(0).i32(dur).zeros(8).i16(0).i16(0).i16(0).i16(0)
                    .matrix().i32(w << 16).i32(h << 16);
            Bytes mvhd = new Bytes().i32(0).i32(0).i32(0).i32(1000).i32(dur).i32(0x10000).i16(0x100).zeros(10)
                    .matrix().zeros(24).i32(2);
            moov = new Bytes().box("moov", new Bytes().box("mvhd", mvhd)
                    .box("trak", new Bytes().box("tkhd", tkhd).box("mdia", mdia))).get();
        }
        Bytes file = new Bytes().raw(ftyp).raw(moov).i32(total + 8).raw("mdat".getBytes(StandardCharsets.US_ASCII));
        for (byte[] smp : samples) file.raw(smp);
        return file.get();
    }

    private static int clamp(double v) {
        return (int) Math.max(1, Math.min(254, Math.round(v)));
    }

    static byte[] pdf(String text) {
        String t = text.replaceAll("[^A-Za-z0-9 ._-]", "");
        String content = "BT /F1 18 Tf 20 100 Td (" + t + ") Tj ET\n";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Big-endian byte builder with MP4 box nesting. */
    static final class Bytes {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Bytes i32(int v) {
            return raw(v >>> 24, v >>> 16, v >>> 8, v);
        }

        Bytes i16(int v) {
            return raw(v >>> 8, v);
        }

        Bytes raw(int... bs) {
            for (int b : bs) out.write(b & 255);
            return this;
        }

        Bytes raw(byte[] bs) {
            out.write(bs, 0, bs.length);
            return this;
        }

        Bytes zeros(int n) {
            return raw(new byte[n]);
        }

        Bytes matrix() {
            return i32(0x10000).i32(0).i32(0).i32(0).i32(0x10000).i32(0).i32(0).i32(0).i32(0x40000000);
        }

        Bytes box(String type, Bytes body) {
            byte[] b = body.get();
            return i32(b.length + 8).raw(type.getBytes(StandardCharsets.US_ASCII)).raw(b);
        }

        byte[] get() {
            return out.toByteArray();
        }
    }

    /** Bit writer for H.264 RBSP, with Exp-Golomb codes and emulation prevention. */
    static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur, n;

        Bits u(int bits, long v) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = (cur << 1) | (int) (v >> i & 1);
                if (++n == 8) {
                    out.write(cur);
                    cur = 0;
                    n = 0;
                }
            }
            return this;
        }

        Bits ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            return u(len - 1, 0).u(len, v + 1);
        }

        Bits se(int v) {
            return ue(v <= 0 ? -2 * v : 2 * v - 1);
        }

        Bits align() {
            while (n != 0) u(1, 0);
            return this;
        }

        Bits trailing() {
            return u(1, 1).align();
        }

        byte[] nal(int header) {
            byte[] rbsp = out.toByteArray();
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            nal.write(header);
            int zeros = 0;
            for (byte b : rbsp) {
                if (zeros >= 2 && (b & 255) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }
}
