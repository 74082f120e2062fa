package abtest;

/**
 * The app component's A/B test manager (AppComponent.getAbTestManager). No experiment is defined in
 * the app and nothing asks it for a variant, so it holds no members.
 */
public class AbTestManager {
}
