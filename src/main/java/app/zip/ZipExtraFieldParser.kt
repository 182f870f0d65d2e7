/*
 * Handles one extra-field record of a zip entry, given its header ID and declared size, with
 * source positioned at the record's data; results go back through the Ref holders shared with the
 * caller. A Zip64 record replaces only header values holding the 0xffffffff marker, reading 64-bit
 * little-endian values in the order uncompressed size, compressed size, local header offset. An
 * NTFS record fills the three timestamp refs through NtfsFieldParser, and other IDs read nothing.
 */
package app.zip

import java.io.IOException
import kotlin.jvm.internal.Ref
import stream.BufferedByteSource

/**
 * Parses one Zip extra field.
 */
class ZipExtraFieldParser(
  val zip64Seen: Ref.BooleanRef,
  val minExtraLength: Long,
  val uncompressedSize: Ref.LongRef,
  val source: BufferedByteSource,
  val compressedSize: Ref.LongRef,
  val localHeaderOffset: Ref.LongRef,
  val modifiedTime: Ref.ObjectRef<Long?>,
  val accessTime: Ref.ObjectRef<Long?>,
  val createTime: Ref.ObjectRef<Long?>,
) : (Int, Long) -> Unit {

  override fun invoke(
    headerId: Int,
    declaredDataSize: Long,
  ) {
    when (headerId) {
      // Zip64 extended information.
      0x0001 -> {
        // zip64Seen lives in this instance across calls, so a second Zip64 record for the same
        // entry throws instead of overwriting the sizes.
        if (zip64Seen.element) {
          throw IOException("bad zip: zip64 extra repeated")
        }
        zip64Seen.element = true

        if (declaredDataSize < minExtraLength) {
          throw IOException("bad zip: zip64 extra too short")
        }
        uncompressedSize.element =
          if (uncompressedSize.element == 0xffffffffL) {
            source.readLongLe()
          } else {
            uncompressedSize.element
          }

        compressedSize.element =
          if (compressedSize.element == 0xffffffffL) {
            source.readLongLe()
          } else {
            0L
          }

        localHeaderOffset.element =
          if (localHeaderOffset.element == 0xffffffffL) {
            source.readLongLe()
          } else {
            0L
          }
      }

      // NTFS extra field.
      0x000a -> {
        if (declaredDataSize < 4L) {
          throw IOException("bad zip: NTFS extra too short")
        }
        // Skip the first 4 bytes of the field.
        source.skip(4L)

        NtfsFieldParser(
          modifiedTime = modifiedTime,
          source = source,
          accessTime = accessTime,
          createTime = createTime,
        ).let {
          // A declared size of 36 leaves 32 bytes for readExtraFields, which gets NtfsFieldParser
          // as its handler.
          val ntfsFieldDataSize = declaredDataSize - 4L

          readExtraFields(source, ntfsFieldDataSize.toInt(), it)
        }
      }

      // Other tags are ignored.
      else -> {
      }
    }
  }
}
