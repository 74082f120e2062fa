package model;

/**
 * One entry of the survey panel's stats list, as SurveyFetcher parses it from the backend's JSON
 * array: the entry's id, its rank, its time (epoch milliseconds) and its value.
 */
public final class StatsItem {
    private final String id;
    private final long rank;
    private final long time;
    private final float value;

    public StatsItem(String id, long rank, long time, float value) {
        this.id = id;
        this.rank = rank;
        this.time = time;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public long getRank() {
        return rank;
    }

    public long getTime() {
        return time;
    }

    public float getValue() {
        return value;
    }
}
