package services;

/**
 * The type of NewLayoutFragment's layoutService, set by NewLayoutFieldInjector.injectLayoutService.
 * Nothing calls that setter or a member of this type, so it has no members.
 */
public final class LayoutService {
}
