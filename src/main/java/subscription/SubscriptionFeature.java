package subscription;

/**
 * The app component's subscription feature (AppComponent.getSubscriptionFeature). Nothing in the app
 * asks it anything yet, so it holds no members; the paid state itself is BillingService's.
 */
public class SubscriptionFeature {
}
