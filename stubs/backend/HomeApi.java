// Backend stand-in: home tab handlers (banners and notices, the user's entry states, the app version record).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

public class HomeApi {

    public static final String APK_FILE = "/files/policy.apk";
    public static final String BANNER_IMAGE_1 = "/files/banner1.png";
    public static final String BANNER_IMAGE_2 = "/files/banner2.png";
    public static final String BANNER_PAGE_1 = "/pages/banner-hz.html";
    public static final String BANNER_PAGE_2 = "/pages/banner-rz.html";

    public static void register(BackendServer s) {
        s.serve(BANNER_IMAGE_1, "image/png", png(new Color(0x1E, 0x88, 0xE5)));
        s.serve(BANNER_IMAGE_2, "image/png", png(new Color(0xFF, 0xAF, 0x00)));
        s.page(BANNER_PAGE_1, "保单售后回租",
                "<p>以您持有的保单办理售后回租，最高可达10000元，按天计费，到期回购保单。</p>");
        s.page(BANNER_PAGE_2, "保单融资租赁",
                "<p>车险保费分期租赁，最高可租赁20000元，按月付租。</p>");
        // Any bytes do: an empty zip archive.
        s.serve(APK_FILE, "application/vnd.android.package-archive",
                new byte[]{0x50, 0x4B, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});

        s.route("/api/index/getIndexInfo", HomeApi::indexInfo);
        s.route("/api/index/getIndexStatusInfo", HomeApi::indexStatusInfo);
        s.route("/api/app/version/getVersion", HomeApi::version);
    }

    static Object indexInfo(Req r) {
        BackendState st = r.state();
        JSONArray banners = new JSONArray();
        for (Banner b : st.banners()) {
            JSONObject o = new JSONObject(true);
            o.put("id", b.id);
            o.put("title", b.title);
            o.put("imgPath", r.url(b.imgPath));
            o.put("imgUrl", r.url(b.imgUrl));
            o.put("imgType", 1);
            o.put("imgDisplay", 1);
            o.put("isDel", 0);
            o.put("createTime", BackendState.dateTime(b.createTime));
            o.put("modifyTime", BackendState.dateTime(b.createTime));
            banners.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("marquisNewsList", new JSONArray(new ArrayList<Object>(st.notices())));
        data.put("bannerList", banners);
        return data;
    }

    static Object indexStatusInfo(Req r) throws Refusal {
        User u = r.user();
        JSONObject rz = new JSONObject(true);
        rz.put("rzStatus", r.state().rzStatus(u));
        JSONObject hz = new JSONObject(true);
        hz.put("hzStatus", r.state().hzStatus(u));
        JSONObject data = new JSONObject(true);
        data.put("rzIndexInfoRsp", rz);
        data.put("hzIndexInfoRsp", hz);
        return data;
    }

    static Object version(Req r) {
        JSONObject data = new JSONObject(true);
        data.put("version", r.state().version());
        data.put("url", r.url(r.state().apkPath()));
        return data;
    }

    /** A plain banner image in one colour. */
    private static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
