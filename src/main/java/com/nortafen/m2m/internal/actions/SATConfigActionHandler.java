/*
 * Applies sniff-and-tell timing from the action JSON and starts the beacon service's sleep cycle.
 * handle saves next_range_time, sleep_before_range_time, survey_id and the current time into
 * SniffAndTellConfig. It then passes the two timings, read back from the config, to
 * BeaconServiceControl.startSleeping. Missing timing fields default to 0, and a missing survey id
 * to null.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Context;

import com.nortafen.m2m.internal.BeaconServiceControl;
import com.nortafen.m2m.internal.data.SniffAndTellConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;

import java.util.Date;

import org.json.JSONObject;

public class SATConfigActionHandler extends ActionHandler {

    public Context appContext = null;

    static {
        String logTag = "inmarket." + SATConfigActionHandler.class.getSimpleName();
    }

    public SATConfigActionHandler(JSONObject actionJSON) {
        super(actionJSON);
    }

    @Override
    public void handle(ActionHandlerContext context) {
        appContext = context.getContext();

        SniffAndTellConfig satConfig = new SniffAndTellConfig(context.getContext());
        // The (int) cast keeps the low 32 bits of the long, so 4_294_967_296 becomes 0; this value
        // only appears in the log line.
        int nextSurveySleepTime = (int) actionJson.optLong("sleep_before_range_time", 0);
        int lastLocationCode = LocationManager.getInstance(context.getContext()).getLocationCode(context.getContext());

        Log.publicLog
                .debug("inmarket.M2M" , "static startSleeping() SPECIAL entered for " + appContext.getPackageName() + " for " +
                lastLocationCode + " with " + nextSurveySleepTime);

        satConfig.setNextRangeTime(actionJson.optLong("next_range_time", 0));
        satConfig.setSleepBeforeRangeTime(actionJson
                .optLong("sleep_before_range_time", 0));
        satConfig.setSurveyId(actionJson.optString("survey_id", null));
        // The start time is in milliseconds, unlike the seconds used for queue timestamps.
        satConfig.setSurveyStartTime(new Date().getTime());
        satConfig.save();
        // Both timings are read back from satConfig and narrowed to int before the beacon service
        // is told to sleep.
        BeaconServiceControl.startSleeping(appContext, (int) satConfig.getSleepBeforeRangeTime(), (int) satConfig.getNextRangeTime());
    }
}
