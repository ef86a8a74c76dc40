/*
 * Represents a message either parsed from server JSON by fromJson or built from explicit values by
 * the full constructor, with read state, priority and a display type. Its image is cached on disk
 * under a name derived from the image URL, which getImageFile and isImageCached compute.
 * DisplayType maps integer codes to four display modes and falls back to NORMAL.
 */
package com.taldedor.player.data_access.structure;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UserUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import util.Security;

public class Message2 implements Serializable {
    private int id;

    public Message2() {
        // Messages default to public; fromJson only changes this when "is_public" is present.
        isPublic = true;
    }

    public static Message2 fromJson(JSONObject msg) throws JSONException {
        Message2 me = new Message2();
        me.id = msg.getInt("id");
        if(msg.has("is_public"))
            me.isPublic = msg.getBoolean("is_public");

        // A message whose "is_public" is false gets the current user's id as its code, which must
        // be a numeric string or parseInt throws NumberFormatException; otherwise code is 0.
        me.code = msg.has("is_public") && !msg.getBoolean("is_public")?
                Integer.parseInt(UserUtils.getUserId()):0; //private message

        if(msg.has("subject"))
            me.subject = msg.getString("subject");

        if(msg.has("body"))
            me.body = msg.getString("body");

        if(msg.has("is_online"))
            me.setOnline(msg.getBoolean("is_online"));

        if(msg.has("display_type"))
            me.setType(DisplayType.fromCode(msg.getInt("display_type")));

        // Freshly parsed messages always start at priority 0 and unread, whatever the JSON holds.
        me.priority = 0;
        me.read = 0;

        // Without "create_date" the time of parsing is used, formatted by
        // PlayerApp.timestampFormat.
        if(msg.has("create_date"))
            me.createDate = msg.getString("create_date");
        else
            me.createDate = PlayerApp.timestampFormat.format(new Date());

        // An empty imageUrl makes getImageFile return null and isImageCached return true.
        if(msg.has("image_url"))
            me.imageUrl = msg.getString("image_url");
        else
            me.imageUrl = "";


        return me;
    }

    private boolean online;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBody() {
        return body;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Null for messages parsed without "display_type"; the full constructor sets NORMAL.
     */
    public DisplayType getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public boolean isOnline() {
        return online;
    }

    // cached image file named by the MD5 hash of the image URL
    public File getImageFile() {
        String url = getImageUrl();

        if (StringUtils.isNullOrEmpty(url))
            return null;

        // The same URL always maps to the same file name, so no index is needed; the file is
        // always named .jpg whatever the image format.
        String fileName = Security.computeMD5Hash(url);

        return new File(PlayerApp.getCacheRoot(), fileName + ".jpg");
    }

    public int getPriority() {
        return priority;
    }

    public String getSubject() {
        return subject;
    }

    public int getCode() {
        return code;
    }

    public boolean isRead() {
        return read == 1;
    }

    public boolean isOnlineFlag() {
        return online;
    }

    public boolean isImageCached() {
        File file = getImageFile();

        // True also when there is no image at all, so only a missing file for a real URL reports
        // false.
        return file == null || file.exists();
    }

    public boolean isPublic() {
        return isPublic;
    }

    private int code;

    private String subject;
    private String body;
    private int priority;
    private int read;
    private String createDate;
    private String imageUrl;

    private boolean isPublic;
    private DisplayType type;

    public enum DisplayType {

        NORMAL(0), POPUP(1), BUBBLE(2), FULLSCREEN(3);

        private final int code;

        private DisplayType(int code) {

            this.code = code;

        }

        public static DisplayType fromCode(int code) {

            // Unknown codes map to NORMAL, e.g. fromCode(7) returns NORMAL instead of failing.
            for (DisplayType type : DisplayType.values())
                if (type.getCode() == code)
                    return type;

            return NORMAL;

        }

        public int getCode() {
            return code;
        }

    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public void setType(DisplayType type) {
        this.type = type;
    }


    public void setOnline(boolean online) {
        this.online = online;
    }

    public void markRead() {
        read = 1;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Message2(int id, int code, String subject, String body,
                    boolean isOnline, int priority, int read, String createDate, String imageUrl, boolean isPublic) {
        super();

        this.id = id;
        this.code = code;
        this.subject = subject;
        this.body = body;
        this.online = isOnline;
        this.priority = priority;
        this.read = read;
        this.createDate = createDate;
        this.imageUrl = imageUrl;
        this.isPublic = isPublic;
        this.type = DisplayType.NORMAL;

    }

}
