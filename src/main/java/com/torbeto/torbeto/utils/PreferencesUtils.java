/*
 * Static helpers that read and write values in a named SharedPreferences file, which each caller
 * picks through the type argument and which is opened in private mode on every call. Writes go
 * through an editor that is committed with apply(), so the in-memory values change at once and the
 * disk write happens in the background. Besides primitives and strings, it stores int lists as one
 * entry per element plus a size entry, and it stores whole HashMap and ArrayList objects as a
 * single string produced by ObjectSerializer.
 */
package com.torbeto.torbeto.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class PreferencesUtils {
    /**
     * A single shared serializer, used by the custom map and array methods both to encode values
     * and to build their empty defaults.
     */
    private static final ObjectSerializer OBJECT_SERIALIZER = new ObjectSerializer();

    /**
     * Preference key names for callers to pass as the key argument; the second is visible only
     * within this package.
     */
    public static final String ENABLE_PUSH_NOTIFICATIONS = "enable_push_notifications";
    static final String ON_SALE_NOTIFICATION_COUNT       = "on_sale_notification_count";

    private PreferencesUtils() {
    }

    /**
     * Resolves a string resource id to its text, so a key can be defined as a resource and used as
     * a preference key.
     */
    public static String getKey(Context context, int stringId) {
        return context.getString(stringId);
    }

    @SuppressLint("CommitPrefEdits")
    public static void removeKey(Context context, String type, String key) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String type, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    @SuppressLint("CommitPrefEdits")
    public static void setBoolean(Context context, String type, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String type, String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    @SuppressLint("CommitPrefEdits")
    public static void setInt(Context context, String type, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing value
     * without hasKey.
     */
    public static long getLong(Context context, String type, String key) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        return preferences.getLong(key, -1);
    }

    @SuppressLint("CommitPrefEdits")
    public static void setLong(Context context, String type, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Like getLong, this falls back to -1 when the key is missing.
     */
    public static float getFloat(Context context, String type, String key) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        return preferences.getFloat(key, -1);
    }

    @SuppressLint("CommitPrefEdits")
    public static void setFloat(Context context, String type, String key, float value) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static String getString(Context context, String type, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public static Set<String> getStringSet(Context context, String type, String key, Set<String> defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        return preferences.getStringSet(key, defaultValue);
    }

    @SuppressLint("CommitPrefEdits")
    public static void setString(Context context, String type, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setStringSet(Context context, String type, String key, Set<String> value) {
        SharedPreferences prefs = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    public static boolean hasKey(Context context, String type, String key) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    /**
     * Writes the list as key_size plus one int entry per index. For example, [3, 7] under "ids"
     * becomes ids_size=2, ids_0=3 and ids_1=7, all committed together by the single apply().
     */
    @SuppressLint("CommitPrefEdits")
    public static void setIntegerArray(Context context, String type, String key, ArrayList<Integer> value) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key + "_size", value.size());
        for (int i = 0; i < value.size(); i++) {
            editor.remove(key + "_" + i);
            editor.putInt(key + "_" + i, value.get(i));
        }
        editor.apply();
    }

    /**
     * Reads the layout written by setIntegerArray and widens each int to long. A missing size
     * entry gives an empty list, and a missing element entry reads as 0.
     */
    public static ArrayList<Long> getLongArray(Context context, String type, String key) {
        SharedPreferences prefs = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        ArrayList<Long> array = new ArrayList<>();
        int size = prefs.getInt(key + "_size", 0);
        for (int i = 0; i < size; i++) {
            array.add((long) prefs.getInt(key + "_" + i, 0));
        }
        return array;
    }

    /**
     * If serialization throws, the trace is printed and apply() commits an editor with no changes,
     * so any previously stored value under the key stays as it was.
     */
    public static void setCustomHashMap(Context context, String type, String key, HashMap<?, ?> value) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            editor.putString(key, OBJECT_SERIALIZER.serialize(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static HashMap<?, ?> getCustomHashMap(Context context, String type, String key) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        HashMap<?, ?> hashMap = new HashMap<>();
        try {
            // The default for an absent key is a serialized empty map, so a missing key
            // deserializes to an empty map instead of failing. If deserializing or the cast fails,
            // the empty HashMap created above is returned.
            hashMap = (HashMap<?, ?>) OBJECT_SERIALIZER.deserialize(preferences.getString(key, OBJECT_SERIALIZER.serialize(new HashMap<>())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Same single-string storage and failure handling as setCustomHashMap, applied to a list.
     */
    public static void setCustomArray(Context context, String type, String key, ArrayList<?> value) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            editor.putString(key, OBJECT_SERIALIZER.serialize(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static ArrayList getCustomArray(Context context, String type, String key) {
        SharedPreferences preferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        ArrayList<?> array = new ArrayList<>();
        try {
            // An absent key falls back to a serialized empty list. If anything here throws, the
            // method returns the empty list created above.
            array = (ArrayList<?>) OBJECT_SERIALIZER.deserialize(preferences.getString(key, OBJECT_SERIALIZER.serialize(new ArrayList<>())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }
}
