// Stands in for the product's API servers: the Q&A and viewing-tour booking endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * hotAskSummary, newAskSummary, askBuilding, ask, questionDetail, askAnswer, thumbsUpOrDown,
 * captchaInfo (with its image, captchaImage) and reservation, from ask.json. A failed check
 * answers status_code "422" and the message the screen shows.
 */
final class AskRoutes {
    /** 3x5 dot patterns of the digits 0-9, row by row from the top, 3 bits a row. */
    private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};
    private static final Map<String, String> CAPTCHAS = new HashMap<>();
    private static final Set<String> VOTES = new HashSet<>();
    private static final Random RANDOM = new Random();

    private AskRoutes() {
    }

    static void register() {
        // the most viewed questions first
        StubServer.route("hotAskSummary", req -> summary(req, "clicks"));
        // the last asked questions first
        StubServer.route("newAskSummary", req -> summary(req, "id"));
        // one building's questions, the last asked first
        StubServer.route("askBuilding", req -> Response.json(Data.obj("data",
                summaries(Data.page(sorted(Data.filter(questions(), "building_id", req.param("id")), "id"), req)))));
        StubServer.route("ask", req -> {
            String buildingId = req.param("buildingId");
            if (req.param("title").trim().isEmpty()) {
                return refused("问题不能为空");
            } else if (req.param("trueName").trim().isEmpty()) {
                return refused("姓名不能为空");
            } else if (!req.param("userTel").matches("1[3-9]\\d{9}")) {
                return refused("手机号码格式不正确");
            }
            JsonObject sameBuilding = Data.find(questions(), "building_id", buildingId);
            Data.add(questions(), Data.obj("title", req.param("title"), "uname", req.param("trueName"),
                    "userTel", req.param("userTel"), "building_id", buildingId,
                    "building_name", sameBuilding == null ? "" : Data.str(sameBuilding, "building_name"),
                    "sub_cate_text", "购房咨询", "clicks", "0", "replys", "0", "replys_content", "",
                    "created_at", now(), "ipadress", "未知"));
            return done("提问成功");
        });
        // a question (each look counts as a view), its answers and up to five questions on the same building or subject
        StubServer.route("questionDetail", req -> {
            JsonObject q = Data.find(questions(), "id", req.param("id"));
            if (q == null) {
                return Response.status(404, Data.obj("message", "问题不存在"));
            }
            q.addProperty("clicks", String.valueOf(Integer.parseInt(Data.str(q, "clicks")) + 1));
            JsonArray answers = new JsonArray();
            for (JsonElement a : Data.filter(Data.list("ask", "answers"), "ask_id", Data.str(q, "id"))) {
                answers.add(Data.pick(a.getAsJsonObject(), "id", "uname", "company", "tel", "pathUrl", "content",
                        "createdAt", "supports", "opposes"));
            }
            String field = Data.str(q, "building_id").isEmpty() ? "sub_cate_text" : "building_id";
            JsonArray related = new JsonArray();
            for (JsonElement e : Data.filter(questions(), field, Data.str(q, field))) {
                JsonObject r = e.getAsJsonObject();
                if (r != q && related.size() < 5) {
                    related.add(Data.obj("id", Data.str(r, "id"), "title", Data.str(r, "title"), "replys", Data.str(r, "replys"),
                            "currentName", Data.str(r, "building_name"), "subcateName", Data.str(r, "sub_cate_text")));
                }
            }
            return Response.json(Data.obj(
                    "askDetail", Data.obj("data", Data.obj("title", Data.str(q, "title"), "uname", Data.str(q, "uname"),
                            "createdAt", Data.str(q, "created_at"), "ipadress", Data.str(q, "ipadress"))),
                    "askHotAnswer", Data.obj("data", answers),
                    "askRelated", Data.obj("data", related)));
        });
        StubServer.route("askAnswer", req -> {
            JsonObject q = Data.find(questions(), "id", req.param("id"));
            if (q == null) {
                return Response.status(404, Data.obj("message", "问题不存在"));
            } else if (req.param("content").trim().isEmpty()) {
                return refused("回答内容不能为空");
            }
            Data.add(Data.list("ask", "answers"), Data.obj("ask_id", Data.str(q, "id"), "uname", "网友", "company", "",
                    "tel", "", "pathUrl", "", "content", req.param("content"), "createdAt", now(), "supports", "0", "opposes", "0"));
            q.addProperty("replys", String.valueOf(Integer.parseInt(Data.str(q, "replys")) + 1));
            q.addProperty("replys_content", req.param("content"));
            return done("回答成功");
        });
        // one vote per device (header client-id) and answer; up=1 is a thumbs-up, else a thumbs-down
        StubServer.route("thumbsUpOrDown", req -> {
            JsonObject a = Data.find(Data.list("ask", "answers"), "id", req.param("id"));
            if (a == null) {
                return Response.status(404, Data.obj("message", "回答不存在"));
            }
            synchronized (VOTES) {
                if (!VOTES.add(req.param("id") + "/" + req.headers.getOrDefault("client-id", ""))) {
                    return Response.status(403, Data.obj("message", "您已经表态过了"));
                }
            }
            String field = "1".equals(req.param("up")) ? "supports" : "opposes";
            a.addProperty(field, String.valueOf(Integer.parseInt(Data.str(a, field)) + 1));
            return done("表态成功");
        });
        // a new image captcha: its UUID and the address of its image; the log shows the code
        StubServer.route("captchaInfo", req -> {
            String uuid = UUID.randomUUID().toString();
            String code = String.format("%04d", RANDOM.nextInt(10000));
            synchronized (CAPTCHAS) {
                CAPTCHAS.put(uuid, code);
            }
            StubServer.log("captcha " + uuid + ": " + code);
            return Response.json(Data.obj("data", Data.obj("captcha_uuid", uuid,
                    "captcha_url", "http://" + req.host + "/captchaImage?uuid=" + uuid)));
        });
        StubServer.route("captchaImage", req -> {
            String code;
            synchronized (CAPTCHAS) {
                code = CAPTCHAS.getOrDefault(req.param("uuid"), "");
            }
            return Response.bytes("image/png", drawCode(code));
        });
        // a booking: a name, a mobile number and the code of the captcha with that UUID (used up once booked)
        StubServer.route("reservation", req -> {
            String expected;
            synchronized (CAPTCHAS) {
                expected = CAPTCHAS.get(req.param("UUID"));
            }
            if (req.param("username").trim().isEmpty()) {
                return refused("请填写您的称呼");
            } else if (!req.param("phone").matches("1[3-9]\\d{9}")) {
                return refused("请填写正确的手机号码");
            } else if (expected == null || !expected.equals(req.param("captcha").trim())) {
                return refused("图片验证码错误");
            }
            synchronized (CAPTCHAS) {
                CAPTCHAS.remove(req.param("UUID"));
            }
            // the app names the building-name parameter with a trailing space
            Data.add(Data.list("ask", "reservations"), Data.obj("username", req.param("username"), "phone", req.param("phone"),
                    "buildingId", req.param("buildingId"), "buildingName", req.param("buildingName "),
                    "platform", req.headers.getOrDefault("platform", ""), "created_at", now()));
            return done("报名成功，稍后会有工作人员与您联系");
        });
    }

    private static JsonArray questions() {
        return Data.list("ask", "questions");
    }

    private static Response summary(Request req, String field) {
        return Response.json(Data.obj("data", summaries(Data.page(sorted(questions(), field), req))));
    }

    /** The items in descending order of the numeric field. */
    static JsonArray sorted(JsonArray items, String field) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(Data.str(o, field))).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    static JsonArray summaries(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            out.add(Data.pick(e.getAsJsonObject(), "id", "title", "uname", "building_name", "sub_cate_text", "clicks",
                    "replys", "replys_content", "created_at"));
        }
        return out;
    }

    private static Response done(String message) {
        return Response.json(Data.obj("status_code", "201", "message", message));
    }

    private static Response refused(String message) {
        return Response.json(Data.obj("status_code", "422", "message", message));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The code in dark blocks on white, 200x70, with a stray line through it. */
    private static byte[] drawCode(String code) throws Exception {
        BufferedImage image = new BufferedImage(200, 70, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 70; y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int bits = DIGITS[code.charAt(i) - '0'];
            for (int cell = 0; cell < 15; cell++) {
                if ((bits >> (14 - cell) & 1) != 0) {
                    for (int x = 0; x < 10; x++) {
                        for (int y = 0; y < 10; y++) {
                            image.setRGB(20 + i * 45 + cell % 3 * 10 + x, 10 + cell / 3 * 10 + y, 0x23408E);
                        }
                    }
                }
            }
        }
        int y0 = 15 + RANDOM.nextInt(40);
        for (int x = 0; x < 200; x++) {
            image.setRGB(x, Math.min(69, Math.max(0, y0 + (x - 100) * (y0 < 35 ? 1 : -1) / 8)), 0xC0392F);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
