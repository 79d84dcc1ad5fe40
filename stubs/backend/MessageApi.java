// Backend stand-in: message-centre handlers (each user's push messages, paged newest first; clearing them).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MessageApi {

    public static void register(BackendServer s) {
        s.route("/api/userPushMessage/getUserPushMessageList", MessageApi::list);
        s.route("/api/userPushMessage/clearUserPushMessage", MessageApi::clear);
    }

    static Object list(Req r) throws Refusal {
        User u = r.user();
        int page = number(r.field("currentPage"), 1);
        int size = number(r.field("pageSize"), 20);
        List<PushMessage> all = new ArrayList<>(u.messages);
        all.sort((a, b) -> Long.compare(b.id, a.id));
        int pages = (all.size() + size - 1) / size;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            PushMessage m = all.get(i);
            JSONObject o = new JSONObject(true);
            o.put("id", m.id);
            o.put("title", m.title);
            o.put("content", m.content);
            o.put("createTime", BackendState.dateTime(m.createTime));
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("currentPage", page);
        data.put("pageSize", size);
        data.put("total", all.size());
        data.put("pages", pages);
        data.put("list", list);
        return data;
    }

    static Object clear(Req r) throws Refusal {
        User u = r.user();
        u.messages.clear();
        return new BackendServer.Reply(null, "消息已清空");
    }

    private static int number(String s, int fallback) {
        try {
            int n = Integer.parseInt(s.trim());
            return n > 0 ? n : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
