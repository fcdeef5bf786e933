@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package bufferutils

import okio.Buffer as BufferedSource
import okio.Options
import okio.Segment
import java.io.EOFException

@JvmField
val HEX_DIGITS = "0123456789abcdef".toByteArray()

/**
 * Comparison starts at bytes[1]. The caller must already have matched bytes[0], and segmentPos
 * must point at the byte after it. Running off the end of the segment chain throws.
 */
fun Segment.rangeEquals(
  segmentPos: Int,
  bytes: ByteArray,
  bytesLimit: Int
): Boolean {
  var segment = this
  var segmentPos = segmentPos
  var segmentLimit = segment.limit
  var data = segment.data

  for (i in 1 until bytesLimit) {
    if (segmentPos == segmentLimit) {
      segment = segment.next!!
      segmentPos = segment.pos
      segmentLimit = segment.limit
      data = segment.data
    }
    if (data[segmentPos] != bytes[i]) return false
    segmentPos++
  }
  return true
}

/** Reads the line that ends at [limit] and skips its terminator, dropping a '\r' right before it. */
@Throws(EOFException::class)
fun BufferedSource.readUtf8LineInternal(limit: Long): String {
  // limit is the index of '\n'. The limit > 0 check keeps an empty line from reading index -1.
  // Example: for "ab\r\n" limit is 3, so 2 bytes are read and 2 skipped.
  if (limit > 0L && this[limit - 1] == '\r'.code.toByte()) {
    // Read everything until '\r\n', then skip the '\r\n'.
    val result = readUtf8(limit - 1L)
    skip(2L)
    return result

  } else {
    // Read everything until '\n'.
    val result = readUtf8(limit)
    skip(1L) // Skip the '\n'.
    return result
  }
}

/**
 * Walks the trie of [options] over the buffered bytes without consuming them. Returns the index of the
 * selected option, or the last matched prefix's index (-1 for none) when nothing longer matches. When the
 * data runs out first, returns -2 if [selectTruncated] is set.
 */
fun BufferedSource.selectPrefix(options: Options, selectTruncated: Boolean): Int {
  // An empty buffer holds no bytes, so nothing can match.
  val head = this.head ?: return if (selectTruncated) -2 else -1

  var segment: Segment? = head
  var pos = head.pos
  var limit = head.limit
  var data = head.data

  var prefixIndex = -1
  var triePos = 0
  navigate@ while (true) {
    val trie = options.trie
    // Each trie node starts with scanOrSelect, then a prefix index or -1.
    val scanOrSelect = trie[triePos++]
    val possiblePrefixIndex = trie[triePos++]
    if (possiblePrefixIndex != -1) {
      prefixIndex = possiblePrefixIndex
    }

    // No more data: stop walking the trie.
    if (segment == null) {
      break
    }

    val nextStep: Int
    if (scanOrSelect < 0) {
      // Scan: every one of the next -scanOrSelect bytes has to match.
      val trieLimit = scanOrSelect * -1 + triePos
      while (true) {
        // Masking gives 0..255, the range the trie entries use.
        val byte = data[pos++].toInt() and 0xff
        if (byte != trie[triePos++]) return prefixIndex
        val scanComplete = triePos == trieLimit

        if (pos == limit) {
          segment = segment!!.next!!
          pos = segment.pos
          limit = segment.limit
          data = segment.data
          // Segments form a circular list. Getting back to head means every buffered byte has been
          // read.
          if (segment === head) {
            if (!scanComplete) break@navigate
            segment = null
          }
        }

        if (scanComplete) {
          nextStep = trie[triePos]
          break
        }
      }
    } else {
      // Select: the next byte picks one of scanOrSelect branches.
      val byte = data[pos++].toInt() and 0xff
      // Select node layout: scanOrSelect byte values, then the same number of steps. The step for
      // the byte at triePos is scanOrSelect entries later.
      val selectLimit = triePos + scanOrSelect
      while (true) {
        if (triePos == selectLimit) return prefixIndex

        if (byte == trie[triePos]) {
          nextStep = trie[triePos + scanOrSelect]
          if (pos == limit) {
            segment = segment.next!!
            pos = segment.pos
            limit = segment.limit
            data = segment.data
            if (segment === head) {
              segment = null
            }
          }
          break
        }

        triePos++
      }
    }

    // A non-negative step is a result; a negative one is the next trie position.
    if (nextStep >= 0) return nextStep
    triePos = -nextStep
  }

  // Reaching here means the data ran out before the trie reached a result.
  if (selectTruncated) return -2
  return prefixIndex
}
