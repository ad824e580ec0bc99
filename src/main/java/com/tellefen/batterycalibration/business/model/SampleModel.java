/*
 * A serializable holder for one int and one string. It is built either from a fastjson object or
 * from the current row of an SQLite cursor, and both parsers read the same keys, int_key and
 * str_key.
 */
package com.tellefen.batterycalibration.business.model;

import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class SampleModel implements Serializable {

    private static final long serialVersionUID = -2966455523755117435L;
    private Integer intParam;
    private String strParam;

    public Integer getIntParam() {
        return intParam;
    }

    public void setIntParam(Integer intParam) {
        this.intParam = intParam;
    }

    public String getStrParam() {
        return strParam;
    }

    public void setStrParam(String strParam) {
        this.strParam = strParam;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * getIntValue yields a primitive int, which is boxed into intParam, while str_key is copied as
     * a String.
     */
    public static SampleModel parseFromJson(JSONObject jObject) {
        SampleModel model = new SampleModel();
        model.setIntParam(jObject.getIntValue("int_key"));
        model.setStrParam(jObject.getString("str_key"));

        return model;
    }

    /**
     * The cursor must already be positioned on a row that has both int_key and str_key columns.
     */
    public static SampleModel parseFromSqlite(Cursor cursor) {
        SampleModel model = new SampleModel();
        model.setIntParam(cursor.getInt(cursor.getColumnIndex("int_key")));
        model.setStrParam(cursor.getString(cursor.getColumnIndex("str_key")));
        return model;
    }

}
