// Stand-in for the app's backend, which can't be had: the stored uploaded files and the file-upload host.
package standin;

import java.net.URLConnection;
import java.util.Map;

/**
 * Keeps uploaded files and serves each back by GET at the URL keep handed out. Also the file
 * upload of api.leancloud.cn (IPostImgRetrofit): the raw body is the file, the last path segment
 * its name, and the reply's url is where it is served.
 */
final class Files {

    /** Where the kept files are served. */
    static final String URL = "https://api.service.example/files/";

    private Files() {
    }

    static void register() {
        Server.get("/files/*", r -> {
            byte[] file = Store.files.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            return file == null ? Server.fail(0, "no such file") : file;
        });
        // Checks no X-LC-Id or X-LC-Key header and answers only url; LeanCloud requires those
        // headers and also answers objectId.
        Server.post("/1.1/files/*", r -> r.raw.length == 0
                ? Server.fail(0, "no file") : Map.of("url", keep(r.raw, r.path.substring(r.path.lastIndexOf('/') + 1))));
    }

    /** Keeps the bytes of a file with this name and returns the URL that serves them. */
    static String keep(byte[] bytes, String name) {
        String stored = Store.randomHex(8) + "-" + name;
        Store.files.put(stored, bytes);
        return URL + stored;
    }

    /** The media type to serve a kept file with. */
    static String type(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type == null ? "application/octet-stream" : type;
    }
}
