package cn.m4399.support.serialize;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A JSONArray that can be serialized, as its JSON text.
 */
public class SerializableJSONArray extends JSONArray implements Serializable {
    private static final long serialVersionUID = 1L;

    private SerializableJSONArray(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            put(array.opt(i));
        }
    }

    /** The array under the key, or null when the object has none. */
    public static SerializableJSONArray fromJSONObject(JSONObject object, String key) {
        JSONArray array = object.optJSONArray(key);
        return array == null ? null : new SerializableJSONArray(array);
    }

    /** Keeps the array's JSON text in the SharedPreferences named by the prefix, under the key. */
    public void save(Context context, String prefix, String key) {
        context.getSharedPreferences(prefix, Context.MODE_PRIVATE).edit().putString(key, toString()).apply();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeUTF(toString());
    }

    private void readObject(ObjectInputStream in) throws IOException {
        try {
            JSONArray array = new JSONArray(in.readUTF());
            for (int i = 0; i < array.length(); i++) {
                put(array.opt(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
