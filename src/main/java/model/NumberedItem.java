package model;

/**
 * One row of the rewards leaderboard (LeaderboardFragment), in the order of the backend's ranking:
 * the member's display name and what their place is counted by (e.g. "1,250 points"). The row's
 * number is its place in the list.
 */
public final class NumberedItem {
    private final String title;
    private final String detail;

    public NumberedItem(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
