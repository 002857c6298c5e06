// Part of the game-server stand-in: the update check, what pages share, invite codes and exchange codes.
package com.gameserver;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class AssistRoutes {
    /** The newest app version the stand-in offers. */
    static final int LATEST_VERSION = 2;

    static void register(GameServer server) {
        String base = server.url();
        Map<String, String> inviters = new ConcurrentHashMap<>();
        // Exchange codes it holds and their envelopes; the second one has no task lines.
        Map<String, Object> exchange = new ConcurrentHashMap<>();
        exchange.put("WELFARE8", envelope("兑换成功", Collections.singletonList(GameServer.json("ti", "金币 x20"))));
        exchange.put("COINS888", envelope("金币已到账", Collections.emptyList()));
        server.route("app/update", call -> GameServer.json("vc", LATEST_VERSION,
                "url", base + "download/huanle.apk"));
        server.route("share/info", call -> GameServer.json("asl", base + "page/share.html?si=" + call.param("si"),
                "ast", "欢乐抓娃娃", "asc", "一起来抓娃娃", "asi", base + "page/share.png",
                "iit", "输入好友的邀请码，双方各得奖励", "ift", "邀请好友一起抓娃娃，双方各得奖励", "isl", base + "invite",
                "ist", "欢乐抓娃娃", "isc", "我在这里抓到了娃娃，快来一起玩", "isi", base + "page/invite.png"));
        // Each user's code is made on first ask: 6 characters, one per user.
        server.route("invite/code", call -> {
            Map<String, Object> user = call.user();
            return user.computeIfAbsent("ic", k -> {
                String code = String.format("%06X", 0xA00000 + inviters.size());
                inviters.put(code, (String) user.get("id"));
                return code;
            });
        });
        // Another user's code, once per user.
        server.route("invite/submit", call -> {
            Map<String, Object> user = call.user();
            String inviter = inviters.get(call.param("code"));
            if (inviter == null || inviter.equals(user.get("id"))) {
                throw new GameServer.Failure(1, "邀请码无效");
            }
            if (user.putIfAbsent("inviter", inviter) != null) {
                throw new GameServer.Failure(2, "已经填写过邀请码");
            }
            return envelope("邀请奖励", Collections.singletonList(GameServer.json("ti", "金币 x10")));
        });
        // A held code is used up by its first exchange.
        server.route("invite/exchange", call -> {
            call.user();
            Object envelope = exchange.remove(call.param("code"));
            if (envelope == null) {
                throw new GameServer.Failure(1, "兑换码无效");
            }
            return envelope;
        });
    }

    private static Map<String, Object> envelope(String title, List<Map<String, Object>> tasks) {
        return GameServer.json("tp", 1, "ti", title, "tks", tasks);
    }
}
