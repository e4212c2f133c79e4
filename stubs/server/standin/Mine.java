// Stand-in for the app's backend, which can't be had: the "mine" tab's medical record, QR code and update record.
package standin;

import static standin.Forum.post;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/** The user's medical record (prescription uses, gene orders), the personal QR code and the app's update record. */
final class Mine {

    private Mine() {
    }

    static void register() {
        post("/api/0.1/getMyEMR", (r, u) -> {
            // prescriptions grouped by name, each with its uses; no visits are recorded here
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Store.PrescriptionUse p : u.prescriptionUses) {
                Map<String, Object> g = groups.computeIfAbsent(p.prescription, n -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("alphabet", n.substring(0, 1).toUpperCase());
                    m.put("name", n);
                    m.put("list", new ArrayList<Map<String, Object>>());
                    return m;
                });
                Map<String, Object> use = new LinkedHashMap<>();
                use.put("pid", p.id);
                use.put("alphabet", g.get("alphabet"));
                use.put("beginTime", p.beginTime);
                use.put("recipeImage", p.recipeImage);
                use.put("overallResponse", new LinkedHashMap<>()); // no response assessed here
                use.put("sideEffectLevel", sideEffects(p));
                ((List<Map<String, Object>>) g.get("list")).add(use);
            }
            Map<String, Object> m = Server.ok();
            m.put("prescriptionUseList", new ArrayList<>(groups.values()));
            m.put("followUpUseList", List.of());
            return m;
        });
        post("/api/0.1/getPrescriptionUseDetail", (r, u) -> {
            Store.PrescriptionUse p = null;
            for (Store.PrescriptionUse q : u.prescriptionUses) {
                if (q.id.equals(Server.str(r.body, "pid"))) {
                    p = q;
                }
            }
            if (p == null) {
                return Server.fail(0, "no such prescription use");
            }
            Map<String, Object> m = Server.ok();
            m.put("beginTime", p.beginTime);
            m.put("nextTime", p.nextTime);
            m.put("lastRemark", p.lastRemark);
            m.put("list", p.drugs);
            m.put("sideEffectLevel", sideEffects(p));
            return m;
        });
        post("/api/0.1/getGeneOrderList", (r, u) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.GeneOrder o : Store.geneOrders.values()) {
                if (o.user == u) {
                    list.add(Map.of("name", Server.str(o.test, "name"), "time", o.time));
                }
            }
            Map<String, Object> m = Server.ok();
            m.put("list", list);
            return m;
        });
        post("/api/0.1/createQrCode", (r, u) -> {
            Map<String, Object> m = Server.ok();
            m.put("url", Files.keep(qrCode("https://api.service.example/api/0.1/getUserInfo/" + u.id), "qr.png"));
            return m;
        });
        // XUpdate asks with the installed versionCode; the parser compares it with the record's
        Server.get("/api/4.0/androidUpdate2", r -> Store.update);
    }

    /** The text as a black-on-white QR code, in PNG. */
    private static byte[] qrCode(String text) {
        try {
            BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    image.setRGB(x, y, bits.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Map<String, Object>> sideEffects(Store.PrescriptionUse p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : p.sideEffects.entrySet()) {
            list.add(Map.of("name", e.getKey(), "level", e.getValue()));
        }
        return list;
    }
}
