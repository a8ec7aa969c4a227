// Stand-in for Umeng push's UMessage: a push message (Gson-friendly fields; getRaw gives its JSON with "body").
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String msg_id, display_type, title, text, after_open, activity, url, custom;
    public Map<String, String> extra = new HashMap<>();
    public Map<String, Object> body = new HashMap<>();
    private transient JSONObject raw;

    public UMessage() {
    }

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        msg_id = json.optString("msg_id", null);
        display_type = json.optString("display_type", null);
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            for (Iterator<String> it = ex.keys(); it.hasNext(); ) {
                String k = it.next();
                extra.put(k, ex.getString(k));
            }
        }
        JSONObject b = json.optJSONObject("body");
        if (b != null) {
            for (Iterator<String> it = b.keys(); it.hasNext(); ) {
                String k = it.next();
                body.put(k, b.get(k));
            }
            title = b.optString("title", null);
            text = b.optString("text", null);
            after_open = b.optString("after_open", null);
            activity = b.optString("activity", null);
            url = b.optString("url", null);
            custom = b.optString("custom", null);
        }
    }

    public JSONObject getRaw() {
        if (raw != null) return raw;
        try {
            JSONObject json = new JSONObject();
            json.put("msg_id", msg_id);
            json.put("display_type", display_type);
            json.put("extra", new JSONObject(extra == null ? new HashMap<>() : extra));
            JSONObject b = new JSONObject(body == null ? new HashMap<>() : body);
            String[][] fields = {{"title", title}, {"text", text}, {"after_open", after_open}, {"activity", activity}, {"url", url}, {"custom", custom}};
            for (String[] f : fields) if (f[1] != null && !b.has(f[0])) b.put(f[0], f[1]);
            json.put("body", b);
            return json;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
