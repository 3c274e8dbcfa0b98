/*
 * Routes each media request to a lambda that checks the upload token through Backend, then keeps
 * every upload as an Upload entry in a HashMap keyed by a random hex id, with its bytes in
 * uploads/<id>/file and any thumbnail beside it as thumb.png. Chunked uploads move their offset
 * under a lock on the Upload and can be downloaded only after the finishing POST sets done, while
 * single uploads are done at once. Nothing here reloads the map from disk, so after a restart
 * earlier uploads answer 404 although their files remain.
 */
package stub;

import static stub.Http.error;
import static stub.Http.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The media API (BonerMediaService) on upload.app.example: single uploads (files/, avatars/), chunked
 * uploads (documents/: begin, HEAD for the offset in the Upload-Offset header, PATCH a chunk at the
 * Upload-Offset it names, POST to finish), downloads of what was uploaded (media/<id>/<name>, with
 * Range), thumbnails, and the pictures of the market (pictures/<id>, badges/<code>.png).
 *
 * Uploads need "Authorization: Bearer <upload token>" (from /v1/user/upload/token/get/ on
 * api.media.example) and answer 401 without one; downloads and pictures are public. Files are kept on
 * disk under the server's data folder (uploads/).
 */
final class Media {
    private final Backend b;
    private final Config cfg;
    private final File dir;
    final Http.Router router = new Http.Router();

    private static final class Upload {
        final String id, profileId, name, mime, type;
        final long size;
        final File file;
        long offset;
        boolean done;
        int width, height;
        File thumb;
        int thumbWidth, thumbHeight;

        Upload(String id, String profileId, String name, String mime, String type, long size, File file) {
            this.id = id;
            this.profileId = profileId;
            this.name = name;
            this.mime = mime;
            this.type = type;
            this.size = size;
            this.file = file;
        }
    }

    private final Map<String, Upload> uploads = new HashMap<>();

    Media(Backend b, File dataDir) {
        this.b = b;
        this.cfg = b.cfg;
        this.dir = new File(dataDir, "uploads");
        dir.mkdirs();
        routes();
    }

    private Backend.Profile uploader(Http.Req r) {
        Backend.Profile p = b.profileByUploadToken(r.header("Authorization"));
        if (p == null) throw error(401, "a valid upload token is needed");
        return p;
    }

    private static void sameProfile(Backend.Profile p, String profileId) {
        if (profileId != null && !profileId.equals(p.id)) throw error(403, "profile_id is not the token's profile");
    }

    private void routes() {
        Http.Router x = router;
        x.add("POST", "/files/?", r -> {
            Backend.Profile p = uploader(r);
            Map<String, String> f = r.fields();
            sameProfile(p, f.get("profile_id"));
            Http.Part file = r.filePart();
            if (file == null) throw error(400, "a file part is needed");
            Upload u = save(p, file, f.getOrDefault("file_type", "document").replace("\"", ""));
            return uploadedJson(u);
        });
        x.add("POST", "/avatars/?", r -> {
            Backend.Profile p = uploader(r);
            sameProfile(p, r.fields().get("profile_id"));
            Http.Part file = r.filePart();
            if (file == null) throw error(400, "a file part is needed");
            Upload u = save(p, file, "image");
            if (u.width == 0) throw error(400, "the avatar is not an image");
            return obj("id", u.id, "type", "image", "tmb_url", thumbUrl(u), "size", u.size, "mimetype", u.mime,
                    "width", u.width, "height", u.height, "url", url(u));
        });
        x.add("POST", "/documents/?", r -> {
            Backend.Profile p = uploader(r);
            JsonObject j = r.json();
            sameProfile(p, Http.str(j, "profile_id"));
            long size = j.has("file_size") ? j.get("file_size").getAsLong() : -1;
            String name = Http.str(j, "origin_name");
            if (size < 0 || name == null) throw error(400, "file_size and origin_name are needed");
            String id = UUID.randomUUID().toString().replace("-", "");
            String mime = Http.str(j, "file_mimetype");
            String type = Http.str(j, "file_type");
            Upload u = new Upload(id, p.id, clean(name), mime == null ? "application/octet-stream" : mime,
                    type == null ? "document" : type, size, new File(new File(dir, id), "file"));
            u.file.getParentFile().mkdirs();
            u.file.createNewFile();
            synchronized (uploads) {
                uploads.put(id, u);
            }
            return chunkJson(u);
        });
        x.add("HEAD", "/documents/([^/]+)/?", r -> {
            Upload u = pending(r);
            return new Http.Resp(200, null, null).header("Upload-Offset", String.valueOf(u.offset))
                    .header("Upload-Length", String.valueOf(u.size));
        });
        x.add("PATCH", "/documents/([^/]+)/?", r -> {
            Upload u = pending(r);
            String at = r.header("Upload-Offset");
            synchronized (u) {
                if (at != null && Long.parseLong(at.trim()) != u.offset) {
                    throw new Http.HttpError(409, "the upload is at offset " + u.offset);
                }
                byte[] data = r.contentType().startsWith("multipart/") ? r.filePart() == null ? new byte[0] : r.filePart().data : r.body;
                if (u.offset + data.length > u.size) throw error(400, "the chunk goes past file_size");
                try (RandomAccessFile f = new RandomAccessFile(u.file, "rw")) {
                    f.seek(u.offset);
                    f.write(data);
                }
                u.offset += data.length;
            }
            return chunkJson(u);
        });
        x.add("POST", "/documents/([^/]+)/?", r -> {
            Upload u = pending(r);
            synchronized (u) {
                if (u.offset != u.size) throw error(409, "the upload is at offset " + u.offset + " of " + u.size);
                u.done = true;
                describe(u, Files.readAllBytes(u.file.toPath()));
            }
            return uploadedJson(u);
        });
        x.add("GET", "/media/([^/]+)/[^/]*", r -> download(r, false));
        x.add("HEAD", "/media/([^/]+)/[^/]*", r -> download(r, false));
        x.add("GET", "/thumbs/([^/]+)\\.png", r -> download(r, true));
        x.add("GET", "/pictures/(\\d+)(?:\\.png)?", r -> {
            Catalog.Picture p = Catalog.PICTURES.get(Integer.parseInt(r.group(1)));
            if (p == null) throw error(404, "no such picture");
            return new Http.Resp(200, Catalog.png("picture-" + p.id, 256), "image/png");
        });
        x.add("GET", "/badges/([a-z_]+)\\.png", r -> {
            if (Catalog.achievement(r.group(1)) == null) throw error(404, "no such badge");
            return new Http.Resp(200, Catalog.png("badge-" + r.group(1), 128), "image/png");
        });
    }

