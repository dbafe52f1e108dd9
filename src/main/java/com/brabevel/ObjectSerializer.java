/*
 * Turns any Serializable object into Base64 text with Java object serialization, and turns such
 * text back into an object, so an object graph can be kept as one string, such as a preference
 * value. Neither method throws. serialize falls back to an empty string and deserialize falls back
 * to null, and deserialize also maps null or empty input to null, so an empty result round-trips
 * to null.
 */
package com.brabevel;

import android.util.Base64;

import com.brabevel.sdk.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {
    /**
     * Serialize  serializable object to an  string.
     *
     * @param obj
     * @return String
     */
    public static String serialize(Object obj) {
        String serStr = "";
        // Only the top-level object is checked; a non-serializable field inside it makes
        // writeObject throw, which is caught below and leaves the empty result.
        if (obj instanceof Serializable) {
            ByteArrayOutputStream byteArrayOutputStream = null;
            ObjectOutputStream objectOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(
                        byteArrayOutputStream);
                objectOutputStream.writeObject(obj);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                serStr = new String(Base64.encode(byteArray, Base64.DEFAULT));
                objectOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.e("the object must implement Serializble");
        }
        return serStr;
    }

    /**
     * Deserialize the string to object.
     *
     * @param serStr
     * @return Object
     */
    public static Object deserialize(String serStr) {
        try {
            if (serStr == null || serStr.equals("")) return null;
            byte[] buffer = Base64.decode(serStr.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream in = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = new ObjectInputStream(in);
            // Malformed Base64 or an unknown class is caught below and yields null.
            Object object = ois.readObject();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
