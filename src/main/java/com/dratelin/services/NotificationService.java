/*
 * Handles a tap on a campaign notification as a started service. It reads the campaign and beacon
 * from the intent extras, records the click, and opens the campaign's URL in a browsable activity
 * in a new task. START_NOT_STICKY means it is not restarted after being killed.
 */
package com.dratelin.services;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.dratelin.util.AppUtils;
import com.dratelin.util.CampaignNotifier;
import com.dratelin.model.beacon.BeaconInfo;
import com.dratelin.model.campaign.Info;
import com.dratelin.model.commonpayload.Event;

public class NotificationService extends Service
{
  @Override public IBinder onBind(final Intent intent)
  {
    return createBinder(intent);
  }


  /**
   * onBind delegates here, so any attempt to bind ends in UnsupportedOperationException.
   */
  public Binder createBinder(final Intent intent)
  {
    throw new UnsupportedOperationException("No plans to offer bound service.");
  }


  /**
   * Runs once per notification click: it records NOTIFICATION_CLICKED, then opens the campaign.
   * Extra keys must match the sender's exactly, including "com.dratelin.camapaign".
   */
  @Override public int onStartCommand(final Intent intent, final int flags, final int startId)
  {
    Info.Campaign campaign = intent.getParcelableExtra("com.dratelin.camapaign");
    BeaconInfo beaconInfo = intent.getParcelableExtra("com.dratelin.beacon");
    CampaignNotifier.sendCampaignEvent(getApplicationContext(), Event.CodeType.NOTIFICATION_CLICKED, campaign, beaconInfo);
    openCampaign(campaign);
    return START_NOT_STICKY;
  }


  private void openCampaign(final Info.Campaign campaign)
  {
    Intent campaignIntent = new Intent(Intent.ACTION_VIEW);
    campaignIntent.addCategory(Intent.CATEGORY_BROWSABLE);
    campaignIntent.addCategory(Intent.CATEGORY_DEFAULT);
    // The campaign id travels with the view intent as an extra. With no notification URL, the data
    // is null and the intent carries only the action, categories and extra.
    campaignIntent.putExtra("com.dratelin.campaignId", campaign.getId());

    Info.MNNotification notification = campaign.getNotification();

    Uri campUrl = notification.getUrl() == null ?
        null : Uri.parse(notification.getUrl());
    campaignIntent.setData(campUrl);
    // NEW_TASK is needed because the activity is started from a service rather than an activity
    // context.
    campaignIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try
    {
      startActivity(campaignIntent);
    }
    catch(ActivityNotFoundException ex)
    {
      // If no app can handle the intent, the failure is reported; the click event sent earlier
      // stays recorded.
      AppUtils.reportException(getApplicationContext(), ex);
    }
  }
}
