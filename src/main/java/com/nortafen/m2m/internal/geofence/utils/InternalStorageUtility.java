package com.nortafen.m2m.internal.geofence.utils;

import com.nortafen.m2m.internal.data.CP_Location;
import com.nortafen.m2m.internal.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class InternalStorageUtility {

    /**
     * Returns null when writing fails, for example when a field is not serializable, so callers
     * must check for null.
     */
    public static byte[] serialize(Serializable serializable) {
        byte[] data = null;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(out);
            os.writeObject(serializable);
            // Closing first flushes buffered block data, so the array holds the whole stream.
            os.close();
            data = out.toByteArray();
        } catch (IOException e) {
            Log.e("TAG", "DatabaseManager.serializeObject", e);
        }

        return data;
    }

    /**
     * Returns null on any read failure. An InvalidClassException, such as a class version
     * mismatch, yields null with no log entry.
     */
    public static Object deserialize(byte[] data) {
        Object object = null;
        ObjectInputStream ois;

        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(data));
            object = ois.readObject();
            ois.close();
        } catch (ClassNotFoundException e) {
            Log.e("TAG", "DatabaseManager.deserializeObject", e);
        } catch (StreamCorruptedException e) {
            Log.e("TAG", "DatabaseManager.deserializeObject", e);
        } catch (InvalidClassException e) {
            object = null;
        } catch (IOException e) {
            Log.e("TAG", "DatabaseManager.deserializeObject", e);
        }
        return object;
    }

    /** The data an IMLocation carries for its campaign location: the location itself, as bytes. */
    public static byte[] locationData(CP_Location location) {
        return serialize(location);
    }
}
