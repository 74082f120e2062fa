package events;

/**
 * Posted on the default EventBus once the main screen holds a new, non-empty list of daily-deal
 * banners (NewLayoutActivity.getGrouponBanners); the open feeds read them again. It carries
 * nothing, so one instance serves.
 */
public final class GrouponBannersLoadedEvent {
    public static final GrouponBannersLoadedEvent INSTANCE = new GrouponBannersLoadedEvent();

    private GrouponBannersLoadedEvent() {
    }
}
