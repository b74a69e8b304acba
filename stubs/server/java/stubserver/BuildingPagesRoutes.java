// Stands in for the product's API servers: a building's sub-pages, the policy documents and the price alerts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * buildingSummary, buildingDynamic, buildingLayout and buildingAlbum (by building id, from
 * building_pages.json), common/policy (policy.json), common/sms/price and
 * source/price-fluctuation (a code for the phone, then the alert kept for the building and type).
 */
final class BuildingPagesRoutes {

    private BuildingPagesRoutes() {
    }

    static void register() {
        // the project overview of the building
        StubServer.route("buildingSummary", req -> {
            JsonObject summary = Data.find(Data.list("building_pages", "summaries"), "id", req.param("id"));
            if (summary == null) {
                return Response.status(404, Data.obj("message", "楼盘不存在"));
            }
            return Response.json(Data.obj("data", summary));
        });
        // the building's news, newest first, a page at a time
        StubServer.route("buildingDynamic", req -> {
            JsonArray all = Data.filter(Data.list("building_pages", "dynamics"), "building_id", req.param("id"));
            return Response.json(Data.obj("data", Data.page(all, req), "meta", total(all)));
        });
        // the building's floor plans
        StubServer.route("buildingLayout", req -> {
            JsonArray all = Data.filter(Data.list("building_pages", "layouts"), "building_id", req.param("id"));
            return Response.json(Data.obj("data", all, "meta", total(all)));
        });
        // the building's pictures with their type (1 效果图, 2 交通图, 3 实景图, 4 配套图, 5 样板间, 6 其他)
        StubServer.route("buildingAlbum", req -> Response.json(Data.obj("data",
                Data.filter(Data.list("building_pages", "albums"), "building_id", req.param("id")))));
        // both documents; the app shows the one whose ids is its flag
        StubServer.route("common/policy", req -> Response.json(Data.obj("data", Data.list("policy", "documents"))));
        // a verification code for a price or opening alert, sent to the phone (the log)
        StubServer.route("common/sms/price", req -> {
            if (!req.param("phone").matches("1[3-9]\\d{9}")) {
                return Response.status(422, Data.obj("data", Data.obj("message", "手机号格式不正确")));
            }
            Data.issueCode(req.param("phone"));
            return Response.json(Data.obj("data", Data.obj("message", "验证码已发送")));
        });
        // keeps the alert (type 0 price change, 1 opening) for the phone once its code checks out
        StubServer.route("source/price-fluctuation", req -> {
            if (!Data.checkCode(req.param("phone"), req.param("captcha"))) {
                return Response.status(422, Data.obj("message", "验证码错误"));
            }
            if (Data.find(Data.list("building_pages", "summaries"), "id", req.param("id")) == null) {
                return Response.status(404, Data.obj("message", "楼盘不存在"));
            }
            JsonArray alerts = Data.filter(Data.filter(Data.list("building_pages", "alerts"), "phone", req.param("phone")),
                    "building_id", req.param("id"));
            JsonObject alert = Data.find(alerts, "type", req.param("type"));
            if (alert == null) {
                alert = Data.add(Data.list("building_pages", "alerts"), Data.obj("phone", req.param("phone"),
                        "building_id", req.param("id"), "type", req.param("type")));
            }
            return Response.status(201, Data.obj("message", "提交成功", "data", alert));
        });
    }

    private static JsonObject total(JsonArray all) {
        return Data.obj("pagination", Data.obj("total", String.valueOf(all.size())));
    }
}
