// Stands in for the product's API servers: the FX backend's sale and rent listings, viewing bookings and records, communities, agents and the listing map.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * source, source/app-detail, app-source-trace, send-verify, check-verify, source-appointment,
 * app-community-list, app-community-detail, agent, app-agent-detail and source-map, from
 * sources.json, communities.json and agents.json.
 */
final class EsRoutes {
    private static final String[] ROOM_NAMES = {"一室", "二室", "三室"};

    private EsRoutes() {
    }

    static void register() {
        // sale (category 1) or rent (category 2) list: filtered, sorted by order, paged by page/page_size
        StubServer.route("source", req -> {
            JsonArray found = sorted(listings(req), req.param("order"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : Data.page(found, req)) {
                rows.add(row(e.getAsJsonObject()));
            }
            return Response.json(Data.obj("sources", Data.obj("data", rows, "meta",
                    Data.obj("pagination", Data.obj("total", String.valueOf(found.size()), "current_page", req.param("page"))))));
        });
        // one listing with its community, agents, photos and the listings of the same area
        StubServer.route("source/app-detail", req -> {
            JsonObject s = Data.find(Data.filter(Data.list("sources", "sources"), "category", req.param("category")), "id", req.param("id"));
            if (s == null) {
                return Response.status(404, Data.obj("message", "房源不存在"));
            }
            return Response.json(detail(s));
        });
        // viewing records of a listing: the agents' records and the bookings made for it
        StubServer.route("app-source-trace", req -> {
            JsonObject s = Data.find(Data.list("sources", "sources"), "id", req.param("id"));
            if (s == null) {
                return Response.json(Data.obj("code", "10001", "msg", "房源不存在"));
            }
            JsonArray list = new JsonArray();
            int all = 0;
            int week = 0;
            for (JsonElement e : Data.filter(Data.list("sources", "traces"), "source_id", Data.str(s, "id"))) {
                list.add(trace(Data.str(e.getAsJsonObject(), "agent_id"), Data.str(e.getAsJsonObject(), "dk_count"), Data.str(e.getAsJsonObject(), "finished_at")));
            }
            for (JsonElement e : Data.filter(Data.list("sources", "appointments"), "source_id", Data.str(s, "id"))) {
                // A booking names no agent, so each one counts as a single viewing by the first
                // agent listed on the source.
                list.add(trace(s.getAsJsonArray("agents").get(0).getAsString(), "1", Data.str(e.getAsJsonObject(), "appointment_at")));
            }
            for (JsonElement e : list) {
                int n = Integer.parseInt(Data.str(e.getAsJsonObject(), "dk_count"));
                all += n;
                week += withinLastWeek(Data.str(e.getAsJsonObject(), "finished_at")) ? n : 0;
            }
            return Response.json(Data.obj("code", "10000", "msg", "成功", "result",
                    Data.obj("dkCount", String.valueOf(all), "dkCount7", String.valueOf(week), "dkList", list)));
        });
        // booking a viewing: a code by SMS, its check, then the booking, kept for the records above
        StubServer.route("send-verify", req -> {
            if (!req.param("mobile").matches("1\\d{10}")) {
                return Response.json(Data.obj("status_code", "1001", "message", "手机号码格式不正确"));
            }
            Data.issueCode(req.param("mobile"));
            return Response.json(Data.obj("status_code", "1000", "message", "发送成功"));
        });
        StubServer.route("check-verify", req -> Response.json(Data.checkCode(req.param("mobile"), req.param("verify_code"))
                ? Data.obj("status_code", "1000", "message", "验证成功")
                : Data.obj("status_code", "1002", "message", "验证码错误")));
        StubServer.route("source-appointment", req -> {
            if (Data.find(Data.list("sources", "sources"), "id", req.param("source_id")) == null) {
                return Response.json(Data.obj("status_code", "1003", "message", "房源不存在"));
            }
            if (req.param("name").trim().isEmpty() || req.param("mobile").trim().isEmpty() || req.param("appointment_at").isEmpty()) {
                return Response.json(Data.obj("status_code", "1001", "message", "请填写称呼、联系方式和看房时间"));
            }
            // The booking is stored through Data.add in the in-memory list, so app-source-trace
            // picks it up at once, and it is gone when the process stops.
            Data.add(Data.list("sources", "appointments"), Data.obj("source_id", req.param("source_id"), "name", req.param("name"),
                    "mobile", req.param("mobile"), "appointment_at", req.param("appointment_at"),
                    "appointment_content", req.param("appointment_content"), "type", req.param("type"), "web_trace_type", req.param("web_trace_type")));
            return Response.json(Data.obj("status_code", "1000", "message", "预约成功"));
        });
        // communities of a city by area, type, average price and age, paged by page/pagesize
        StubServer.route("app-community-list", req -> {
            JsonArray found = Data.list("communities", "communities");
            found = Data.filter(Data.filter(Data.filter(found, "district.id", req.param("city")), "business.id", req.param("region")), "type", req.param("type"));
            found = Data.range(Data.range(found, "current_price", req.param("price")), "age", req.param("year"));
            found = Data.search(found, req.param("keyword"), "title", "address", "business.name");
            JsonArray rows = new JsonArray();
            int size = req.intParam("pagesize", 10);
            int page = Math.max(1, req.intParam("page", 1));
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                rows.add(communityRow(found.get(i).getAsJsonObject()));
            }
            return Response.json(Data.obj("code", "10000", "msg", "成功", "result", Data.obj("total", String.valueOf(found.size()), "data", rows)));
        });
        StubServer.route("app-community-detail", req -> {
            JsonObject c = Data.find(Data.list("communities", "communities"), "id", req.param("id"));
            if (c == null) {
                return Response.json(Data.obj("code", "10001", "msg", "小区不存在"));
            }
            JsonObject d = Data.pick(c, "id", "title", "address", "pos_cox", "pos_coy", "community_type", "current_price", "floor_type",
                    "launch_time", "parking_num", "ridgepoleCount", "room_num", "service_company", "service_fee", "business", "district");
            JsonArray sale = Data.filter(Data.filter(Data.list("sources", "sources"), "community_id", Data.str(c, "id")), "category", "1");
            JsonArray lease = Data.filter(Data.filter(Data.list("sources", "sources"), "community_id", Data.str(c, "id")), "category", "2");
            d.addProperty("saleCount", String.valueOf(sale.size()));
            d.addProperty("leaseCount", String.valueOf(lease.size()));
            JsonArray recommend = new JsonArray();
            for (JsonElement e : sale) {
                recommend.add(recommendRow(e.getAsJsonObject()));
            }
            JsonArray around = new JsonArray();
            for (JsonElement e : Data.filter(Data.list("communities", "communities"), "business.id", Data.str(c, "business.id"))) {
                if (!Data.str(e.getAsJsonObject(), "id").equals(Data.str(c, "id"))) {
                    around.add(communityRow(e.getAsJsonObject()));
                }
            }
            JsonObject result = Data.obj("detail", d, "photosAndAlbum", c.get("photosAndAlbum"), "recommendS", recommend,
                    "communityAround", around, "roomCountS", roomCounts(sale), "roomCountL", roomCounts(lease));
            return Response.json(Data.obj("code", "10000", "msg", "成功", "result", result));
        });
        // agents by keyword, sorted by score or deals, paged by page/page_size
        StubServer.route("agent", req -> {
            JsonArray found = Data.search(Data.list("agents", "agents"), req.param("keywords"), "name", "org.name", "intro");
            if ("score".equals(req.param("order")) || "deal".equals(req.param("order"))) {
                found = sortedBy(found, "score".equals(req.param("order")) ? "star" : "bargain_count", true);
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : Data.page(found, req)) {
                JsonObject a = Data.pick(e.getAsJsonObject(), "id", "name", "avatar", "mobile", "star", "intro", "org", "trace_count", "bargain_count");
                a.addProperty("total_sale", String.valueOf(agentListings(Data.str(a, "id"), "1").size()));
                a.addProperty("total_lease", String.valueOf(agentListings(Data.str(a, "id"), "2").size()));
                rows.add(a);
            }
            return Response.json(Data.obj("agents", Data.obj("data", rows, "meta",
                    Data.obj("pagination", Data.obj("total", String.valueOf(found.size()))))));
        });
        StubServer.route("app-agent-detail", req -> {
            JsonObject a = Data.find(Data.list("agents", "agents"), "id", req.param("id"));
            if (a == null) {
                return Response.json(Data.obj("code", "10001", "msg", "经纪人不存在"));
            }
            JsonObject d = Data.pick(a, "name", "avatar", "star", "intro", "telephone", "scores_info");
            d.addProperty("storeName", Data.str(a, "org.name"));
            JsonArray sale = agentListings(Data.str(a, "id"), "1");
            JsonArray lease = agentListings(Data.str(a, "id"), "2");
            d.addProperty("sourceCount", String.valueOf(sale.size() + lease.size()));
            d.addProperty("traceCount", Data.str(a, "trace_count"));
            d.addProperty("bargainCount", Data.str(a, "bargain_count"));
            JsonArray s = new JsonArray();
            JsonArray l = new JsonArray();
            for (JsonElement e : sale) {
                s.add(recommendRow(e.getAsJsonObject()));
            }
            for (JsonElement e : lease) {
                l.add(recommendRow(e.getAsJsonObject()));
            }
            return Response.json(Data.obj("code", "10000", "msg", "成功", "result", Data.obj("detail", d, "recommendS", s, "recommendL", l)));
        });
        // the map: with find_source "" the city's areas, with "1" the communities in the shown rectangle, each with its listing count
        StubServer.route("source-map", req -> {
            JsonArray found = listings(req);
            JsonArray data = new JsonArray();
            if (req.param("find_source").isEmpty()) {
                for (JsonElement e : Data.filter(Data.list("communities", "businesses"), "city", req.param("district_id"))) {
                    JsonObject b = e.getAsJsonObject();
                    JsonArray in = Data.filter(found, "business_id", Data.str(b, "id"));
                    if (in.size() > 0) {
                        data.add(Data.obj("id", Data.str(b, "id"), "title", Data.str(b, "name"), "count", String.valueOf(in.size()),
                                "price", "", "map_lat", Data.str(b, "map_lat"), "map_lng", Data.str(b, "map_lng")));
                    }
                }
            } else {
                for (JsonElement e : Data.filter(Data.list("communities", "communities"), "district.id", req.param("district_id"))) {
                    JsonObject c = e.getAsJsonObject();
                    JsonArray in = Data.filter(found, "community_id", Data.str(c, "id"));
                    if (in.size() > 0 && inside(c, req.param("coord_left_top"), req.param("coord_right_bottom"))) {
                        data.add(Data.obj("id", Data.str(c, "id"), "title", Data.str(c, "title"), "count", String.valueOf(in.size()),
                                "price", Data.str(c, "current_price"), "map_lat", Data.str(c, "pos_cox"), "map_lng", Data.str(c, "pos_coy")));
                    }
                }
            }
            return Response.json(Data.obj("status_code", "1000", "message", "成功", "result", Data.obj("list", Data.obj("data", data))));
        });
    }