    private Upload pending(Http.Req r) {
        Backend.Profile p = uploader(r);
        Upload u;
        synchronized (uploads) {
            u = uploads.get(r.group(1));
        }
        if (u == null || !u.profileId.equals(p.id)) throw error(404, "no such upload");
        if (u.done) throw error(409, "the upload is finished");
        return u;
    }

    private Upload save(Backend.Profile p, Http.Part part, String type) throws IOException {
        String id = UUID.randomUUID().toString().replace("-", "");
        String name = clean(part.filename == null ? "file" : part.filename);
        String mime = part.contentType != null && !part.contentType.startsWith("application/octet-stream")
                ? part.contentType.split(";")[0].trim() : URLConnection.guessContentTypeFromName(name);
        Upload u = new Upload(id, p.id, name, mime == null ? "application/octet-stream" : mime, type, part.data.length,
                new File(new File(dir, id), "file"));
        u.file.getParentFile().mkdirs();
        Files.write(u.file.toPath(), part.data);
        u.offset = u.size;
        u.done = true;
        describe(u, part.data);
        synchronized (uploads) {
            uploads.put(id, u);
        }
        Log.info("upload: " + id + " " + name + " " + u.size + " bytes by profile " + p.id);
        return u;
    }

    /** An image gets its size and a thumbnail (at most 320 px). */
    private void describe(Upload u, byte[] data) throws IOException {
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(data));
        } catch (Exception e) {
            img = null;
        }
        if (img == null) return;
        u.width = img.getWidth();
        u.height = img.getHeight();
        double k = Math.min(1.0, 320.0 / Math.max(u.width, u.height));
        u.thumbWidth = Math.max(1, (int) (u.width * k));
        u.thumbHeight = Math.max(1, (int) (u.height * k));
        BufferedImage t = new BufferedImage(u.thumbWidth, u.thumbHeight, BufferedImage.TYPE_INT_ARGB);
        t.getGraphics().drawImage(img.getScaledInstance(u.thumbWidth, u.thumbHeight, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(t, "png", out);
        u.thumb = new File(u.file.getParentFile(), "thumb.png");
        Files.write(u.thumb.toPath(), out.toByteArray());
    }

    private static String clean(String name) {
        String n = new File(name.replace('\\', '/')).getName().replaceAll("[\\x00-\\x1f/]", "_");
        return n.isEmpty() ? "file" : n;
    }

    private String url(Upload u) {
        return cfg.mediaBase + "media/" + u.id + "/" + URLEncoder.encode(u.name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private String thumbUrl(Upload u) {
        return u.thumb == null ? null : cfg.mediaBase + "thumbs/" + u.id + ".png";
    }

    private JsonObject chunkJson(Upload u) {
        return obj("_id", u.id, "upload_offset", u.offset, "mimetype", u.mime, "size", u.size);
    }

    private JsonObject uploadedJson(Upload u) {
        JsonArray thumbs = new JsonArray();
        if (u.thumb != null) thumbs.add(obj("url", thumbUrl(u), "height", u.thumbHeight, "width", u.thumbWidth));
        return obj("_id", u.id, "size", u.size, "name", u.name, "mimetype", u.mime, "url", url(u), "thumbnails", thumbs,
                "media_data", obj("height", u.height, "width", u.width, "duration", 0, "artist", null, "album", null));
    }

    /** The file (or its thumbnail); "Range: bytes=a-[b]" answers 206 with that part. */
    private Http.Resp download(Http.Req r, boolean thumb) throws IOException {
        Upload u;
        synchronized (uploads) {
            u = uploads.get(r.group(1));
        }
        if (u == null || !u.done || (thumb && u.thumb == null)) throw error(404, "no such file");
        byte[] all = Files.readAllBytes((thumb ? u.thumb : u.file).toPath());
        String mime = thumb ? "image/png" : u.mime;
        String range = r.header("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches()) {
            long from = Long.parseLong(m.group(1));
            long to = m.group(2).isEmpty() ? all.length - 1 : Math.min(all.length - 1, Long.parseLong(m.group(2)));
            if (from >= all.length || from > to) {
                return new Http.Resp(416, new byte[0], mime).header("Content-Range", "bytes */" + all.length);
            }
            byte[] part = java.util.Arrays.copyOfRange(all, (int) from, (int) to + 1);
            return new Http.Resp(206, part, mime).header("Content-Range", "bytes " + from + "-" + to + "/" + all.length)
                    .header("Accept-Ranges", "bytes");
        }
        return new Http.Resp(200, all, mime).header("Accept-Ranges", "bytes");
    }
}
