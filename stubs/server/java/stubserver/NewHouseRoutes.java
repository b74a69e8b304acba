// Stands in for the product's API servers: the new-house home, lists, detail and map endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * bdindex, bdCondition, building, buildingAround, bdtag, bddetail and map/find-source, from
 * newhouse.json, with each building's rooms, floor plans and news from building_pages.json, its
 * questions from ask.json and a city's counties from cities.json.
 */
final class NewHouseRoutes {
    /** The fields of a building row in the lists. */
    private static final String[] ROW = {"id", "title", "icon", "address", "city_text", "county_text", "price_avg",
            "sale_status", "feature"};

    private NewHouseRoutes() {
    }

    static void register() {
        // the new-house home of a city: the recommended strip and the hot list
        StubServer.route("bdindex", req -> {
            JsonArray city = Data.filter(buildings(), "city", req.param("city"));
            return Response.json(Data.obj(
                    "buildingRecommend", Data.obj("data", rows(Data.filter(city, "recommend", "true"),
                            "id", "title", "icon", "city_text")),
                    "buildingHot", Data.obj("data", rows(Data.filter(city, "hot", "true"), ROW))));
        });
        // the filter options: the city's counties (the first, "", is 不限) and the fixed lists
        StubServer.route("bdCondition", req -> {
            JsonObject county = Data.obj("", "不限");
            JsonObject city = Data.find(Data.list("cities", "cities"), "id", req.param("city"));
            for (JsonElement e : city == null || !city.has("countys") ? new JsonArray() : city.getAsJsonArray("countys")) {
                county.add(Data.str(e.getAsJsonObject(), "id"), e.getAsJsonObject().get("name"));
            }
            JsonObject data = Data.obj("county", county);
            for (Map.Entry<String, JsonElement> option : Data.file("newhouse").getAsJsonObject("options").entrySet()) {
                data.add(option.getKey(), option.getValue());
            }
            return Response.json(Data.obj("data", data));
        });
        // a city's buildings with the filters, a page at a time, with the total
        StubServer.route("building", req -> paged(filtered(Data.filter(buildings(), "city", req.param("city")), req), req));
        // a city's hot-selling buildings, a page at a time
        StubServer.route("buildingAround", req -> paged(Data.filter(Data.filter(buildings(), "city", req.param("city")),
                "hot", "true"), req));
        // the buildings of a tag (its key or its text) in a city, a page at a time, with the tag's banner ads
        StubServer.route("bdtag", req -> {
            String tag = tagText(req.param("tag"));
            JsonArray ads = new JsonArray();
            for (JsonElement e : Data.filter(Data.list("newhouse", "ads"), "tag", tag)) {
                ads.add(Data.pick(e.getAsJsonObject(), "pic"));
            }
            JsonArray found = Data.filter(Data.filter(buildings(), "city", req.param("city")), "tags", tag);
            return Response.json(Data.obj("ads", Data.obj("data", ads),
                    "building", Data.obj("data", rows(Data.page(found, req), ROW))));
        });
        // a building's detail: gallery and info, questions, floor plans, news and the same county's other buildings
        StubServer.route("bddetail", req -> {
            JsonObject b = Data.find(buildings(), "id", req.param("id"));
            if (b == null) {
                return Response.status(404, Data.obj("message", "楼盘不存在"));
            }
            JsonArray layouts = Data.filter(Data.list("building_pages", "layouts"), "building_id", Data.str(b, "id"));
            JsonArray dynamics = Data.filter(Data.list("building_pages", "dynamics"), "building_id", Data.str(b, "id"));
            JsonArray same = new JsonArray();
            for (JsonElement e : Data.filter(Data.filter(buildings(), "city", Data.str(b, "city")), "county", Data.str(b, "county"))) {
                if (!e.equals(b)) {
                    same.add(e);
                }
            }
            JsonArray asks = AskRoutes.summaries(AskRoutes.sorted(Data.filter(Data.list("ask", "questions"),
                    "building_id", Data.str(b, "id")), "id"));
            return Response.json(Data.obj(
                    "buildingDetail", Data.obj("data", Data.pick(b, "title", "address", "icon", "details", "map_lat", "map_lng",
                            "price_avg", "start_time", "telephone", "share_link", "busi_bridge", "feature", "mini_share", "imgs")),
                    "askBuilding", Data.obj("data", asks),
                    "buildingLayout", Data.obj("data", layouts, "meta", total(layouts)),
                    "buildingDynamic", Data.obj("data", Data.page(dynamics, req), "meta", total(dynamics)),
                    "buildingSameArea", Data.obj("data", rows(same, "id", "title", "icon", "address", "city_text",
                            "county_text", "price_avg", "sale_status", "feature", "telephone"))));
        });
        // the map: inside the corners ("lng,lat" top left and bottom right), with the filters and
        // keyword; find_source 1 gives the buildings, 0 the counties with how many of them each holds
        StubServer.route("map/find-source", req -> {
            JsonArray found = Data.search(filtered(Data.filter(buildings(), "city", req.param("city")), req),
                    req.param("keyword"), "title");
            found = inside(found, req.param("coord_left_top"), req.param("coord_right_bottom"));
            if ("1".equals(req.param("find_source"))) {
                return Response.json(Data.obj("data", rows(found, "id", "title", "price_avg", "map_lat", "map_lng",
                        "address", "icon", "start_time", "tags")));
            }
            Map<String, JsonObject> counties = new LinkedHashMap<>();
            for (JsonElement e : found) {
                JsonObject b = e.getAsJsonObject();
                JsonObject c = counties.get(Data.str(b, "county"));
                if (c == null) {
                    JsonObject centre = centre(Data.filter(Data.filter(buildings(), "city", Data.str(b, "city")),
                            "county", Data.str(b, "county")));
                    c = Data.obj("id", Data.str(b, "county"), "name", Data.str(b, "county_text"), "count", "0",
                            "map_lat", Data.str(centre, "map_lat"), "map_lng", Data.str(centre, "map_lng"), "zoom_coord", centre);
                    counties.put(Data.str(b, "county"), c);
                }
                c.addProperty("count", String.valueOf(Integer.parseInt(Data.str(c, "count")) + 1));
            }
            JsonArray data = new JsonArray();
            counties.values().forEach(data::add);
            return Response.json(Data.obj("data", data));
        });
    }

