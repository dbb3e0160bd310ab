package com.dorrevik.to;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A server reply: {"errorCode": 0, "errorMessage": "...", "items": [{...}, ...]}. errorMessage is
 * null when the reply has none. Each item is a ResTO of its own, and json keeps the object so that
 * a view can show its fields.
 */
public class ResTO {
    public final JSONObject json;

    public final int errorCode;

    public final String errorMessage;

    private final List<ResTO> items = new ArrayList<ResTO>();

    public ResTO(JSONObject json) throws JSONException {
        this.json = json;
        errorCode = json.optInt("errorCode", 0);
        errorMessage = json.isNull("errorMessage") ? null : json.getString("errorMessage");
        JSONArray array = json.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new ResTO(array.getJSONObject(i)));
        }
    }

    public List<ResTO> getItems() {
        return items;
    }
}
