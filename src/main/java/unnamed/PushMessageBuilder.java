/*
 * Builds u_2 messages holding a timestamp, a type and a payload, each set by a setter, by
 * mergeFrom or by parsing a protobuf stream. bitField0 records which of the three have been set.
 * buildPartial passes all three values to u_2 along with the set bits, and build also runs a check
 * on the result and throws when it fails. newBuilderForType, newInstance and clone all return a
 * fresh builder merged from this one's current state.
 */
package unnamed;

import cn.jpush.a.a.u_2;

/**
 * Push message builder
 */
public final class PushMessageBuilder extends
        AbstractMessageLiteBuilder
{
    private PushMessageBuilder()
    {
    }

    private PushMessageBuilder parseFields
            (
                    CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    {
        while (true)
        {
            // Tags combine field number and wire type: 8 is field 1 as a varint, 18 and 26 are
            // fields 2 and 3 as length-delimited bytes, and 0 means the input ended.
            int tag = input.readTag();
            switch (tag)
            {
                case 0:
                    return this;
                case 8:
                {
                    bitField0 |= 0x1;
                    this.timestamp = input.readInt64();
                    continue;
                }
                case 18:
                {
                    bitField0 |= 0x2;
                    this.type = input.readBytes();
                    continue;
                }
                case 26:
                {
                    bitField0 |= 0x4;
                    this.payload = input.readBytes();
                    continue;
                }
                default:
                    // Unknown fields are skipped; a false result from skipField ends parsing and
                    // returns what has been read so far.
                    if (!input.skipField(tag))
                    {
                        return this;
                    }
            }
        }
    }

    public static PushMessageBuilder
    newBuilder()
    {
        return new PushMessageBuilder();
    }

    private PushMessageBuilder
    copyBuilder()
    {
        // Copies by building a partial u_2 from this builder and merging it into a new one.
        return new PushMessageBuilder().mergeFrom(buildPartial());
    }

    public final PushMessageBuilder
    mergeFrom
            (
                    u_2 other)
    {
        // Returns unchanged when other is the very instance that u_2.a() returns; otherwise each
        // field is copied only when its matching check on other is true.
        if (other == u_2.a())
        {
            return this;
        }
        if (other.b())
        {
            setTimestamp(other.d());
        }
        if (other.e())
        {
            setType(other.f());
        }
        if (other.g())
        {
            setPayload(other.h());
        }

        return this;
    }

    public final u_2
    build()
    {
        u_2 result = buildPartial();
        if (!result.i())
        {
            throw new com.google.protobuf.jpush.m();
        }
        return result;
    }

    public final u_2
    buildPartial()
    {
        u_2 result =
                new u_2(this, (byte) 0);
        int bitField0_ = bitField0;
        int result_bitField0_ = 0;
        // Set bits carry over only for fields set here, but all three values are passed
        // regardless, so unset fields go over as 0 or EMPTY.
        if ((bitField0_ & 0x1) == 0x1)
        {
            result_bitField0_ |= 0x1;
        }
        u_2.a(result, timestamp);
        if ((bitField0_ & 0x2) == 0x2)
        {
            result_bitField0_ |= 0x2;
        }
        u_2.a(result, type);
        if ((bitField0_ & 0x4) == 0x4)
        {
            result_bitField0_ |= 0x4;
        }
        u_2.b(result, payload);
        u_2.a(result, result_bitField0_);
        return result;
    }

    public final PushMessageBuilder
    setTimestamp
            (
                    long value)
    {
        bitField0 |= 0x1;
        timestamp = value;

        return this;
    }

    @Override
    public final AbstractMessageLiteBuilder
    newBuilderForType
            ()
    {
        return copyBuilder();
    }

    @Override
    public final MessageLiteOrBuilder parseFrom
            (
                    CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    {
        // Both parse methods fill and return this builder itself, not a new object.
        return parseFields(input, extensionRegistry);
    }

    @Override
    public final MessageLite parsePartialFrom
            (
                    CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    {
        return parseFields(input, extensionRegistry);
    }

    @Override
    public final MessageLiteOrBuilder newInstance()
    {
        return copyBuilder();
    }

    @Override
    public final Object clone()
    {
        return copyBuilder();
    }

    private long timestamp;
    /**
     * EMPTY until set, and setType and setPayload throw on null, so buildPartial never passes a
     * null.
     */
    private ByteString type = ByteString.EMPTY;

    public final PushMessageBuilder
    setType
            (
                    ByteString value)
    {
        if (value == null)
        {
            throw new NullPointerException();
        }
        bitField0 |= 0x2;
        type = value;

        return this;
    }

    private ByteString payload = ByteString.EMPTY;

    public final PushMessageBuilder
    setPayload
            (
                    ByteString value)
    {
        if (value == null)
        {
            throw new NullPointerException();
        }
        bitField0 |= 0x4;
        payload = value;

        return this;
    }

    /**
     * Bit 0x1 marks the timestamp, 0x2 the type and 0x4 the payload as set.
     */
    private int bitField0;
}
