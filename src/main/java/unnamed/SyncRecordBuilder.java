/*
 * Collects a time, a code and a list of long timestamps, from protobuf wire input or from the
 * setters and mergeFrom(q), and produces a q from them. The bits field records which scalars were
 * set and whether timestamps is a private list. buildPartial freezes the list and hands it to the
 * result, so the builder and the result share it until the next add copies it. build adds a check
 * on the result that buildPartial skips.
 */
package unnamed;

import cn.jpush.a.a.q;
import com.google.protobuf.jpush.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SyncRecordBuilder extends GeneratedBuilder
{
  // 1 = time set, 2 = code set, 4 = timestamps holds a private mutable copy
  private int bits;
  private int code;
  private long time;
  private List<Long> timestamps = Collections.emptyList();
  
  private SyncRecordBuilder()
  {
  }
  
  private SyncRecordBuilder readFrom(CodedReader input, ExtensionLookup extensions)
  {
    while (true)
    {
      int tag = input.readTag();
      switch (tag)
      {
      // A tag of 0 breaks out of the switch and returns the builder.
      case 0: 
        break;
      // Tags follow protobuf's field<<3|wireType: 8 is field 1 and 16 is field 2 as varints, 24 is
      // one field-3 value, and 26 is field 3 as a length-prefixed packed run.
      case 8: 
        this.bits |= 0x1;
        this.time = input.readLong();
        continue;
      case 16: 
        this.bits |= 0x2;
        this.code = input.readInt();
        continue;
      case 24: 
        ensureTimestampsMutable();
        this.timestamps.add(Long.valueOf(input.readLong()));
        continue;
      case 26: 
      {
        // packed list of timestamps
        int limit = input.pushLimit(input.readVarint());
        while (input.bytesUntilLimit() > 0)
        {
          long value = input.readLong();
          ensureTimestampsMutable();
          this.timestamps.add(Long.valueOf(value));
        }
        input.popLimit(limit);
        continue;
      }
      default: 
        // Unknown tags are skipped; when skipField returns false, reading stops as it does for tag
        // 0.
        if (!input.skipField(tag)) {
          break;
        }
        continue;
      }
      return this;
    }
  }
  
  public static SyncRecordBuilder newBuilder()
  {
    return new SyncRecordBuilder();
  }
  
  private SyncRecordBuilder copy()
  {
    return new SyncRecordBuilder().mergeFrom(buildPartial());
  }
  
  private void ensureTimestampsMutable()
  {
    // Copy on first write: the initial emptyList, or a list taken from elsewhere, is replaced by a
    // fresh ArrayList before anything is added.
    if ((this.bits & 0x4) != 4)
    {
      this.timestamps = new ArrayList<>(this.timestamps);
      this.bits |= 0x4;
    }
  }
  
  @Override
  public final MessageBuilder mergeFrom(CodedReader input, ExtensionLookup extensions)
  {
    return readFrom(input, extensions);
  }
  
  public final SyncRecordBuilder setCode(int code)
  {
    this.bits |= 0x2;
    this.code = code;
    return this;
  }
  
  public final SyncRecordBuilder setTime(long time)
  {
    this.bits |= 0x1;
    this.time = time;
    return this;
  }
  
  public final SyncRecordBuilder mergeFrom(q other)
  {
    if (other == q.a()) {
      return this;
    }
    if (other.b()) {
      setTime(other.d());
    }
    if (other.e()) {
      setCode(other.f());
    }
    if (!q.b(other).isEmpty())
    {
      if (this.timestamps.isEmpty())
      {
        // Stores the list from q.b(other) without copying and clears bit 4, so a later add copies
        // it first; when this builder already holds values, the other's are appended instead.
        this.timestamps = q.b(other);
        this.bits &= 0xFFFFFFFB;
      }
      else
      {
        ensureTimestampsMutable();
        this.timestamps.addAll(q.b(other));
      }
    }
    return this;
  }
  
  public final SyncRecordBuilder addAllTimestamps(Iterable<? extends Long> values)
  {
    ensureTimestampsMutable();
    addAll(values, this.timestamps);
    return this;
  }
  
  public final q build()
  {
    q result = buildPartial();
    if (!result.g()) {
      throw new m();
    }
    return result;
  }
  
  @Override
  public final GeneratedBuilder cloneBuilder()
  {
    return copy();
  }
  
  @Override
  public final AbstractBuilder mergeFromInput(CodedReader input, ExtensionLookup extensions)
  {
    return readFrom(input, extensions);
  }
  
  @Override
  public final MessageBuilder duplicate()
  {
    return copy();
  }
  
  @Override
  public final Object clone()
  {
    return copy();
  }
  
  public final q buildPartial()
  {
    q result = new q(this, (byte)0);
    int setBits = this.bits;
    // Result bits mirror the set flags, and time and code are passed on whether set or not. For
    // example, bits 0b111 give resultBits 0b011 and leave bits at 0b011 once the list is frozen.
    int resultBits = (setBits & 0x1) == 1 ? 1 : 0;
    q.a(result, this.time);
    if ((setBits & 0x2) == 2) {
      resultBits |= 0x2;
    }
    q.a(result, this.code);
    if ((this.bits & 0x4) == 4)
    {
      this.timestamps = Collections.unmodifiableList(this.timestamps);
      this.bits &= 0xFFFFFFFB;
    }
    q.a(result, this.timestamps);
    q.b(result, resultBits);
    return result;
  }
}
