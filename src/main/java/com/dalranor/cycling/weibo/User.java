package com.dalranor.cycling.weibo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields of a Weibo users/show answer that the login uses.
 */
public class User {
    public String id;
    public String name;
    public String avatarUrl;

    /**
     * Returns null when the text is not a JSON object.
     */
    public static User parse(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            User user = new User();
            user.id = json.optString("idstr", json.optString("id"));
            user.name = json.optString("screen_name", json.optString("name"));
            user.avatarUrl = json.optString("avatar_large", json.optString("profile_image_url"));
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
