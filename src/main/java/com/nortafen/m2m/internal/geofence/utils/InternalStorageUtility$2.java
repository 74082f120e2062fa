package com.nortafen.m2m.internal.geofence.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;

/**
 * Reads fileName off the calling thread and posts to resultHandler: what 1 carries the object,
 * what 0 carries the exception.
 */
final class InternalStorageUtility$2 extends Thread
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
		// The handler processes this on its own looper's thread.
		resultHandler.sendMessage(message);
	}

	Context context;
	String fileName;
	Handler resultHandler;
}
