/*
 * Refreshes the places cache in the background when the incoming intent carries a cache_update
 * extra. It then calls freeLock from its base class. onStartCommand logs each start and hands the
 * intent to the base class before choosing its own restart mode.
 */
package com.telvavio.service;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.IBinder;

import com.telvavio.common.PlacesCacheManager;

import jalmelia.coupon.service.WakeLockIntentService;
import jalmelia.coupon.tools.Logger;

public class CacheUpdateService extends WakeLockIntentService {
	
	public static final String TAG = com.telvavio.service.CacheUpdateService.class.getName();
	
	public CacheUpdateService() {
		super(TAG);
	}

	public CacheUpdateService(String tag) {
		super(tag);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onHandleIntent(Intent intent) {
		// The base class handles the intent first, before the cache work and before freeLock.
		super.onHandleIntent(intent);
		if (intent != null && intent.hasExtra("cache_update")){
			// fetch new cache
			( new PlacesCacheManager(this, null) ).updateCache();
		}
		// freeLock runs on every path, including a null intent or one without the cache_update
		// extra.
		freeLock();
	}

	@Override
	public String getTag() {
		return TAG;
	}
	
	@TargetApi(5)
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.e(TAG, "onStartCommand flags=[" + flags + "], id=[" + startId + "]");
		super.onStartCommand(intent, flags, startId);
		// Whatever the base class returned is discarded, and START_STICKY asks the system to
		// recreate the service if it is killed.
		return START_STICKY;
	}
}
