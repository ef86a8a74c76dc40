/*
 * Builds a comment, possibly with nested replies, from a JSON object in which every key is
 * optional. Missing keys leave fields at their defaults: null strings and lists, a zero id and
 * content id, and a null rate. When the date or avatar is absent and a user is logged in, the
 * logged-in user's email and logo are filled in instead. Children are handed to
 * ContentParser.parseComments.
 */
package com.taldedor.player.data_access.structure;

import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UserUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import parser.ContentParser;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {

    private int id;
    private String date;
    private String user;
    private String text;
    private String avatarUrl;
    private List children = null;
    private int contentId;
    private String contentName;
    ArrayList products;

    public static Comment fromJson(JSONObject jsonObject) throws JSONException {
        Comment comment = new Comment();
        if (jsonObject.has("user"))
            comment.user = jsonObject.getString("user");

        // Products are decoded with Gson into a list of untyped values, so JSON objects arrive as
        // Gson's map type rather than as model classes.
        if (jsonObject.has("products")) {
            Type listType = new TypeToken<ArrayList<Object>>() {
            }.getType();
            Gson g = new Gson();
            comment.products = g.fromJson(jsonObject.getJSONArray("products").toString(),
                    listType);
        }
        // A missing "date" does not set date; instead, with a logged-in user, the parsed "user"
        // value is replaced by that user's email.
        if (jsonObject.has("date"))
            comment.date = jsonObject.getString("date");
        else if (!UserUtils.isLoggedOut())
            comment.user = UserUtils.getEmail();

        // "create_date", when present, overrides any value taken from "date".
        if (jsonObject.has("create_date"))
            comment.date = jsonObject.getString("create_date");

        if (jsonObject.has("comment"))
            comment.text = jsonObject.getString("comment");

        if (jsonObject.has("content_id"))
            comment.contentId = jsonObject.getInt("content_id");

        // The id is read only when its string form is non-empty; a non-numeric id still throws
        // JSONException from getInt.
        if (jsonObject.has("id") && StringUtils.isNotEmpty(jsonObject.getString("id")))
            comment.id = jsonObject.getInt("id");

        if (jsonObject.has("avatar_url"))
            comment.avatarUrl = jsonObject.getString("avatar_url");
        else if (!UserUtils.isLoggedOut())
            comment.avatarUrl = UserUtils.getLogoLink();

        if (jsonObject.has("rate") && StringUtils.isNotEmpty(jsonObject.getString("rate")))
            comment.setRate((float) jsonObject.getDouble("rate"));

        if (jsonObject.has("content_name"))
            comment.contentName = jsonObject.getString("content_name");

        if (jsonObject.has("children"))
            comment.children = ContentParser.parseComments(jsonObject.getJSONArray("children"));

        return comment;
    }

    /**
     * Null means no rating was given, as opposed to a rating of zero.
     */
    private Float rate = null;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public List getChildren() {
        return children;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public ArrayList getProducts() {
        return products;
    }

    public Float getRate() {
        return rate;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }


}
