/*
 * Holds the front matter that readMetadata fills, and answers layout queries from its key/value
 * map, falling back to fixed defaults for missing keys.
 */
package app.book;

import android.text.TextUtils;

import com.taldedor.player.PlayerApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrontMatter {
    public List<StringPair> authors = new ArrayList<>();
    public List<StringPair> contributors = new ArrayList<>();
    public List<StringPair> publishers = new ArrayList<>();
    public StringPair title = new StringPair();
    public List<String> subjects = new ArrayList<>();
    public List<String> keywords = new ArrayList<>();
    public byte[] coverImage;
    public byte[] thumbnail;
    public HashMap<String, String> metadata = new HashMap<>();
    public List<GlyphBox> tocEntries = new ArrayList<>();
    /**
     * Each author appears via StringPair.toString as "first second", separated by an Arabic comma
     * and a space.
     */
    public String joinAuthors(){ return TextUtils.join("، ",authors); }
    public long getAudioLength(){
        // A missing key gives 0; a non-numeric value makes parseLong throw NumberFormatException.
        return Long.parseLong(getMeta("audio-length","0"));
    }
    /**
     * Returns rtl or ltr from IsRtl of the first object whose Page and Index match. Malformed JSON
     * is logged and, like no match, falls back to the "direction" key or rtl.
     */
    public String getDirection(int page,int index){
        String directions=getMeta("directions","[]");
        try {
            JSONArray jsonArray=new JSONArray(directions);
            for (int i=0;i<jsonArray.length();i++){
                JSONObject item=jsonArray.getJSONObject(i);
                if(item.getInt("Page") == page && item.getInt("Index") == index){
                    if(item.getBoolean("IsRtl"))
                        return "rtl";
                    else
                        return "ltr";
                }
            }
        }
        catch (JSONException ex){
            PlayerApp.logException("FRONT_MATTER", ex.getMessage(), ex.fillInStackTrace());
        }
        return getDefaultDirection();
    }
    public String getDefaultDirection(){
        return getMeta("direction","rtl");
    }
    public String getMeta(String key, String defaultValue){
        String value=metadata.get(key);
        if (value != null)
            return value;
        return defaultValue;
    }
    String getViewType(){
        return getMeta("view-type",null);
    }
    String getOrientation(){
        // A "child" view type forces landscape whatever the orientation key says.
        if ("child".equals(getViewType()))
            return "landscape";
        return getMeta("orientation","portrait");
    }
}
