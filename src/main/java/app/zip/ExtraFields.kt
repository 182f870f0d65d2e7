package app.zip

import java.io.IOException
import stream.BufferedByteSource

/**
 * Walks the records of an extra field of [extraSize] bytes: a 2-byte header id and a 2-byte data
 * size, both little-endian, then the data. [block] gets each id and size; data it leaves unread is
 * skipped.
 */
fun readExtraFields(
  source: BufferedByteSource,
  extraSize: Int,
  block: (Int, Long) -> Unit,
) {
  var remaining = extraSize.toLong()
  while (remaining != 0L) {
    if (remaining < 4) {
      throw IOException("bad zip: truncated header in extra field")
    }
    val headerId = source.readShortLe().toInt() and 0xffff
    val dataSize = source.readShortLe().toLong() and 0xffff
    remaining -= 4
    if (remaining < dataSize) {
      throw IOException("bad zip: truncated value in extra field")
    }
    source.require(dataSize)
    val sizeBefore = source.buffer.size
    block(headerId, dataSize)
    val unread = dataSize + source.buffer.size - sizeBefore
    if (unread < 0) {
      throw IOException("bad zip: too many bytes read for header $headerId")
    }
    source.skip(unread)
    remaining -= dataSize
  }
}
