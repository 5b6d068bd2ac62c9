// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * file/upload.do takes the raw bytes of one file (ImageLoader.uploadByClient: token as the whole
 * query string, headers fileName and userId) and answers the URL it is served at, file/show/NAME.
 * Seed pictures (names starting "seed_") that nobody uploaded are drawn as plain coloured PNGs.
 */
final class FileApi {

    private final Store db;
    private final String root;

    FileApi(Store db, String root) {
        this.db = db;
        this.root = root;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("file/upload.do", this::upload);
        r.put("file/show/", this::show);
    }

    private Reply upload(Req req) {
        JsonObject u = UserApi.byToken(db, req.rawQuery);
        if (u == null && req.header("userId") != null) {
            u = db.table("users").get(req.header("userId"));
        }
        if (u == null) {
            return Reply.fail("401", "登录已失效，请重新登录");
        }
        if (req.body.length == 0) {
            return Reply.fail("400", "文件为空");
        }
        String given = req.header("fileName") == null ? "file" : req.header("fileName");
        JsonObject f = new JsonObject();
        f.add("uid", u.get("uid"));
        f.addProperty("type", req.header("type"));
        f.addProperty("size", req.body.length);
        f.addProperty("create_at", System.currentTimeMillis());
        db.table("files").insert(f);
        String name = "u" + Store.str(f, "id") + "_" + given.replaceAll("[^A-Za-z0-9._-]", "_");
        f.addProperty("name", name);
        db.files.put(name, req.body);
        return Reply.ok("上传成功", root + "/file/show/" + name);
    }

    private Reply show(Req req) throws IOException {
        String name = req.path.substring("file/show/".length());
        byte[] bytes = db.files.get(name);
        if (bytes == null && name.startsWith("seed_")) {
            bytes = paint(name);
        }
        if (bytes == null) {
            return Reply.fail("404", "文件不存在").status(404);
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : ext.equals("webp") ? "image/webp"
                : "application/octet-stream";
        return Reply.bytes(type, bytes);
    }

    /** A 160x120 PNG in a colour taken from the name, so different seed pictures look different. */
    private static byte[] paint(String name) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
