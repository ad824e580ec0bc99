/*
 * Static helpers that read and write int, float and long values in the private preferences file
 * sp_info. Each writer skips a key that StringUtils.isEmpty rejects and saves synchronously with
 * commit. Each reader returns null for such a key, and otherwise returns the stored value or the
 * given default.
 */
package com.tellefen.batterycalibration.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    //SharedPreferences读写
    public static void putInt(Context ctx, String key, int value) {
        if (!StringUtils.isEmpty(key)) {
            SharedPreferences sf = ctx.getSharedPreferences("sp_info", Context.MODE_PRIVATE);
            // commit blocks until the value is written and returns a success flag, which is
            // discarded here.
            sf.edit().putInt(key, value).commit();
        }
    }

    public static Integer getInt(Context ctx, String key, Integer defValue) {
        SharedPreferences sf = null;
        Integer result = null;
        if (!StringUtils.isEmpty(key)) {
            sf = ctx.getSharedPreferences("sp_info", Context.MODE_PRIVATE);
            // defValue is unboxed for SharedPreferences.getInt, so it must be non-null whenever
            // the key is non-empty.
            result = sf.getInt(key, defValue);
        }
        return result;
    }

    public static void putFloat(Context ctx, String key, float value) {
        if (!StringUtils.isEmpty(key)) {
            SharedPreferences sf = ctx.getSharedPreferences("sp_info", Context.MODE_PRIVATE);
            sf.edit().putFloat(key, value).commit();
        }
    }

    public static Float getFloat(Context ctx, String key, Float defValue) {
        SharedPreferences sf = null;
        // The empty-key branch returns null directly, so callers can tell it apart from a stored
        // 0.
        float result = 0f;
        if (!StringUtils.isEmpty(key)) {
            sf = ctx.getSharedPreferences("sp_info", Context.MODE_PRIVATE);
            result = sf.getFloat(key, defValue);
        } else {
            return null;
        }
        return Float.valueOf(result);
    }

    public static void putLong(Context ctx, String key, Long value) {
        if (!StringUtils.isEmpty(key)) {
            SharedPreferences sf = ctx.getSharedPreferences("sp_info", Context.MODE_PRIVATE);
            // value is unboxed for SharedPreferences.putLong, so it must be non-null.
            sf.edit().putLong(key, value).commit();
        }
    }

    public static Long getLong(Context ctx, String key, Long defValue) {
        SharedPreferences sf = null;
        Long result = null;
        if (!StringUtils.isEmpty(key)) {
            sf = ctx.getSharedPreferences("sp_info", Context.MODE_PRIVATE);
            result = sf.getLong(key, defValue);
        }
        return result;
    }

}
