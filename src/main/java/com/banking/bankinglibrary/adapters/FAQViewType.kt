/*
 * Maps FAQ row kinds to the view type ints FAQAdapter uses.
 */
package com.banking.bankinglibrary.adapters

enum class FAQViewType (val value: Int) {
  HEADER(0),
  FAQ(1)
}
