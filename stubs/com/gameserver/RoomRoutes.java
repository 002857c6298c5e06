// Part of the game-server stand-in: the rooms, who is in them, the games on their machines and their videos.
package com.gameserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A room is one JSON object, read by the app as a GameRoom in room/list and as a RoomDetail in
 * room/detail: status 1 playing, 2 out of order, 4 free; result -1 before any round, 2 while one is
 * played, 3 once the claw went down, then clawResult (0 missed, 1 caught) from the poll after that
 * one on; cU the player at the machine. A round not clawed 34 s after its start claws by itself.
 * A start writes its coin record, an ended round its game record and, caught, the doll to the
 * player's lists; room/finish clears the round's result and player.
 */
public class RoomRoutes {
    /** Rooms by id. */
    public final Map<String, Map<String, Object>> rooms = new ConcurrentSkipListMap<>();
    /** What a claw gives: 1 caught, 0 missed. */
    public volatile int clawResult;
    /** Every direction sent, as "direction:pressed". */
    public final List<String> controls = new CopyOnWriteArrayList<>();
    /** Settled rounds: the code (1 played out, 2 left during the game) by round id. */
    public final Map<String, Integer> settled = new ConcurrentHashMap<>();
    /** The mode each user last sent, by "room:user". */
    public final Map<String, Integer> modes = new ConcurrentHashMap<>();
    /** The recorded videos by room id. */
    private final Map<String, List<Map<String, Object>>> videos = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> watchers = new ConcurrentHashMap<>();
    private final Map<String, Long> startedAt = new ConcurrentHashMap<>();
    private final GameServer server;

    private RoomRoutes(GameServer server) {
        this.server = server;
        add(1, "皮卡丘", 20, 4);
        add(2, "小熊", 10, 4);
        add(3, "兔子", 10, 2);
    }

    private void add(int id, String name, int coin, int status) {
        String base = server.url() + "img/room" + id;
        rooms.put(id + "", GameServer.json("id", id, "name", name, "na", name, "cover", base + ".png", "status", status,
                "tl", 10, "itl", status == 4 ? 1 : 0, "st", 1, "show", 0, "coin", coin, "dCoin", coin * 2, "co", coin, "tc", 1,
                "result", -1, "ps", 0, "sm", 1, "em", 0, "mc", 37, "mt", 100, "ne", 40, "gd", "每局32秒，抓中包邮",
                "gr", "娃娃将寄往你的收货地址", "de", "约25厘米", "images", Arrays.asList(base + "a.png", base + "b.png"),
                "span", 3, "cids", new int[]{2, 1}, "screenshots", GameServer.json("1", base + "c1.png", "2", base + "c2.png"),
                "cU", GameServer.json("id", "0")));
        String video = server.url() + "video/room" + id;
        videos.put(id + "", Arrays.asList(GameServer.json("na", "抓中啦", "dt", "2024-05-01", "hd", video + "a.png", "ve", video + "a.mp4"),
                GameServer.json("na", "差一点", "dt", "2024-05-02", "hd", video + "b.png", "ve", video + "b.mp4")));
    }

