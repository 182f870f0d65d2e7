package app.zip

import java.io.IOException
import kotlin.jvm.internal.Ref
import stream.BufferedByteSource

/**
 * Reads the attribute records of an NTFS extra field. Attribute 1 holds the modified, access and
 * create times as three 8-byte little-endian FILETIMEs; other attributes are skipped by the caller.
 */
class NtfsFieldParser(
  val modifiedTime: Ref.ObjectRef<Long?>,
  val source: BufferedByteSource,
  val accessTime: Ref.ObjectRef<Long?>,
  val createTime: Ref.ObjectRef<Long?>,
) : (Int, Long) -> Unit {

  override fun invoke(
    attributeTag: Int,
    attributeSize: Long,
  ) {
    if (attributeTag == 0x0001) {
      if (attributeSize != 24L) {
        throw IOException("bad zip: NTFS extra attribute tag 0x0001 size != 24")
      }
      modifiedTime.element = source.readLongLe()
      accessTime.element = source.readLongLe()
      createTime.element = source.readLongLe()
    }
  }
}
