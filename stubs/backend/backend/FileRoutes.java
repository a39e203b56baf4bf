// Backend stand-in: the files its URLs name (/files/img, video, audio, apk, upload; /images, /invite), small and made here, with byte ranges;
// the course videos are also served over TLS (BackendServer's media host), at a streaming pace.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class FileRoutes {

    static final byte[] APK = apk();
    static final int APK_SIZE = APK.length;
    static final int MEDIA_SIZE = 32 * 1024;

    private FileRoutes() {
    }

    static void serve(BackendServer server, HttpExchange ex, String path) throws IOException {
        byte[] body = null;
        String type = "application/octet-stream";
        if (path.startsWith("img/")) {
            body = png(path);
            type = "image/png";
        } else if (path.startsWith("video/")) {
            server.awaitVideos();
            body = media(path, "ftypisom");
            type = "video/mp4";
        } else if (path.startsWith("audio/")) {
            body = media(path, "ID3");
            type = "audio/mpeg";
        } else if (path.startsWith("apk/")) {
            body = APK;
            type = "application/vnd.android.package-archive";
        } else {
            synchronized (server.data) {
                BackendServer.Upload u = server.data.uploads.get(path);
                if (u != null) {
                    body = u.bytes;
                    type = u.contentType;
                }
            }
        }
        if (body == null) {
            byte[] msg = "not found".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, msg.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(msg);
            }
            return;
        }
        int from = 0, to = body.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] fe = range.substring(6).split("-", -1);
            try {
                if (!fe[0].isEmpty()) from = Integer.parseInt(fe[0].trim());
                if (fe.length > 1 && !fe[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(fe[1].trim()));
                status = 206;
            } catch (NumberFormatException ignored) {
                // not a range we read: the whole file
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || to < from ? -1 : to - from + 1); // 0 would mean chunked
        if (!head && to >= from) try (OutputStream os = ex.getResponseBody()) {
            // video goes out at a streaming pace (4 KB per 25 ms), so a download can be paused part way
            int piece = path.startsWith("video/") ? 4096 : to - from + 1;
            for (int at = from; at <= to; at += piece) {
                os.write(body, at, Math.min(piece, to - at + 1));
                os.flush();
                if (at + piece <= to) pace();
            }
        }
    }

    private static void pace() throws IOException {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("stopped", e);
        }
    }

    /** A small solid picture whose colour follows its name. */
    private static byte[] png(String name) throws IOException {
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    /** Stand-in media bytes: the format's magic, then bytes fixed by the path. */
    private static byte[] media(String path, String magic) {
        byte[] b = new byte[MEDIA_SIZE];
        new Random(path.hashCode()).nextBytes(b);
        byte[] m = magic.getBytes(StandardCharsets.US_ASCII);
        int off = magic.startsWith("ftyp") ? 4 : 0;
        if (off == 4) {
            b[0] = 0;
            b[1] = 0;
            b[2] = 0;
            b[3] = 16;
        }
        System.arraycopy(m, 0, b, off, m.length);
        return b;
    }

    /** An unsigned package archive: the app's package check refuses it, as it should refuse any unknown build. */
    private static byte[] apk() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                z.putNextEntry(new ZipEntry("README.txt"));
                z.write("update package served by the backend stand-in\n".getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return bo.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The invite link's page: sign-up with the inviter's token, posting to users/sendCode and users/register. */
    static void invite(HttpExchange ex, String token) throws IOException {
        String t = token.replaceAll("[^A-Za-z0-9_-]", "");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请有礼</title></head><body>"
                + "<h3>邀请有礼：注册即可学习课程</h3>"
                + "<form method=\"post\" action=\"/education-login/education/users/sendCode\">"
                + "<input name=\"userPhone\" placeholder=\"手机号\"><button>获取验证码</button></form>"
                + "<form method=\"post\" action=\"/education-login/education/users/register\">"
                + "<input name=\"userPhone\" placeholder=\"手机号\"><input name=\"phoneCode\" placeholder=\"验证码\">"
                + "<input name=\"userPassword\" type=\"password\" placeholder=\"密码\">"
                + "<input type=\"hidden\" name=\"superior\" value=\"" + t + "\"><button>注册</button></form></body></html>";
        byte[] b = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
