package feedback;

import products.ProductRepository;

/**
 * Sets the injected domain service on a feedback dialog.
 */
public abstract class DomainServiceInjector {

  /**
   * Writes the public field directly, replacing any previously set service.
   */
  public static void setDomainService(
    FeedbackDialog feedback,
    ProductRepository service
  ) {
    feedback.domainService = service;
  }
}
