// Part of the game-server stand-in: sign-in, the user, the app's configuration and the city list.
package com.gameserver;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class CoreRoutes {
    /** The city list and its check value; a request that sends this value gets no list back. */
    static final String CITY_CHECK = "city-1";
    static final List<Map<String, Object>> CITY = Arrays.asList(
            GameServer.json("id", "1", "pd", "0", "nm", "中国"),
            GameServer.json("id", "2", "pd", "1", "nm", "广东省"),
            GameServer.json("id", "3", "pd", "2", "nm", "深圳市"),
            GameServer.json("id", "4", "pd", "3", "nm", "南山区"));

    static void register(GameServer server) {
        // A phone number signs in its own user (a numeric id, 100 coins and user type 1 on its first login).
        server.route("user/login", call -> {
            String phone = call.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new GameServer.Failure(1, "手机号错误");
            }
            String id;
            synchronized (server.users) {
                id = server.users.values().stream().filter(user -> phone.equals(user.get("phone")))
                        .map(user -> (String) user.get("id")).findFirst().orElse(String.valueOf(1000 + server.users.size()));
                server.users.putIfAbsent(id, GameServer.json("id", id, "phone", phone, "name", "用户" + phone.substring(7),
                        "header", "", "coin", 100, "ftc", 0, "catched", 0, "ut", 1));
            }
            String token = UUID.randomUUID().toString();
            server.tokens.put(token, id);
            return GameServer.json("tokenType", "Bearer", "accessToken", token);
        });
        server.route("user/info", GameServer.Call::user);
        server.route("user/logout", call -> {
            server.tokens.values().remove(call.user().get("id"));
            return null;
        });
        server.route("app/config", call -> GameServer.json("pa", 20));
        server.route("app/city", call -> CITY_CHECK.equals(call.param("ck"))
                ? GameServer.json("ck", CITY_CHECK) : GameServer.json("ck", CITY_CHECK, "list", CITY));
    }
}