    static RoomRoutes register(GameServer server) {
        RoomRoutes r = new RoomRoutes(server);
        // The group lk "free" lists the rooms free now, any other group every room.
        server.route("room/list", call -> {
            List<Map<String, Object>> rooms = new ArrayList<>(r.rooms.values());
            rooms.removeIf(room -> "free".equals(call.param("lk")) && (Integer) room.get("status") != 4);
            return ListRoutes.page(call, rooms);
        });
        server.route("room/status", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> room : r.rooms.values()) {
                list.add(GameServer.json("id", room.get("id"), "status", room.get("status"), "tl", room.get("tl"), "itl", room.get("itl")));
            }
            return list;
        });
        server.route("room/detail", call -> r.detail(r.room(call)));
        server.route("room/videos", call -> r.videos.get(r.room(call).get("id") + ""));
        // The room's players, this one included, as the app's user icons.
        server.route("room/enter", call -> {
            String userId = (String) call.user().get("id");
            Set<String> in = r.watchers.computeIfAbsent(r.room(call).get("id") + "", k -> ConcurrentHashMap.newKeySet());
            in.add(userId);
            List<Map<String, Object>> icons = new ArrayList<>();
            for (String id : in) {
                Map<String, Object> user = server.users.get(id);
                icons.add(GameServer.json("id", id, "name", user.get("name"), "header", user.get("header")));
            }
            return icons;
        });
        // Mode 0 is leaving the room.
        server.route("room/mode", call -> {
            String key = r.room(call).get("id") + ":" + call.user().get("id");
            r.modes.put(key, call.intParam("mode"));
            if (call.intParam("mode") == 0 && r.watchers.containsKey(call.param("id"))) {
                r.watchers.get(call.param("id")).remove(call.user().get("id"));
            }
            return null;
        });
        server.route("room/queue", call -> {
            call.user();
            r.free(r.room(call));
            return 0;
        });
        // Charges coupons where the room takes them and the user holds enough, else coins; refused with code 2.
        server.route("room/start", call -> {
            Map<String, Object> user = call.user();
            Map<String, Object> room = r.room(call);
            synchronized (room) {
                r.free(room);
                int ftc = ((Number) user.get("ftc")).intValue();
                int coin = ((Number) user.get("coin")).intValue();
                if ((Integer) room.get("st") == 1 && ftc > 0 && ftc >= (Integer) room.get("tc")) {
                    user.put("ftc", ftc - (Integer) room.get("tc"));
                } else if (coin >= (Integer) room.get("co")) {
                    user.put("coin", coin - (Integer) room.get("co"));
                    ListRoutes.list((String) user.get("id"), "coins").add(0,
                            GameServer.json("de", room.get("na"), "lo", "-" + room.get("co"), "dt", now()));
                } else {
                    throw new GameServer.Failure(2, "金币不足，充值后再来吧");
                }
                String round = UUID.randomUUID().toString();
                room.put("status", 1);
                room.put("result", 2);
                room.put("ps", 0);
                room.put("cU", GameServer.json("id", user.get("id"), "name", user.get("name"), "header", user.get("header")));
                room.put("crId", round);
                r.startedAt.put(room.get("id") + "", System.currentTimeMillis());
                return GameServer.json("crId", round);
            }
        });
        server.route("room/control", call -> {
            r.playing(call);
            r.controls.add(call.param("dir") + ":" + call.param("pressed"));
            return null;
        });
        server.route("room/claw", call -> {
            Map<String, Object> room = r.playing(call);
            room.put("result", 3);
            room.put("ps", 1);
            return null;
        });
        // The player has seen the result: the machine is free of the round.
        server.route("room/finish", call -> {
            Map<String, Object> room = r.room(call);
            synchronized (room) {
                if ((Integer) room.get("status") == 4 && call.user().get("id").equals(((Map<?, ?>) room.get("cU")).get("id"))) {
                    room.put("result", -1);
                    room.put("cU", GameServer.json("id", "0"));
                }
            }
            return null;
        });
        // A round left during the game ends there, missed.
        server.route("room/settle", call -> {
            call.user();
            Map<String, Object> room = r.room(call);
            r.settled.put(call.param("crId"), call.intParam("code"));
            synchronized (room) {
                if (call.param("crId").equals(room.get("crId")) && (Integer) room.get("status") == 1) {
                    r.end(room, 0);
                }
            }
            return null;
        });
        return r;
    }

    private Map<String, Object> room(GameServer.Call call) throws GameServer.Failure {
        Map<String, Object> room = call.param("id") == null ? null : rooms.get(call.param("id"));
        if (room == null) {
            throw new GameServer.Failure(404, "房间不存在");
        }
        return room;
    }

    private void free(Map<String, Object> room) throws GameServer.Failure {
        if ((Integer) room.get("status") == 2) {
            throw new GameServer.Failure(4, "机器维护中");
        }
        if ((Integer) room.get("status") == 1) {
            throw new GameServer.Failure(3, "有人正在游戏，请稍候");
        }
    }

    /** The room whose game the caller is playing. */
    private Map<String, Object> playing(GameServer.Call call) throws GameServer.Failure {
        Map<String, Object> room = room(call);
        Object player = ((Map<?, ?>) room.get("cU")).get("id");
        if ((Integer) room.get("status") != 1 || !call.user().get("id").equals(player)) {
            throw new GameServer.Failure(5, "不在游戏中");
        }
        return room;
    }

    /** The room as seen now; a claw that went down lands once it was seen. */
    private Map<String, Object> detail(Map<String, Object> room) {
        synchronized (room) {
            Long started = startedAt.get(room.get("id") + "");
            if ((Integer) room.get("result") == 2 && started != null && System.currentTimeMillis() - started > 34000) {
                room.put("result", 3);
            }
            Map<String, Object> seen = new LinkedHashMap<>(room);
            if ((Integer) room.get("result") == 3) {
                end(room, clawResult);
            }
            return seen;
        }
    }

    /** Ends the room's round with result: the player's game record and, caught, the doll and one more caught (this week too). */
    private void end(Map<String, Object> room, int result) {
        room.put("result", result);
        room.put("ps", 0);
        room.put("status", 4);
        String userId = (String) ((Map<?, ?>) room.get("cU")).get("id");
        ListRoutes.list(userId, "grabs").add(0, GameServer.json("id", room.get("crId"), "nm", room.get("na"),
                "img", room.get("cover"), "dt", now(), "aStat", 0));
        if (result == 1) {
            ListRoutes.list(userId, "dolls").add(0, GameServer.json("id", UUID.randomUUID().toString(), "nm", room.get("na"),
                    "img", room.get("cover"), "dt", now(), "sd", 1, "co", room.get("co"), "st", 0));
            Map<String, Object> user = server.users.get(userId);
            user.put("catched", ((Number) user.get("catched")).intValue() + 1);
            user.put("weekCatched", ((Number) user.getOrDefault("weekCatched", 0)).intValue() + 1);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
