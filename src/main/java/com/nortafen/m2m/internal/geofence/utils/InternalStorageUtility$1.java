package com.nortafen.m2m.internal.geofence.utils;

import android.content.Context;

import com.nortafen.m2m.internal.log.Log;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Writes dataObject to an app-private file off the calling thread. All three fields must be set
 * before start(), and failures are only logged.
 */
final class InternalStorageUtility$1 extends Thread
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
