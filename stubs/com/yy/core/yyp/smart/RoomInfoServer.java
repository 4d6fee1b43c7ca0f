// Stand-in for the room service's room-type and room-detail queries (service 6188, uris 267 and 745):
// a small replacement server that answers them from the in-process room server (RoomServer): the
// sub channel's template, password lock, name, owner, tag and online count, as a reply of the class
// the caller asks for. SmartServer registers it as it starts.
package com.yy.core.yyp.smart;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import tv.athena.live.channel.RoomServer;

final class RoomInfoServer {
    private static final Gson GSON = new Gson();

    private RoomInfoServer() {
    }

    static void register() {
        SmartServer.register(6188, 267, call -> reply(call, room(call)));
        SmartServer.register(6188, 745, call -> {
            Map<String, Object> room = room(call);
            long topSid = (Long) room.get("topSid");
            long subSid = (Long) room.get("subSid");
            room.put("name", RoomServer.INSTANCE.getName(topSid, subSid));
            room.put("hasPwd", room.get("lock"));
            room.put("online", RoomServer.INSTANCE.getOnlineCount(topSid));
            Map<String, Object> owner = new HashMap<>();
            owner.put("uid", RoomServer.INSTANCE.getOwner(topSid, subSid));
            room.put("ow", owner);
            Map<String, Object> tag = new HashMap<>();
            tag.put("roomClass", RoomServer.INSTANCE.getTag(topSid, subSid));
            room.put("roomTag", tag);
            return reply(call, room);
        });
    }

    /** The asked room's ids, template and lock. */
    private static Map<String, Object> room(SmartServer.Call call) {
        long topSid = ((Number) call.get("topSid")).longValue();
        long subSid = ((Number) call.get("subSid")).longValue();
        String template = RoomServer.INSTANCE.getTemplate(topSid, subSid);
        Map<String, Object> room = new HashMap<>();
        room.put("topSid", topSid);
        room.put("subSid", subSid);
        room.put("templateId", template.matches("\\d+") ? Integer.parseInt(template) : 0);
        room.put("lock", RoomServer.INSTANCE.hasPassword(topSid, subSid));
        return room;
    }

    private static Object reply(SmartServer.Call call, Map<String, Object> data) {
        Map<String, Object> body = new HashMap<>();
        body.put("result", 0);
        body.put("data", data);
        return GSON.fromJson(GSON.toJsonTree(body), call.responseClass);
    }
}