    /** The listings the list and map requests ask for: their category, city, area, community, keyword and conditions. */
    private static JsonArray listings(Request req) {
        JsonArray found = new JsonArray();
        for (JsonElement e : Data.filter(Data.list("sources", "sources"), "category", req.param("category"))) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("community_title", Data.str(community(Data.str(s, "community_id")), "title"));
            s.addProperty("business_name", Data.str(community(Data.str(s, "community_id")), "business.name"));
            found.add(s);
        }
        found = Data.filter(found, "district_id", req.param("district_id"));
        found = Data.filter(found, "business_id", req.param("business_id"));
        found = Data.filter(found, "community_id", req.param("community_id"));
        found = Data.filter(found, "floor_type", req.param("floor_type"));
        found = Data.filter(found, "direction", req.param("direction"));
        found = Data.filter(found, "decoration", req.param("decoration"));
        found = Data.range(found, "total_price", req.param("price"));
        // a typed area range comes as "50_90"
        found = Data.range(found, "arch_square", req.param("area").replace('_', '-'));
        if (!req.param("area1").isEmpty() || !req.param("area2").isEmpty()) { // the map's typed area
            found = Data.range(found, "arch_square", req.param("area1") + "-" + req.param("area2"));
        }
        found = Data.range(found, "age", req.param("year"));
        // the last room option (五室及以上) takes every larger one too
        found = "5".equals(req.param("room")) ? Data.range(found, "room", "5-") : Data.filter(found, "room", req.param("room"));
        return Data.search(found, req.param("keywords"), "title", "community_title", "business_name");
    }

    private static JsonArray sorted(JsonArray items, String order) {
        switch (order) {
            case "price_asc":
                return sortedBy(items, "total_price", false);
            case "price_desc":
                return sortedBy(items, "total_price", true);
            case "area_desc":
                return sortedBy(items, "arch_square", true);
            case "time_desc":
                List<JsonElement> list = new ArrayList<>();
                items.forEach(list::add);
                list.sort(Comparator.comparing((JsonElement e) -> Data.str(e.getAsJsonObject(), "created_at")).reversed());
                JsonArray out = new JsonArray();
                list.forEach(out::add);
                return out;
            default:
                return items;
        }
    }

    private static JsonArray sortedBy(JsonArray items, String field, boolean descending) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        Comparator<JsonElement> byValue = Comparator.comparingDouble(e -> Double.parseDouble(Data.str(e.getAsJsonObject(), field)));
        list.sort(descending ? byValue.reversed() : byValue);
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static JsonObject community(String id) {
        return Data.find(Data.list("communities", "communities"), "id", id);
    }

    private static JsonObject agent(String id) {
        return Data.find(Data.list("agents", "agents"), "id", id);
    }

    private static JsonArray agentListings(String agentId, String category) {
        return Data.filter(Data.filter(Data.list("sources", "sources"), "agents", agentId), "category", category);
    }

    /** A list row of a listing. */
    private static JsonObject row(JsonObject s) {
        JsonObject c = community(Data.str(s, "community_id"));
        JsonObject r = Data.pick(s, "id", "cover", "arch_square", "total_price", "tax_date", "views", "tag");
        r.add("agencyHouse", Data.pick(s, "room", "hall"));
        r.add("business", c.get("business"));
        r.add("community", Data.pick(c, "title", "address"));
        r.add("1".equals(Data.str(s, "category")) ? "sourceExtraSale" : "sourceExtraLease", Data.obj("source_title", Data.str(s, "title")));
        return r;
    }

    private static JsonObject detail(JsonObject s) {
        JsonObject c = community(Data.str(s, "community_id"));
        JsonObject source = Data.pick(s, "id", "cover", "arch_square", "total_price", "unit_price", "views", "pay_type", "community_id");
        source.addProperty("wx_url", "http://m.realty.example/source/" + Data.str(s, "id") + ".html");
        JsonObject house = Data.pick(s, "room", "hall", "floor_name", "total_floor", "decoration_level", "delivery_at");
        house.addProperty("direction", Data.str(s, "direction_name"));
        source.add("agencyHouse", house);
        source.add("community", Data.pick(c, "title", "address", "pos_cox", "pos_coy", "floor_type", "green_rate", "land_square",
                "launch_time", "parking_num", "plot_rate", "room_num", "service_fee"));
        JsonArray agents = new JsonArray();
        for (JsonElement id : s.getAsJsonArray("agents")) {
            JsonObject a = agent(id.getAsString());
            agents.add(Data.obj("title", Data.str(s, "title"), "agent", Data.pick(a, "id", "name", "avatar", "mobile", "org", "tel_foo")));
        }
        source.add("1".equals(Data.str(s, "category")) ? "syncSaleAll" : "syncLeaseAll", Data.obj("data", agents));
        JsonArray same = new JsonArray();
        for (JsonElement e : Data.filter(Data.filter(Data.list("sources", "sources"), "business_id", Data.str(s, "business_id")), "category", Data.str(s, "category"))) {
            JsonObject o = e.getAsJsonObject();
            if (!Data.str(o, "id").equals(Data.str(s, "id"))) {
                JsonObject r = Data.pick(o, "id", "title", "cover", "arch_square", "total_price", "views");
                r.add("agency_house", Data.pick(o, "room", "hall"));
                r.add("community", Data.pick(community(Data.str(o, "community_id")), "title", "address"));
                same.add(r);
            }
        }
        JsonObject extra = Data.obj("ridgepole_count", Data.str(c, "ridgepoleCount"), "photos", s.get("photos"), "same_business", same);
        return Data.obj("source", source, "source_extra", extra);
    }

    /** A listing as the community and agent pages recommend it. */
    private static JsonObject recommendRow(JsonObject s) {
        JsonObject c = community(Data.str(s, "community_id"));
        JsonObject r = Data.pick(s, "id", "title", "cover", "room", "hall", "arch_square", "total_price", "tax_date");
        r.addProperty("address", Data.str(c, "address"));
        r.addProperty("community_name", Data.str(c, "title"));
        r.addProperty("click_num", Data.str(s, "views"));
        r.addProperty("seen_num", String.valueOf(Data.filter(Data.list("sources", "traces"), "source_id", Data.str(s, "id")).size()));
        return r;
    }

    private static JsonObject communityRow(JsonObject c) {
        JsonObject r = Data.pick(c, "id", "title", "link", "community_type", "launch_time", "current_price");
        r.addProperty("business_name", Data.str(c, "business.name"));
        r.addProperty("district_name", Data.str(c, "district.name"));
        JsonArray in = Data.filter(Data.list("sources", "sources"), "community_id", Data.str(c, "id"));
        r.addProperty("saleCount", String.valueOf(Data.filter(in, "category", "1").size()));
        r.addProperty("leaseCount", String.valueOf(Data.filter(in, "category", "2").size()));
        return r;
    }

    private static JsonArray roomCounts(JsonArray listings) {
        JsonArray out = new JsonArray();
        for (int room = 1; room <= ROOM_NAMES.length; room++) {
            out.add(Data.obj("room", String.valueOf(room), "roomName", ROOM_NAMES[room - 1],
                    "count", String.valueOf(Data.filter(listings, "room", String.valueOf(room)).size())));
        }
        return out;
    }

    private static JsonObject trace(String agentId, String count, String at) {
        JsonObject a = agent(agentId);
        return Data.obj("agent_name", Data.str(a, "name"), "mid_mobile", Data.str(a, "mobile"), "dk_count", count, "finished_at", at);
    }

    /** Whether the time ("yyyy-MM-dd HH:mm") lies after the start of the day a week ago (a booked viewing may lie ahead). */
    private static boolean withinLastWeek(String at) {
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DATE, -7);
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(at).after(weekAgo.getTime());
        } catch (ParseException e) {
            return false;
        }
    }

    /** Whether the community lies in the rectangle given by its corners "lng,lat"; no corners, no limit. */
    private static boolean inside(JsonObject c, String leftTop, String rightBottom) {
        if (!leftTop.contains(",") || !rightBottom.contains(",")) {
            return true;
        }
        double lat = Double.parseDouble(Data.str(c, "pos_cox"));
        double lng = Double.parseDouble(Data.str(c, "pos_coy"));
        String[] lt = leftTop.split(",");
        String[] rb = rightBottom.split(",");
        return lng >= Double.parseDouble(lt[0]) && lng <= Double.parseDouble(rb[0])
                && lat <= Double.parseDouble(lt[1]) && lat >= Double.parseDouble(rb[1]);
    }
}
