// Part of the game-server stand-in: the task center's points, ads for points and the doll exchange.
package com.gameserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class TaskRoutes {
    /** Points for an ad of type 1, and of any other type. */
    static final int POINTS_TYPE_1 = 10;
    static final int POINTS_OTHER = 20;
    static final int DOLL_PRICE = 100;

    /** The user with the task fields wa (ads rewarded), tep (points to spend), tgp (today's), tp (all). */
    private static Map<String, Object> user(GameServer.Call call) throws GameServer.Failure {
        Map<String, Object> user = call.user();
        for (String key : new String[]{"wa", "tep", "tgp", "tp"}) {
            user.putIfAbsent(key, 0);
        }
        return user;
    }

    private static void add(Map<String, Object> user, String key, int value) {
        user.put(key, (Integer) user.get(key) + value);
    }

    /** Records what was done for the points in the user's points list, newest first. */
    private static void record(Map<String, Object> user, String what, String points) {
        ListRoutes.list((String) user.get("id"), "points").add(0, GameServer.json("de", what, "lo", points, "dt", ""));
    }

    static void register(GameServer server) {
        Map<String, String> ads = new ConcurrentHashMap<>();
        AtomicInteger lastAd = new AtomicInteger();
        server.route("task/user", TaskRoutes::user);
        // An ad is handed out only against the user's current wa; it is paid once, to that user.
        server.route("task/ad", call -> {
            Map<String, Object> user = user(call);
            if (call.intParam("wa") != (Integer) user.get("wa")) {
                throw new GameServer.Failure(2, "任务已更新，请刷新");
            }
            String aid = "ad-" + lastAd.incrementAndGet();
            ads.put(aid, user.get("id") + "/" + call.intParam("type"));
            return GameServer.json("aid", aid);
        });
        server.route("task/submit", call -> {
            Map<String, Object> user = user(call);
            String ad = ads.get(call.param("aid"));
            if (ad == null || !ad.startsWith(user.get("id") + "/") || call.intParam("wa") != (Integer) user.get("wa")) {
                throw new GameServer.Failure(3, "广告无效");
            }
            ads.remove(call.param("aid"));
            int points = ad.endsWith("/1") ? POINTS_TYPE_1 : POINTS_OTHER;
            add(user, "tep", points);
            add(user, "tgp", points);
            add(user, "tp", points);
            add(user, "wa", 1);
            record(user, ad.endsWith("/1") ? "看视频" : "看广告", "+" + points);
            return GameServer.json("p", points, "wa", user.get("wa"));
        });
        server.route("task/exchange", call -> {
            Map<String, Object> user = user(call);
            if ((Integer) user.get("tep") < DOLL_PRICE) {
                throw new GameServer.Failure(4, "积分不足");
            }
            add(user, "tep", -DOLL_PRICE);
            record(user, "兑换娃娃", "-" + DOLL_PRICE);
            return user;
        });
    }
}
