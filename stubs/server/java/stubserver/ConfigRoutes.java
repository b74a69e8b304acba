// Stands in for the product's API servers: the configuration, city and version endpoints the start needs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** shhCondition, app-index-setting, aCitys and AppManage/getVersion, from cities.json and configs.json. */
final class ConfigRoutes {

    private ConfigRoutes() {
    }

    static void register() {
        // main backend: the province's cities and every city by id
        StubServer.route("shhCondition", req -> {
            JsonArray hn = new JsonArray();
            JsonObject all = new JsonObject();
            for (JsonElement e : Data.list("cities", "cities")) {
                JsonObject c = e.getAsJsonObject();
                all.addProperty(Data.str(c, "id"), Data.str(c, "name"));
                if (c.get("hn").getAsBoolean()) {
                    hn.add(Data.pick(c, "id", "name"));
                }
            }
            return Response.json(Data.obj("code", "10000", "message", "成功", "data", Data.obj("hnCitys", hn, "allCitys", all)));
        });
        // main backend: the A-Z city list
        StubServer.route("aCitys", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : Data.list("cities", "cities")) {
                data.add(Data.pick(e.getAsJsonObject(), "id", "name", "fename", "map_lat", "map_lng"));
            }
            return Response.json(Data.obj("data", data));
        });
        // FX backend: its cities (by their FX ids) with counties, and the option lists of its filters
        StubServer.route("app-index-setting", req -> {
            JsonObject result = new JsonObject();
            JsonArray fxCitys = new JsonArray();
            JsonArray hnCitys = new JsonArray();
            JsonObject cityFx = new JsonObject();
            for (JsonElement e : Data.list("cities", "cities")) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("fx_id")) {
                    JsonObject fx = Data.pick(c, "name", "fename", "ename", "pid", "map_lat", "map_lng", "countys");
                    fx.add("id", c.get("fx_id"));
                    fxCitys.add(fx);
                    cityFx.add(Data.str(c, "id"), c.get("fx_id"));
                    if (c.get("hn").getAsBoolean()) {
                        hnCitys.add(Data.pick(fx, "id", "name", "fename", "ename", "pid", "countys"));
                    }
                }
            }
            result.add("fxCitys", fxCitys);
            result.add("cityFx", cityFx);
            for (Map.Entry<String, JsonElement> option : Data.file("configs").getAsJsonObject("fxOptions").entrySet()) {
                result.add(option.getKey(), option.getValue());
            }
            result.add("hnCitys", hnCitys);
            return Response.json(Data.obj("code", "10000", "msg", "成功", "result", result));
        });
        // update check: the latest version listed for the app id and type
        StubServer.route("AppManage/getVersion", req -> {
            JsonArray found = Data.filter(Data.filter(Data.list("configs", "versions"), "appid", req.param("appid")),
                    "type", req.param("type"));
            if (req.param("appid").isEmpty() || found.size() == 0) {
                return Response.json(Data.obj("code", "10001", "message", "没有该应用的版本信息"));
            }
            JsonObject latest = found.get(found.size() - 1).getAsJsonObject();
            return Response.json(Data.obj("code", "10000", "message", "成功",
                    "result", Data.pick(latest, "version", "content", "path")));
        });
    }
}
