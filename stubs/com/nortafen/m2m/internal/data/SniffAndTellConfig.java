/*
 * Stand-in for the M2M SDK's sniff-and-tell config (its other version's; not in the tree): the
 * timing of a beacon-ranging survey, kept in the app's private preferences once saved.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SniffAndTellConfig {
    private final SharedPreferences prefs;
    private String surveyId;
    private long surveyStartTime;
    private long rangeTimeBeforeSurvey;
    private long nextRangeTime;
    private long sleepBeforeRangeTime;

    public SniffAndTellConfig(Context context) {
        prefs = context.getSharedPreferences("m2m_sniff_and_tell", Context.MODE_PRIVATE);
        surveyId = prefs.getString("survey_id", null);
        surveyStartTime = prefs.getLong("survey_start_time", 0);
        rangeTimeBeforeSurvey = prefs.getLong("range_time_before_survey", 0);
        nextRangeTime = prefs.getLong("next_range_time", 0);
        sleepBeforeRangeTime = prefs.getLong("sleep_before_range_time", 0);
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public void setSurveyStartTime(long surveyStartTime) {
        this.surveyStartTime = surveyStartTime;
    }

    public void setRangeTimeBeforeSurvey(long rangeTimeBeforeSurvey) {
        this.rangeTimeBeforeSurvey = rangeTimeBeforeSurvey;
    }

    public long getNextRangeTime() {
        return nextRangeTime;
    }

    public void setNextRangeTime(long nextRangeTime) {
        this.nextRangeTime = nextRangeTime;
    }

    public long getSleepBeforeRangeTime() {
        return sleepBeforeRangeTime;
    }

    public void setSleepBeforeRangeTime(long sleepBeforeRangeTime) {
        this.sleepBeforeRangeTime = sleepBeforeRangeTime;
    }

    public void save() {
        prefs.edit().putString("survey_id", surveyId).putLong("survey_start_time", surveyStartTime)
                .putLong("range_time_before_survey", rangeTimeBeforeSurvey).putLong("next_range_time", nextRangeTime)
                .putLong("sleep_before_range_time", sleepBeforeRangeTime).apply();
    }
}
