/*
 * Turns Serializable objects into byte arrays and back, and writes or reads one object per file in
 * the app's private storage on a background thread. The in-memory pair returns null instead of
 * throwing when it fails. The two thread classes read their fields only in run(), so those fields
 * must be set before start(). The reader reports back through resultHandler, not a return value.
 */
package com.nortafen.m2m.internal.geofence.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nortafen.m2m.internal.data.CP_Location;
import com.nortafen.m2m.internal.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class InternalStorageUtility {

    /**
     * Returns null if the stream cannot be written, for example when the object graph holds a
     * field that is not serializable, so callers must check for it.
     */
    public static byte[] serialize(Serializable serializable) {
        byte[] data = null;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(out);
            os.writeObject(serializable);
            // Closing flushes the object stream's buffer into out, so toByteArray called before
            // this could return an incomplete stream.
            os.close();
            data = out.toByteArray();
        } catch (IOException e) {
            Log.e("TAG", "DatabaseManager.serializeObject", e);
        }

        return data;
    }

    /**
     * Returns null on any read failure; an InvalidClassException, as from a mismatched class
     * version, gives null without a log entry.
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
        // Null when serialization fails.
        return serialize(location);
    }

    static final class WriteObjectThread extends Thread
    {

        @Override
        public void run()
        {
            try
            {
                // MODE_PRIVATE replaces any existing file of this name.
                FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                try
                {
                    ObjectOutputStream os = new ObjectOutputStream(fos);
                    os.writeObject(dataObject);
                    os.close();
                }
                finally
                {
                    // Runs even if writing throws, so the file handle is released before the catch
                    // logs the error.
                    fos.close();
                }
                Log.i("TAG", (new StringBuilder()).append("Success writing '").append(fileName).append("' to local storage directory").toString());
            }
            catch (Exception e)
            {
                Log.e("TAG", (new StringBuilder()).append("Error writing ").append(dataObject.getClass()).append(" to ").append(StringUtil.quote(fileName)).toString(), e);
            }
        }

        Context context;
        String fileName;
        Serializable dataObject;
    }

    static final class ReadObjectThread extends Thread
    {

        @Override
        public void run()
        {
            Message message;
            try
            {
                FileInputStream fis = context.openFileInput(fileName);
                try
                {
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    Object dataObject = ois.readObject();
                    ois.close();
                    // A what of 1 carries the object that was read; both failure branches send a
                    // what of 0 with the exception, and the message is delivered on the handler's
                    // thread.
                    message = Message.obtain(resultHandler, 1, dataObject);
                }
                finally
                {
                    fis.close();
                }
            }
            catch (FileNotFoundException e)
            {
                message = Message.obtain(resultHandler, 0, e);
            }
            catch (Exception e)
            {
                message = Message.obtain(resultHandler, 0, e);
            }
            resultHandler.sendMessage(message);
        }

        Context context;
        String fileName;
        Handler resultHandler;
    }
}
