/*
 * Two Gson-based parsers that map snake_case JSON keys onto Java field names.
 */
package cc.clip.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser
{
    /**
     * Expects the object to sit under a key equal to the lowercased simple class name, so
     * ChannelListItem is read from "channellistitem". A missing key or malformed outer JSON throws
     * JSONException.
     */
    public static <T> T fromJsonKey(String json, Class<T> cls) throws JSONException
    {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        json = new JSONObject(json).getString(cls.getSimpleName().toLowerCase());
        return gson.fromJson(json, cls);
    }

    /**
     * Parses the whole string with the same naming policy plus a millisecond date pattern ending
     * in a literal Z. Malformed JSON yields null instead of an exception.
     */
    public static <T> T fromJson(String json, Class<T> cls){
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();
        T data = null;
        try
        {
            data = gson.fromJson(json, cls);
        }
        catch (JsonSyntaxException ignore){}
        return data;
    }
}
