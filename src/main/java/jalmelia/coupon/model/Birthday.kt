/*
 * Holds one birthday record as an immutable value whose equality compares every field, including
 * the id.
 */
package jalmelia.coupon.model

data class Birthday(val id: Int, val day: Int, val month: Int, val year: Int, val firstName: String?, val lastName: String?)
