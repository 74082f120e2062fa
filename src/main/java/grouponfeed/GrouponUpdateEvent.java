package grouponfeed;

/**
 * Posted on the default EventBus when the daily-deals data changed; the main screen loads its
 * daily-deal banners again when it receives it.
 */
public final class GrouponUpdateEvent {
}
