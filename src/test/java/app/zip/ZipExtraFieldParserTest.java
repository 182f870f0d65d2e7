/*
 * Feeds hand-built little-endian extra-field records to readExtraFields with a
 * ZipExtraFieldParser, then checks the Ref holders the parser writes. The size, compressed size
 * and offset start at 0xffffffff, the value the ZIP format uses to mean the real one is in the
 * zip64 field. Each test gets fresh holders, because JUnit makes a new instance per test.
 */
package app.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import kotlin.jvm.internal.Ref;
import okio.Buffer;

import org.junit.Test;

public class ZipExtraFieldParserTest {
   private final Ref.BooleanRef zip64Seen = new Ref.BooleanRef();
   private final Ref.LongRef uncompressed = longRef(0xffffffffL);
   private final Ref.LongRef compressed = longRef(0xffffffffL);
   private final Ref.LongRef offset = longRef(0xffffffffL);
   private final Ref.ObjectRef<Long> modified = new Ref.ObjectRef<>();
   private final Ref.ObjectRef<Long> access = new Ref.ObjectRef<>();
   private final Ref.ObjectRef<Long> create = new Ref.ObjectRef<>();

   private static Ref.LongRef longRef(long value) {
      Ref.LongRef ref = new Ref.LongRef();
      ref.element = value;
      return ref;
   }

   private void read(Buffer extra, long minExtraLength) throws IOException {
      // The size is taken before reading, because reading consumes the buffer; it bounds how far
      // readExtraFields goes.
      int size = (int) extra.size();
      ZipExtraFieldParser parser = new ZipExtraFieldParser(zip64Seen, minExtraLength, uncompressed, extra, compressed, offset, modified, access, create);
      ExtraFieldsKt.readExtraFields(extra, size, parser);
   }

   /**
    * Record id 0x0001, the given data size, then three 8-byte values. All 24 value bytes are
    * always written, whatever dataSize says.
    */
   private static Buffer zip64(int dataSize) {
      Buffer b = new Buffer().writeShortLe(0x0001).writeShortLe(dataSize);
      return b.writeLongLe(5_000_000_000L).writeLongLe(6_000_000_000L).writeLongLe(7_000_000_000L);
   }

   @Test
   public void zip64FieldReplacesTheMarkedSizes() throws IOException {
      // An unknown record before it is skipped.
      Buffer extra = new Buffer().writeShortLe(0x7075).writeShortLe(2).writeShortLe(9);
      extra.writeAll(zip64(24));
      read(extra, 24);
      assertEquals(5_000_000_000L, uncompressed.element);
      assertEquals(6_000_000_000L, compressed.element);
      assertEquals(7_000_000_000L, offset.element);
      assertTrue(zip64Seen.element);
      // Zero left shows both records were fully consumed.
      assertEquals(0, extra.size());
   }

   @Test
   public void zip64FieldRepeatedOrTooShortIsRejected() {
      // A holder already set to true makes a correct zip64 record count as repeated.
      zip64Seen.element = true;
      IOException repeated = assertThrows(IOException.class, () -> read(zip64(24), 24));
      assertEquals("bad zip: zip64 extra repeated", repeated.getMessage());
      zip64Seen.element = false;
      // The record has 24 data bytes, but minExtraLength asks for 32.
      IOException shortField = assertThrows(IOException.class, () -> read(zip64(24), 32));
      assertEquals("bad zip: zip64 extra too short", shortField.getMessage());
   }

   @Test
   public void ntfsFieldGivesTheThreeTimes() throws IOException {
      // 32 data bytes are 4 reserved bytes, a 2-byte tag 1, a 2-byte size 24, and three 8-byte
      // times: 4 + 2 + 2 + 24. The times land in modified, access and create in that order.
      Buffer extra = new Buffer().writeShortLe(0x000a).writeShortLe(32).writeIntLe(0);
      extra.writeShortLe(0x0001).writeShortLe(24).writeLongLe(111L).writeLongLe(222L).writeLongLe(333L);
      read(extra, 0);
      assertEquals(Long.valueOf(111L), modified.element);
      assertEquals(Long.valueOf(222L), access.element);
      assertEquals(Long.valueOf(333L), create.element);
   }

   @Test
   public void truncatedFieldsAreRejected() {
      // Declares only 2 data bytes, fewer than an NTFS record needs.
      Buffer shortNtfs = new Buffer().writeShortLe(0x000a).writeShortLe(2).writeShortLe(0);
      assertEquals("bad zip: NTFS extra too short", assertThrows(IOException.class, () -> read(shortNtfs, 0)).getMessage());
      // 12 data bytes: 4 reserved, tag 1, and an attribute of size 4 instead of 24.
      Buffer badAttribute = new Buffer().writeShortLe(0x000a).writeShortLe(12).writeIntLe(0).writeShortLe(1).writeShortLe(4).writeIntLe(0);
      assertThrows(IOException.class, () -> read(badAttribute, 0));
      // Declares 24 data bytes, but only 8 follow.
      Buffer truncatedValue = new Buffer().writeShortLe(0x0001).writeShortLe(24).writeLongLe(1L);
      assertEquals("bad zip: truncated value in extra field", assertThrows(IOException.class, () -> read(truncatedValue, 0)).getMessage());
      // Only the 2-byte id is present; the 2-byte size is missing.
      Buffer truncatedHeader = new Buffer().writeShortLe(0x0001);
      assertEquals("bad zip: truncated header in extra field", assertThrows(IOException.class, () -> read(truncatedHeader, 0)).getMessage());
   }
}