    /** The buildings of newhouse.json, each with rooms: the room counts of its floor plans. */
    static JsonArray buildings() {
        JsonArray all = Data.list("newhouse", "buildings");
        for (JsonElement e : all) {
            JsonArray rooms = new JsonArray();
            for (JsonElement l : Data.filter(Data.list("building_pages", "layouts"), "building_id", Data.str(e.getAsJsonObject(), "id"))) {
                rooms.add(l.getAsJsonObject().get("room"));
            }
            e.getAsJsonObject().add("rooms", rooms);
        }
        return all;
    }

    /** The buildings that pass the request's county, price, room, tag, feature, startTime and saleStatus. */
    private static JsonArray filtered(JsonArray items, Request req) {
        JsonArray out = Data.range(Data.filter(items, "county", req.param("county")), "price_avg", req.param("price"));
        out = Data.filter(Data.filter(out, "rooms", req.param("room")), "tags", tagText(req.param("tag")));
        out = Data.filter(Data.filter(out, "tags", tagText(req.param("tags"))), "feature", req.param("feature"));
        out = Data.filter(out, "sale_status", req.param("saleStatus"));
        JsonArray opened = new JsonArray();
        for (JsonElement e : out) {
            if (Data.str(e.getAsJsonObject(), "start_time").startsWith(req.param("startTime"))) {
                opened.add(e);
            }
        }
        return opened;
    }

    /** A tag's text, where the app sends its key. */
    private static String tagText(String tag) {
        JsonObject tags = Data.file("newhouse").getAsJsonObject("options").getAsJsonObject("tag");
        return tags.has(tag) ? tags.get(tag).getAsString() : tag;
    }

    /** The buildings inside the corners, each "lng,lat"; no corners keep all. */
    private static JsonArray inside(JsonArray items, String leftTop, String rightBottom) {
        if (!leftTop.contains(",") || !rightBottom.contains(",")) {
            return items;
        }
        String[] a = leftTop.split(",");
        String[] b = rightBottom.split(",");
        double lng1 = Double.parseDouble(a[0].trim()), lat1 = Double.parseDouble(a[1].trim());
        double lng2 = Double.parseDouble(b[0].trim()), lat2 = Double.parseDouble(b[1].trim());
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            double lng = Double.parseDouble(Data.str(e.getAsJsonObject(), "map_lng"));
            double lat = Double.parseDouble(Data.str(e.getAsJsonObject(), "map_lat"));
            if (lng >= Math.min(lng1, lng2) && lng <= Math.max(lng1, lng2) && lat >= Math.min(lat1, lat2) && lat <= Math.max(lat1, lat2)) {
                out.add(e);
            }
        }
        return out;
    }

    /** The mean position of the buildings. */
    private static JsonObject centre(JsonArray items) {
        double lat = 0, lng = 0;
        for (JsonElement e : items) {
            lat += Double.parseDouble(Data.str(e.getAsJsonObject(), "map_lat"));
            lng += Double.parseDouble(Data.str(e.getAsJsonObject(), "map_lng"));
        }
        return Data.obj("map_lat", String.format(Locale.ROOT, "%.4f", lat / items.size()),
                "map_lng", String.format(Locale.ROOT, "%.4f", lng / items.size()));
    }

    private static JsonArray rows(JsonArray items, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            out.add(Data.pick(e.getAsJsonObject(), fields));
        }
        return out;
    }

    private static Response paged(JsonArray all, Request req) {
        return Response.json(Data.obj("data", rows(Data.page(all, req), ROW), "meta", total(all)));
    }

    private static JsonObject total(JsonArray all) {
        return Data.obj("pagination", Data.obj("total", String.valueOf(all.size())));
    }
}
