// Part of the game-server stand-in: the main screen's tabs, banners and rooms, and the user's lists
// (dolls, shipments, records, messages, addresses, vouchers, ranking) with their actions.
package com.gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * A list answers one page of 20 items; rooms carry their polling interval "span" in seconds. Each user's lists are kept by name: dolls (id, nm, img, dt, sd, co coins worth, aStat,
 * st 0 in the box, 1 shipped, 2 exchanged), grabs, packages, coins, messages, addresses, vouchers
 * and points; records (coins, points) are {de what was done, lo the amount, dt}.
 */
public class ListRoutes {
    static final int PAGE = 20;
    static final List<Map<String, Object>> TABS = Arrays.asList(
            GameServer.json("nm", "热门", "tp", 1, "db", 1, "lk", "hot"),
            GameServer.json("nm", "排行榜", "tp", 2),
            GameServer.json("nm", "空闲", "tp", 1, "db", 0, "lk", "free"));
    static final List<Map<String, Object>> REMITS = Arrays.asList(
            GameServer.json("id", "6", "pr", 6, "co", 60), GameServer.json("id", "30", "pr", 30, "co", 320));
    private static final Map<String, Map<String, List<Map<String, Object>>>> LISTS = new HashMap<>();

    /** The user's list of that name, made empty on first use. */
    public static synchronized List<Map<String, Object>> list(String userId, String name) {
        return LISTS.computeIfAbsent(userId, id -> new HashMap<>()).computeIfAbsent(name, n -> new ArrayList<>());
    }

    static void register(GameServer server) {
        LISTS.clear();
        server.route("app/tabs", call -> TABS);
        server.route("app/banners", call -> Arrays.asList(GameServer.json("realImage", "", "realLinkSrc", server.url() + "banner/1"),
                GameServer.json("realImage", "", "realLinkSrc", server.url() + "banner/2")));
        server.route("pay/remits", call -> page(call, REMITS));
        // position 1 ranks by all dolls caught (catched), 2 by this week's (weekCatched).
        server.route("rank/list", call -> {
            String caught = "2".equals(call.param("position")) ? "weekCatched" : "catched";
            return page(call, server.users.values().stream()
                    .sorted(Comparator.comparingInt(user -> -((Number) user.getOrDefault(caught, 0)).intValue()))
                    .map(user -> GameServer.json("id", user.get("id"), "na", user.get("name"), "hd", user.get("header"), "nu", user.getOrDefault(caught, 0)))
                    .collect(Collectors.toList()));
        });
        server.route("doll/caught", call -> page(call, own(call, "dolls")));
        server.route("doll/other", call -> {
            List<Map<String, Object>> dolls = list(call.param("uid"), "dolls");
            return GameServer.json("list", page(call, dolls), "caught", dolls.size());
        });
        server.route("doll/box", call -> page(call, inBox(call, null)));
        server.route("doll/exchanges", call -> page(call, inBox(call, ids(call))));
        String[][] owned = {{"doll/packages", "packages"}, {"doll/grabs", "grabs"}, {"coin/records", "coins"},
                {"user/messages", "messages"}, {"address/list", "addresses"}, {"voucher/list", "vouchers"}, {"point/records", "points"}};
        for (String[] route : owned) {
            server.route(route[0], call -> page(call, own(call, route[1])));
        }
        server.route("doll/exchange", call -> {
            List<Map<String, Object>> dolls = inBox(call, ids(call));
            int coin = 0;
            for (Map<String, Object> doll : dolls) {
                doll.put("st", 2);
                coin += ((Number) doll.get("co")).intValue();
            }
            Map<String, Object> user = call.user();
            user.put("coin", ((Number) user.get("coin")).intValue() + coin);
            own(call, "coins").add(0, GameServer.json("de", "娃娃兑换", "lo", "+" + coin, "dt", ""));
            return user;
        });
        server.route("doll/apply", call -> {
            List<Map<String, Object>> dolls = inBox(call, ids(call));
            Map<String, Object> address = find(own(call, "addresses"), call.param("aid"));
            if (dolls.isEmpty() || address == null) {
                throw new GameServer.Failure(1, "发货信息有误");
            }
            dolls.forEach(doll -> doll.put("st", 1));
            own(call, "packages").add(0, GameServer.json("nm", dolls.stream().map(doll -> (String) doll.get("nm"))
                    .collect(Collectors.joining("、")), "ad", address.get("ad"), "od", ""));
            return null;
        });
        server.route("doll/appeal", call -> {
            Map<String, Object> grab = find(own(call, "grabs"), call.param("id"));
            (grab != null ? grab : required(find(own(call, "dolls"), call.param("id")))).put("aStat", 1);
            return null;
        });
        server.route("address/add", call -> {
            own(call, "addresses").add(GameServer.json("id", UUID.randomUUID().toString(), "nm", call.param("nm"),
                    "ph", call.param("ph"), "ad", call.param("ad"), "df", own(call, "addresses").isEmpty() ? 1 : 0));
            return null;
        });
        server.route("address/edit", call -> {
            Map<String, Object> address = required(find(own(call, "addresses"), call.param("id")));
            address.put("nm", call.param("nm"));
            address.put("ph", call.param("ph"));
            address.put("ad", call.param("ad"));
            return null;
        });
        server.route("address/default", call -> {
            required(find(own(call, "addresses"), call.param("id")));
            own(call, "addresses").forEach(address -> address.put("df", call.param("id").equals(address.get("id")) ? 1 : 0));
            return null;
        });
        server.route("address/delete", call -> {
            own(call, "addresses").remove(required(find(own(call, "addresses"), call.param("id"))));
            return null;
        });
    }

    private static List<Map<String, Object>> own(GameServer.Call call, String name) throws GameServer.Failure {
        return list((String) call.user().get("id"), name);
    }

    /** The dolls still in the user's box, only those of ids unless null. */
    private static List<Map<String, Object>> inBox(GameServer.Call call, List<String> ids) throws GameServer.Failure {
        return own(call, "dolls").stream().filter(doll -> ((Number) doll.getOrDefault("st", 0)).intValue() == 0
                && (ids == null || ids.contains(doll.get("id")))).collect(Collectors.toList());
    }

    private static List<String> ids(GameServer.Call call) {
        List<?> ids = (List<?>) call.params.get("ids");
        return ids == null ? new ArrayList<>() : ids.stream().map(String::valueOf).collect(Collectors.toList());
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        return list.stream().filter(item -> String.valueOf(item.get("id")).equals(id)).findFirst().orElse(null);
    }

    private static Map<String, Object> required(Map<String, Object> item) throws GameServer.Failure {
        if (item == null) {
            throw new GameServer.Failure(404, "不存在");
        }
        return item;
    }

    static List<Map<String, Object>> page(GameServer.Call call, List<Map<String, Object>> all) {
        int from = Math.min((call.params.containsKey("page") ? call.intParam("page") - 1 : 0) * PAGE, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size())));
    }
}
