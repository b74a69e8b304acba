// Stands in for the product's API servers: the nearby stores and the listings on the sale/rent map.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** store-list and app-map-source, from map.json. */
final class MapRoutes {

    private MapRoutes() {
    }

    static void register() {
        // the stores of a city (or county), by keyword, nearest to latitude/longitude first, paged
        StubServer.route("store-list", req -> {
            String lat = req.param("latitude").trim();
            String lng = req.param("longitude").trim();
            if (!lat.isEmpty() && !lng.isEmpty() && !(valid(lat, 90) && valid(lng, 180))) {
                return Response.json(Data.obj("status_code", "1002", "message", "经纬度参数有误"));
            }
            JsonArray stores = new JsonArray();
            String area = req.param("district_id");
            for (JsonElement e : Data.search(Data.list("map", "stores"), req.param("keywords"), "name", "info.address")) {
                String city = Data.str(e.getAsJsonObject(), "city_id");
                if (area.isEmpty() || area.equals(city) || area.equals(Data.str(e.getAsJsonObject(), "district_id"))) {
                    stores.add(e);
                }
            }
            if (!lat.isEmpty() && !lng.isEmpty()) {
                double la = Double.parseDouble(lat), ln = Double.parseDouble(lng);
                List<JsonElement> sorted = new ArrayList<>();
                stores.forEach(sorted::add);
                sorted.sort(Comparator.comparingDouble(s -> distance(la, ln,
                        Double.parseDouble(Data.str(s.getAsJsonObject(), "info.position.latitude")),
                        Double.parseDouble(Data.str(s.getAsJsonObject(), "info.position.longitude")))));
                stores = new JsonArray();
                sorted.forEach(stores::add);
            }
            JsonObject list = Data.obj("total", stores.size(), "data", Data.page(stores, req));
            return Response.json(Data.obj("status_code", "1000", "message", "成功", "result", Data.obj("list", list)));
        });
        // communities of a city with the number of its listings of the category that pass the filters
        StubServer.route("app-map-source", req -> {
            if (req.param("city").isEmpty()) {
                return Response.json(Data.obj("code", "10001", "msg", "请选择城市"));
            }
            JsonArray communities = Data.filter(Data.list("map", "communities"), "city", req.param("city"));
            communities = Data.search(Data.filter(communities, "district_id", req.param("region")), req.param("keyword"), "title");
            String area = req.param("area");
            if (!req.param("area1").isEmpty() || !req.param("area2").isEmpty()) {
                area = req.param("area1") + "-" + req.param("area2");
            }
            JsonArray list = new JsonArray();
            int total = 0;
            for (JsonElement e : communities) {
                JsonObject c = e.getAsJsonObject();
                JsonArray sources = Data.filter(Data.list("map", "sources"), "community_id", Data.str(c, "id"));
                sources = Data.filter(sources, "category", req.param("category"));
                sources = Data.range(Data.range(sources, "price", req.param("price")), "area", area);
                sources = Data.filter(Data.filter(sources, "room", req.param("room")), "type", req.param("type"));
                sources = Data.filter(Data.filter(sources, "face", req.param("face")), "decoration", req.param("decoration"));
                sources = Data.range(sources, "year", req.param("year"));
                if (sources.size() > 0) {
                    JsonObject item = Data.pick(c, "id", "title", "map_lat", "map_lng");
                    item.addProperty("count", String.valueOf(sources.size()));
                    item.addProperty("type", req.param("category"));
                    list.add(item);
                    total += sources.size();
                }
            }
            return Response.json(Data.obj("code", "10000", "msg", "成功",
                    "result", Data.obj("count", String.valueOf(total), "list", list)));
        });
    }

    private static boolean valid(String degrees, double limit) {
        try {
            return Math.abs(Double.parseDouble(degrees)) <= limit;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
