/*
 * Lets a parsed element hand DynamicContentModel.parse a replacement object to return in its
 * place.
 */
package jalmelia.coupon.feature.content.dynamiccontent.model

interface DynamicContentSourceAdaptable {
  fun adopt(): Any
}
