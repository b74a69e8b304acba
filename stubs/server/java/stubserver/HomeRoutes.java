// Stands in for the product's API servers: the home page, headlines, keyword search and the second-hand and rent home pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * index, newsIndex, news and search of the main backend (home.json, the new houses of newhouse.json,
 * the questions of ask.json);
 * app-index-source-recommend, app-index-search, app-sale-index and app-lease-index of the FX
 * backend, from its listings (sources.json, category 1 sale, 2 rent; district_id is the FX city)
 * and their communities (communities.json).
 */
final class HomeRoutes {
    private static final int HOME_ROWS = 5;
    private static final int GUESS_ROWS = 10;

    private HomeRoutes() {
    }

    static void register() {
        // the home page of a city: ads, module grid, recommendation strip, headlines and new houses
        StubServer.route("index", req -> {
            String city = req.param("city");
            JsonArray ads = new JsonArray();
            for (JsonElement e : Data.filter(Data.list("home", "ads"), "city", city)) {
                ads.add(Data.pick(e.getAsJsonObject(), "pic", "url"));
            }
            JsonArray news = new JsonArray();
            for (JsonElement e : first(newest(Data.filter(Data.list("home", "news"), "city", city)), HOME_ROWS)) {
                news.add(Data.pick(e.getAsJsonObject(), "title", "detail_link"));
            }
            JsonArray buildings = new JsonArray();
            for (JsonElement e : Data.filter(NewHouseRoutes.buildings(), "city", city)) {
                buildings.add(Data.pick(e.getAsJsonObject(), "id", "title", "icon", "address", "city_text", "county_text",
                        "price_avg", "sale_status", "feature"));
            }
            return Response.json(Data.obj("ads", Data.obj("data", ads), "modules", Data.obj("data", Data.list("home", "modules")),
                    "recomm", Data.obj("data", Data.list("home", "recomm")), "news", Data.obj("data", news),
                    "building", Data.obj("data", buildings)));
        });
        // headlines of a city: the menu of news types and the banner
        StubServer.route("newsIndex", req -> {
            JsonArray slides = new JsonArray();
            for (JsonElement e : newest(Data.filter(Data.filter(Data.list("home", "news"), "city", req.param("city")), "slide", "true"))) {
                slides.add(Data.pick(e.getAsJsonObject(), "pic", "detail_link"));
            }
            return Response.json(Data.obj("newsMenu", Data.obj("data", Data.list("home", "newsMenu")),
                    "newsSlide", Data.obj("data", slides)));
        });
        // news of a city and type, newest first, page by page of length
        StubServer.route("news", req -> {
            List<JsonElement> found = newest(Data.filter(Data.filter(Data.list("home", "news"), "city", req.param("city")),
                    "type", req.param("type")));
            int length = req.intParam("length", 20);
            int page = Math.max(1, req.intParam("page", 1));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * length; i < Math.min(found.size(), page * length); i++) {
                rows.add(Data.pick(found.get(i).getAsJsonObject(), "title", "pic", "source", "createdAt", "newsAbstract", "detail_link"));
            }
            return Response.json(Data.obj("data", rows));
        });
        // keyword over the city's new houses (type 1), news (4) and questions (5); range bd, news or
        // qna keeps one kind, "" all; the listings (ssh, rent) are the FX backend's
        StubServer.route("search", req -> {
            String range = req.param("range");
            String city = req.param("city");
            String keyword = req.param("keyword");
            JsonArray rows = new JsonArray();
            if (range.isEmpty() || "bd".equals(range)) {
                for (JsonElement e : Data.search(Data.filter(NewHouseRoutes.buildings(), "city", city), keyword, "title", "address")) {
                    JsonObject row = Data.pick(e.getAsJsonObject(), "id", "title", "map_lat", "map_lng");
                    row.addProperty("type", "1");
                    row.addProperty("detail_link", "");
                    rows.add(row);
                }
            }
            if (range.isEmpty() || "news".equals(range)) {
                for (JsonElement e : Data.search(Data.filter(Data.list("home", "news"), "city", city), keyword, "title")) {
                    JsonObject row = Data.pick(e.getAsJsonObject(), "id", "title", "detail_link");
                    row.addProperty("type", "4");
                    rows.add(row);
                }
            }
            if (range.isEmpty() || "qna".equals(range)) {
                for (JsonElement e : Data.search(Data.list("ask", "questions"), keyword, "title")) {
                    // a question about a building belongs to the building's city, any other to every city
                    JsonObject building = Data.find(NewHouseRoutes.buildings(), "id", Data.str(e.getAsJsonObject(), "building_id"));
                    if (building != null && !city.isEmpty() && !city.equals(Data.str(building, "city"))) {
                        continue;
                    }
                    JsonObject row = Data.pick(e.getAsJsonObject(), "id", "title");
                    row.addProperty("type", "5");
                    row.addProperty("detail_link", "");
                    rows.add(row);
                }
            }
            return Response.json(Data.obj("data", rows));
        });
        // FX home rows of a city: the most viewed sale and rent listings
        StubServer.route("app-index-source-recommend", req -> {
            JsonArray sale = new JsonArray();
            JsonArray lease = new JsonArray();
            for (JsonElement e : first(mostViewed(listings(req.param("city_id"), "1")), HOME_ROWS)) {
                sale.add(homeRow(e.getAsJsonObject()));
            }
            for (JsonElement e : first(mostViewed(listings(req.param("city_id"), "2")), HOME_ROWS)) {
                lease.add(homeRow(e.getAsJsonObject()));
            }
            return Response.json(Data.obj("code", "10000", "msg", "成功", "result", Data.obj("sale", sale, "lease", lease)));
        });
        // keyword over the city's sale (type 2) and rent (type 3) listings
        StubServer.route("app-index-search", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : Data.search(listings(req.param("city"), ""), req.param("keyword"), "title")) {
                JsonObject s = e.getAsJsonObject();
                rows.add(Data.obj("id", Data.str(s, "id"), "title", Data.str(s, "title"),
                        "type", "1".equals(Data.str(s, "category")) ? "2" : "3", "detail_link", ""));
            }
            return Response.json(Data.obj("code", "10000", "msg", "成功", "result", rows));
        });
        // the second-hand and rent home pages: the city's most viewed listings with their photos
        StubServer.route("app-sale-index", req -> guess(req.param("city_id"), "1"));
        StubServer.route("app-lease-index", req -> guess(req.param("city_id"), "2"));
    }

    private static JsonArray listings(String fxCity, String category) {
        return Data.filter(Data.filter(Data.list("sources", "sources"), "district_id", fxCity), "category", category);
    }

    private static JsonObject community(JsonObject source) {
        JsonObject c = Data.find(Data.list("communities", "communities"), "id", Data.str(source, "community_id"));
        return c == null ? new JsonObject() : c;
    }

    private static JsonObject homeRow(JsonObject s) {
        JsonObject row = Data.pick(s, "id", "title", "cover", "room", "hall", "arch_square", "total_price", "tax_date");
        row.addProperty("click_num", Data.str(s, "views"));
        row.addProperty("community_name", Data.str(community(s), "title"));
        row.addProperty("address", Data.str(community(s), "address"));
        return row;
    }

    private static Response guess(String fxCity, String category) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : first(mostViewed(listings(fxCity, category)), GUESS_ROWS)) {
            JsonObject s = e.getAsJsonObject();
            JsonObject row = Data.pick(s, "id", "title", "room", "hall", "arch_square", "total_price");
            JsonObject c = community(s);
            row.addProperty("community_name", Data.str(c, "title"));
            row.addProperty("district_name", Data.str(c, "district.name"));
            row.addProperty("business_name", Data.str(c, "business.name"));
            JsonArray photos = new JsonArray();
            for (JsonElement group : s.getAsJsonArray("photos")) {
                for (JsonElement p : group.getAsJsonObject().getAsJsonArray("photos")) {
                    photos.add(Data.pick(p.getAsJsonObject(), "url"));
                }
            }
            row.add("photos", photos);
            rows.add(row);
        }
        return Response.json(Data.obj("code", "10000", "msg", "成功", "result", rows));
    }

    private static List<JsonElement> newest(JsonArray items) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort((a, b) -> Data.str(b.getAsJsonObject(), "createdAt").compareTo(Data.str(a.getAsJsonObject(), "createdAt")));
        return list;
    }

    private static List<JsonElement> mostViewed(JsonArray items) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort((a, b) -> Long.compare(number(b, "views"), number(a, "views")));
        return list;
    }

    private static long number(JsonElement item, String field) {
        String v = Data.str(item.getAsJsonObject(), field);
        return v.isEmpty() ? 0 : Long.parseLong(v);
    }

    private static List<JsonElement> first(List<JsonElement> items, int n) {
        return items.subList(0, Math.min(n, items.size()));
    }
}
