/*
 * Models FAQ list entries as either a Header with a title or an Item with a question, an answer
 * and an expanded flag, both built on a Parcelable base. Parcelling writes only a marker int, and
 * recreation returns a plain FAQView. So titles, questions, answers and the flag are lost on a
 * round trip through a Parcel.
 */
package com.banking.bankinglibrary.adapters

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

open class FAQView : Parcelable {
  @SuppressLint("ParcelCreator")
  data class Header (val title: String): FAQView()

  @SuppressLint("ParcelCreator")
  class Item(val question: String, val answer: String) : FAQView() {
    var isExpanded = false

    /**
     * isExpanded takes part in equality and the hash, so toggling an item changes its hash and
     * makes it unequal to a copy taken before.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Item) return false

      if (question != other.question) return false
      if (answer != other.answer) return false
      if (isExpanded != other.isExpanded) return false

      return true
    }

    override fun hashCode(): Int {
      var result = question.hashCode()
      result = 31 * result + answer.hashCode()
      result = 31 * result + if (isExpanded) 1 else 0
      return result
    }

    override fun toString(): String {
      return "Item(question=$question, answer=$answer, isExpanded=$isExpanded)"
    }
  }

  override fun describeContents(): Int = 0
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(1)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<FAQView> {
      override fun createFromParcel(source: Parcel): FAQView {
        source.readInt()

        return FAQView()
      }

      override fun newArray(size: Int): Array<out FAQView?> {
        return arrayOfNulls(size)
      }
    }
  }
}
