package data;

/**
 * The type of NewLayoutFragment's layoutRepository, set by NewLayoutFieldInjector.injectLayoutRepository.
 * Nothing calls that setter or a member of this type (the feed's layout choice is read from
 * AppPreferences), so it has no members.
 */
public final class LayoutRepository {
}
