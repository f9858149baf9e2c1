package cc.clip.api;

import com.google.a.f;
import com.google.a.g;
import com.google.a.t;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser
{
    /**
     * Reads the value under the lower-cased simple class name, e.g. Recipe from key "recipe".
     * Throws JSONException if that key is missing.
     */
    public static <T> T fromJsonKey(String json, Class<T> cls) throws JSONException
    {
        f gson = new g().a(com.google.a.d_2.LOWER_CASE_WITH_UNDERSCORES).a();
        json = new JSONObject(json).getString(cls.getSimpleName().toLowerCase());
        return gson.a(json, cls);
    }

    /**
     * Returns null when parsing fails, so callers must handle null. Dates must match the pattern
     * with a literal Z.
     */
    public static <T> T fromJson(String json, Class<T> cls){
        f gson = new g().a(com.google.a.d_2.LOWER_CASE_WITH_UNDERSCORES)
                .a("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").a();
        T data = null;
        try
        {
            data = gson.a(json, cls);
        }
        catch (t ignore){}
        return data;
    }
}
