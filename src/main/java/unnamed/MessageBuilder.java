/*
 * Assembles a message of type ab from up to 26 sub-message parts. Each part is held in its own
 * field and marked present by one bit of the int a. Parts arrive three ways: through the setPartN
 * setters, through mergeFrom(ab), which folds another message's reported parts into this one, and
 * through parseFields, which reads protobuf wire-format tags from a ProtoInput and merges each
 * length-delimited sub-message into the matching part. buildPartial hands all 26 parts and the
 * present bits to a new ab, and build additionally throws when ac() on that result is false. The
 * copy and clone hooks build a partial message and merge it into a fresh builder, so they follow
 * the same path as mergeFrom.
 */
package unnamed;

import cn.jpush.a.a.ab;
import cn.jpush.a.a.af;
import cn.jpush.a.a.ai;
import cn.jpush.a.a.ak;
import cn.jpush.a.a.am;
import cn.jpush.a.a.aq;
import cn.jpush.a.a.as;
import cn.jpush.a.a.au;
import cn.jpush.a.a.aw;
import cn.jpush.a.a.ay;
import cn.jpush.a.a.b;
import cn.jpush.a.a.ba;
import cn.jpush.a.a.bc;
import cn.jpush.a.a.be;
import cn.jpush.a.a.bi;
import cn.jpush.a.a.bl;
import cn.jpush.a.a.bn;
import cn.jpush.a.a.bp;
import cn.jpush.a.a.d;
import cn.jpush.a.a.f;
import cn.jpush.a.a.h;
import cn.jpush.a.a.j;
import cn.jpush.a.a.m;
import cn.jpush.a.a.o;
import cn.jpush.a.a.q;
import cn.jpush.a.a.s;
import cn.jpush.a.a.u_2;

/**
 * Extends GeneratedBuilder. The overridden readFrom, mergeInput, copyBuilder, cloneBuilder and
 * clone are its hooks, and each of them reduces to either parseFields or copy.
 */
public final class MessageBuilder extends GeneratedBuilder {
    /**
     * Presence bitmask. Bit n-1 is set once partN has been assigned through its setter,
     * parseFields or mergeFrom, and nothing in this class clears a bit. Part1 uses 0x01, part5
     * 0x10 and part26 0x02000000, so the 26 bits stay below the sign bit. For example, after
     * setPart1 and setPart3, a is 0x01 | 0x04 = 0x05.
     */
    private int a;

    /**
     * Every part starts as the value of its type's no-argument static a() and keeps it until
     * assigned, even while its bit is clear. mergeFrom compares against that same value to choose
     * between merging and replacing.
     */
    private bl part1 = bl.a();
    private bn part2 = bn.a();
    private bi part3 = bi.a();
    private be part4 = be.a();
    private d part5 = d.a();
    private h part6 = h.a();
    private j part7 = j.a();
    private o part8 = o.a();
    private s part9 = s.a();
    private m part10 = m.a();
    private q part11 = q.a();
    private u_2 part12 = u_2.a();
    private ba part13 = ba.a();
    private aq part14 = aq.a();
    private bc part15 = bc.a();
    private ay part16 = ay.a();
    private b part17 = b.a();
    private f part18 = f.a();
    private af part19 = af.a();
    private bp part20 = bp.a();
    private am part21 = am.a();
    private aw part22 = aw.a();
    private ak part23 = ak.a();
    private au part24 = au.a();
    private ai part25 = ai.a();
    private as part26 = as.a();

    /**
     * Private, so instances come only from create() and copy(). Both start with a = 0 and every
     * part at its initial value.
     */
    private MessageBuilder() {}

    /**
     * Reads tags until input ends or an unknown field cannot be skipped, and returns this either
     * way. Each known tag is the field number shifted left by three, ORed with wire type 2 for a
     * length-delimited value, and maps to one part. For a part whose bit is already set, the
     * stored value first seeds a fresh sub-builder, so a repeated occurrence of the same field
     * combines with the earlier one instead of replacing it. The result then goes through the
     * ordinary setter, which sets the bit.
     */
    private MessageBuilder parseFields(final ProtoInput jIoInput, final ProtoExtensions iExtentionRegistry) { 
	int tag;
        while (true) {
            // Any tag outside the listed cases goes to default, including a known field number
            // with a wire type other than 2; tag 8, for field 1 as a varint, is skipped that way.
            tag = jIoInput.readTag();
            switch (tag) {
		default: {
                    // unknown field: skip it, stop when it cannot be skipped
                    if (!jIoInput.skipField(tag)) {
			return this;
                    }
                    break;
		}

		case 0: {	// end of input
		    return this;
		}

		// 10 = (1 << 3) | 2, which is field 1 with wire type 2. The later cases follow the same
		// rule; for example, 18 = (2 << 3) | 2 for field 2.
		case 10: {
		    final Part1Builder subBuilder = bl.l();
		    // When part1 was set earlier, by a setter, by mergeFrom or by an earlier occurrence of
		    // tag 10, its value seeds the sub-builder, so the fields read next are merged on top
		    // of it.
		    if ((a & 0x01) == 0x01) {
			subBuilder.mergeFrom(part1);
		    }
		    // Reads one length-delimited sub-message into subBuilder, passing the same registry
		    // along.
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    // setPart1 stores the built part and sets bit 0x01, so a third occurrence of tag 10
		    // would merge again.
		    setPart1(subBuilder.buildPartial());
		    break;
		}
		case 18: {
		    final Part2Builder subBuilder = bn.f();
		    if ((a & 0x02) == 0x02) {
			subBuilder.mergeFrom(part2);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart2(subBuilder.buildPartial());
		    break;
		}
		case 26: {
		    final Part3Builder subBuilder = bi.j();
		    if ((a & 0x04) == 0x04) {
			subBuilder.mergeFrom(part3);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart3(subBuilder.buildPartial());
		    break;
		}
		case 34: {
		    final Part4Builder subBuilder = be.j();
		    if ((a & 0x08) == 0x08) {
			subBuilder.mergeFrom(part4);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart4(subBuilder.buildPartial());
		    break;
		}
		case 42: {
		    final Part5Builder subBuilder = d.n();
		    if ((a & 0x10) == 0x10) {
			subBuilder.mergeFrom(part5);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart5(subBuilder.buildPartial());
		    break;
		}
		case 50: {
		    final Part6Builder subBuilder = h.f();
		    if ((a & 0x20) == 0x20) {
			subBuilder.mergeFrom(part6);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart6(subBuilder.buildPartial());
		    break;
		}
		case 58: {
		    final Part7Builder subBuilder = j.j();
		    if ((a & 0x40) == 0x40) {
			subBuilder.mergeFrom(part7);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart7(subBuilder.buildPartial());
		    break;
		}
		case 66: {
		    final Part8Builder subBuilder = o.n();
		    if ((a & 0x80) == 0x80) {
			subBuilder.mergeFrom(part8);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart8(subBuilder.buildPartial());
		    break;
		}
		case 74: {
		    final Part9Builder subBuilder = s.f();
		    if ((a & 0x100) == 0x100) {
			subBuilder.mergeFrom(part9);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart9(subBuilder.buildPartial());
		    break;
		}
		case 82: {
		    final Part10Builder subBuilder = m.h();
		    if ((a & 0x200) == 0x200) {
			subBuilder.mergeFrom(part10);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart10(subBuilder.buildPartial());
		    break;
		}
		case 90: {
		    final Part11Builder subBuilder = q.h();
		    if ((a & 0x400) == 0x400) {
			subBuilder.mergeFrom(part11);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart11(subBuilder.buildPartial());
		    break;
		}
		case 98: {
		    final Part12Builder subBuilder = u_2.j();
		    if ((a & 0x800) == 0x800) {
			subBuilder.mergeFrom(part12);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart12(subBuilder.buildPartial());
		    break;
		}
		case 106: {
		    final Part13Builder subBuilder = ba.t();
		    if ((a & 0x1000) == 0x1000) {
			subBuilder.mergeFrom(part13);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart13(subBuilder.buildPartial());
		    break;
		}
		case 114: {
		    final Part14Builder subBuilder = aq.e();
		    if ((a & 0x2000) == 0x2000) {
			subBuilder.mergeFrom(part14);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart14(subBuilder.buildPartial());
		    break;
		}
		case 122: {
		    final Part15Builder subBuilder = bc.m();
		    if ((a & 0x4000) == 0x4000) {
			subBuilder.mergeFrom(part15);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart15(subBuilder.buildPartial());
		    break;
		}
		// 130 = (16 << 3) | 2 is the first tag above 127, so on the wire it takes two varint
		// bytes. readTag still returns it as a plain int like the others.
		case 130: {
		    final Part16Builder subBuilder = ay.i();
		    if ((a & 0x8000) == 0x8000) {
			subBuilder.mergeFrom(part16);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart16(subBuilder.buildPartial());
		    break;
		}
		// 146 = (18 << 3) | 2. Field 17 has no case, so its tag, 138, lands in default and is
		// skipped, while part17 and bit 0x10000 are filled from field 18.
		case 146: {
		    final Part17Builder subBuilder = b.d();
		    if ((a & 0x10000) == 0x10000) {
			subBuilder.mergeFrom(part17);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart17(subBuilder.buildPartial());
		    break;
		}
		case 154: {
		    final Part18Builder subBuilder = f.d();
		    if ((a & 0x20000) == 0x20000) {
			subBuilder.mergeFrom(part18);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart18(subBuilder.buildPartial());
		    break;
		}
		case 162: {
		    final Part19Builder subBuilder = af.g();
		    if ((a & 0x40000) == 0x40000) {
			subBuilder.mergeFrom(part19);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart19(subBuilder.buildPartial());
		    break;
		}
		// 186 = (23 << 3) | 2 fills part20. Fields 21 and 22, with tags 170 and 178, have no case
		// and are skipped.
		case 186: {
		    final Part20Builder subBuilder = bp.f();
		    if ((a & 0x80000) == 0x80000) {
			subBuilder.mergeFrom(part20);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart20(subBuilder.buildPartial());
		    break;
		}
		// 250 = (31 << 3) | 2 fills part21. Fields 24 through 30, with tags 194 to 242, likewise
		// match no case.
		case 250: {
		    final Part21Builder subBuilder = am.h();
		    if ((a & 0x100000) == 0x100000) {
			subBuilder.mergeFrom(part21);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart21(subBuilder.buildPartial());
		    break;
		}
		case 258: {
		    final Part22Builder subBuilder = aw.h();
		    if ((a & 0x200000) == 0x200000) {
			subBuilder.mergeFrom(part22);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart22(subBuilder.buildPartial());
		    break;
		}
		case 266: {
		    final Part23Builder subBuilder = ak.h();
		    if ((a & 0x400000) == 0x400000) {
			subBuilder.mergeFrom(part23);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart23(subBuilder.buildPartial());
		    break;
		}
		case 274: {
		    final Part24Builder subBuilder = au.h();
		    if ((a & 0x800000) == 0x800000) {
			subBuilder.mergeFrom(part24);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart24(subBuilder.buildPartial());
		    break;
		}
		case 282: {
		    final Part25Builder subBuilder = ai.h();
		    if ((a & 0x1000000) == 0x1000000) {
			subBuilder.mergeFrom(part25);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart25(subBuilder.buildPartial());
		    break;
		}
		// 290 = (36 << 3) | 2 fills part26, the last part, with bit 0x2000000.
		case 290: {
		    final Part26Builder subBuilder = as.h();
		    if ((a & 0x2000000) == 0x2000000) {
			subBuilder.mergeFrom(part26);
		    }
		    jIoInput.readMessage(subBuilder, iExtentionRegistry);
		    setPart26(subBuilder.buildPartial());
		    break;
		}

            }
        }
    }

    /**
     * Returns a builder with no parts marked present. Fill it with the setters, mergeFrom or
     * readFrom, then call build or buildPartial.
     */
    public static MessageBuilder create() {
        return new MessageBuilder();
    }

    /**
     * Snapshots this builder through buildPartial and merges that snapshot into a new builder.
     * Because the new builder starts with a = 0, every part that mergeFrom takes in goes through
     * its else branch and is assigned directly rather than merged.
     */
    private MessageBuilder copy() {
        return new MessageBuilder().mergeFrom(buildPartial());
    }

    @Override
    public final ProtoBuilder readFrom(final ProtoInput jIoInput, final ProtoExtensions iExtentionRegistry) {
        // Delegates straight to parseFields, so reading merges into whatever parts are already set
        // instead of clearing them first.
        return parseFields(jIoInput, iExtentionRegistry);
    }

    /**
     * Takes the same snapshot as buildPartial but rejects it when ac() on the result returns
     * false, by throwing com.google.protobuf.jpush.m. On success, the very object from
     * buildPartial is returned.
     */
    public final ab build() {
        ab result = buildPartial();
        if (!result.ac()) {
            throw new com.google.protobuf.jpush.m();
        }
        return result;
    }

    /**
     * Folds the parts of message into this builder one at a time, in part order 1 to 26, and
     * returns this for chaining. Each block runs only when its boolean call on message returns
     * true, and it takes the part from the call that follows. Parts the message does not report
     * leave this builder's value and bit untouched.
     */
    public final MessageBuilder mergeFrom(final ab message) {
        // Compared by identity: when message is the very instance that ab.a() returns, nothing is
        // merged and the bits stay as they were.
        if (message == ab.a()) {
            return this;
        }

        if (message.b() ) {
	    bl other = message.d();

	    // Merging happens instead of replacing only if part1 is both marked present and a
	    // different object from its initial bl.a() value; otherwise other simply becomes part1.
	    // For example, with a = 0 the first merge assigns directly, and a second merge of the same
	    // kind then goes through bl.a(part1).mergeFrom(other).
	    if ((a & 0x01) == 0x01 && part1 != bl.a()) {
		part1 = bl.a(part1).mergeFrom(other).buildPartial();
	    }
	    else {
		part1 = other;
	    }
	    // Set after either branch, so a part taken from message is always marked present
	    // afterwards.
	    a |= 0x01;
        }

        if (message.e()) {
            bn other = message.f();

	    if ((a & 0x02) == 0x02 && part2 != bn.a()) {
		part2 = bn.a(part2).mergeFrom(other).buildPartial();
	    }
	    else {
		part2 = other;
	    }
	    a |= 0x02;
        }

        if (message.g()) {
            bi other = message.h();

	    if ((a & 0x04) == 0x04 && part3 != bi.a()) {
		part3 = bi.a(part3).mergeFrom(other).buildPartial();
	    }
	    else {
		part3 = other;
	    }
	    a |= 0x04;
        }

        if (message.i()) {
            be other = message.j();

	    if ((a & 0x08) == 0x08 && part4 != be.a()) {
		part4 = be.a(part4).mergeFrom(other).buildPartial();
	    }
	    else {
		part4 = other;
	    }
	    a |= 0x08;
        }

        if (message.k()) {
            d other = message.l();

	    if ((a & 0x10) == 0x10 && part5 != d.a()) {
		part5 = d.a(part5).mergeFrom(other).buildPartial();
	    }
	    else {
		part5 = other;
	    }
	    a |= 0x10;
        }

        if (message.m()) {
            h other = message.n();

	    if ((a & 0x20) == 0x20 && part6 != h.a()) {
		part6 = h.a(part6).mergeFrom(other).buildPartial();
	    }
	    else {
		part6 = other;
	    }
	    a |= 0x20;
        }

        if (message.o()) {
            j other = message.p();

	    if ((a & 0x40) == 0x40 && part7 != j.a()) {
		part7 = j.a(part7).mergeFrom(other).buildPartial();
	    }
	    else {
		part7 = other;
	    }
	    a |= 0x40;
        }

        if (message.q()) {
            o other = message.r();

	    if ((a & 0x80) == 0x80 && part8 != o.a()) {
		part8 = o.a(part8).mergeFrom(other).buildPartial();
	    }
	    else {
		part8 = other;
	    }
	    a |= 0x80;
        }

        if (message.s()) {
            s other = message.t();

	    if ((a & 0x100) == 0x100 && part9 != s.a()) {
		part9 = s.a(part9).mergeFrom(other).buildPartial();
	    }
	    else {
		part9 = other;
	    }
	    a |= 0x100;
        }

        if (message.u()) {
            m other = message.v();

	    if ((a & 0x200) == 0x200 && part10 != m.a()) {
		part10 = m.a(part10).mergeFrom(other).buildPartial();
	    }
	    else {
		part10 = other;
	    }
	    a |= 0x200;
        }

        if (message.w()) {
            q other = message.x();

	    if ((a & 0x400) == 0x400 && part11 != q.a()) {
		part11 = q.a(part11).mergeFrom(other).buildPartial();
	    }
	    else {
		part11 = other;
	    }
	    a |= 0x400;
        }

        if (message.y()) {
            u_2 other = message.z();

	    if ((a & 0x800) == 0x800 && part12 != u_2.a()) {
		part12 = u_2.a(part12).mergeFrom(other).buildPartial();
	    }
	    else {
		part12 = other;
	    }
	    a |= 0x800;
        }

        if (message.A()) {
            ba other = message.B();

	    if ((a & 0x1000) == 0x1000 && part13 != ba.a()) {
		part13 = ba.a(part13).mergeFrom(other).buildPartial();
	    }
	    else {
		part13 = other;
	    }
	    a |= 0x1000;
        }

        if (message.C()) {
            aq other = message.D();

	    if ((a & 0x2000) == 0x2000 && part14 != aq.a()) {
		part14 = aq.a(part14).mergeFrom(other).buildPartial();
	    }
	    else {
		part14 = other;
	    }
	    a |= 0x2000;
        }

        if (message.E()) {
            bc other = message.F();

	    if ((a & 0x4000) == 0x4000 && part15 != bc.a()) {
		part15 = bc.a(part15).mergeFrom(other).buildPartial();
	    }
	    else {
		part15 = other;
	    }
	    a |= 0x4000;
        }

        if (message.G()) {
            ay other = message.H();

	    if ((a & 0x8000) == 0x8000 && part16 != ay.a()) {
		part16 = ay.a(part16).mergeFrom(other).buildPartial();
	    }
	    else {
		part16 = other;
	    }
	    a |= 0x8000;
        }

        if (message.I()) {
            b other = message.J();

	    if ((a & 0x10000) == 0x10000 && part17 != b.a()) {
		part17 = b.a(part17).mergeFrom(other).buildPartial();
	    }
	    else {
		part17 = other;
	    }
	    a |= 0x10000;
        }

        if (message.K()) {
            f other = message.L();

	    if ((a & 0x20000) == 0x20000 && part18 != f.a()) {
		part18 = f.a(part18).mergeFrom(other).buildPartial();
	    }
	    else {
		part18 = other;
	    }
	    a |= 0x20000;
        }

        if (message.M()) {
            af other = message.N();

	    if ((a & 0x40000) == 0x40000 && part19 != af.a()) {
		part19 = af.a(part19).mergeFrom(other).buildPartial();
	    }
	    else {
		part19 = other;
	    }
	    a |= 0x40000;
        }

        if (message.O()) {
            bp other = message.P();

	    if ((a & 0x80000) == 0x80000 && part20 != bp.a()) {
		part20 = bp.a(part20).mergeFrom(other).buildPartial();
	    }
	    else {
		part20 = other;
	    }
	    a |= 0x80000;
        }

        if (message.Q()) {
            am other = message.R();

	    if ((a & 0x100000) == 0x100000 && part21 != am.a()) {
		part21 = am.a(part21).mergeFrom(other).buildPartial();
	    }
	    else {
		part21 = other;
	    }
	    a |= 0x100000;
        }

        if (message.S()) {
            aw other = message.T();

	    if ((a & 0x200000) == 0x200000 && part22 != aw.a()) {
		part22 = aw.a(part22).mergeFrom(other).buildPartial();
	    }
	    else {
		part22 = other;
	    }
	    a |= 0x200000;
        }

        if (message.U()) {
            ak other = message.V();

	    if ((a & 0x400000) == 0x400000 && part23 != ak.a()) {
		part23 = ak.a(part23).mergeFrom(other).buildPartial();
	    }
	    else {
		part23 = other;
	    }
	    a |= 0x400000;
        }

        if (message.W()) {
            au other = message.X();

	    if ((a & 0x800000) == 0x800000 && part24 != au.a()) {
		part24 = au.a(part24).mergeFrom(other).buildPartial();
	    }
	    else {
		part24 = other;
	    }
	    a |= 0x800000;
        }

        if (message.Y()) {
            ai other = message.Z();

	    if ((a & 0x1000000) == 0x1000000 && part25 != ai.a()) {
		part25 = ai.a(part25).mergeFrom(other).buildPartial();
	    }
	    else {
		part25 = other;
	    }
	    a |= 0x1000000;
        }

        // Last block, for part26 and bit 0x2000000. The same merge-or-replace rule as above
        // applies.
        if (message.aa()) {
            as other = message.ab();

	    if ((a & 0x2000000) == 0x2000000 && part26 != as.a()) {
		part26 = as.a(part26).mergeFrom(other).buildPartial();
	    }
	    else {
		part26 = other;
	    }
	    a |= 0x2000000;
        }
        return this;
    }

    /**
     * Every setter has this shape: reject null with NullPointerException before touching any
     * state, store the value outright with no merging, set the part's bit and return this.
     * parseFields also stores its results through these setters.
     */
    public final MessageBuilder setPart1(bl val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part1 = val;
        a |= 0x00000001;
        return this;
    }

    public final MessageBuilder setPart2(bn val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part2 = val;
        a |= 0x00000002;
        return this;
    }

    public final MessageBuilder setPart3(bi val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part3 = val;
        a |= 0x00000004;
        return this;
    }

    public final MessageBuilder setPart4(be val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part4 = val;
        a |= 0x00000008;
        return this;
    }

    public final MessageBuilder setPart5(d val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part5 = val;
        a |= 0x00000010;
        return this;
    }

    public final MessageBuilder setPart6(h val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part6 = val;
        a |= 0x00000020;
        return this;
    }

    public final MessageBuilder setPart7(j val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part7 = val;
        a |= 0x00000040;
        return this;
    }

    public final MessageBuilder setPart8(o val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part8 = val;
        a |= 0x00000080;
        return this;
    }

    public final MessageBuilder setPart9(s val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part9 = val;
        a |= 0x00000100;
        return this;
    }

    public final MessageBuilder setPart10(m val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part10 = val;
        a |= 0x00000200;
        return this;
    }

    public final MessageBuilder setPart11(q val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part11 = val;
        a |= 0x00000400;
        return this;
    }

    public final MessageBuilder setPart12(u_2 val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part12 = val;
        a |= 0x00000800;
        return this;
    }

    public final MessageBuilder setPart13(ba val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part13 = val;
        a |= 0x00001000;
        return this;
    }

    public final MessageBuilder setPart14(aq val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part14 = val;
        a |= 0x00002000;
        return this;
    }

    public final MessageBuilder setPart15(bc val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part15 = val;
        a |= 0x00004000;
        return this;
    }

    public final MessageBuilder setPart16(ay val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part16 = val;
        a |= 0x00008000;
        return this;
    }

    public final MessageBuilder setPart17(b val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part17 = val;
        a |= 0x00010000;
        return this;
    }

    public final MessageBuilder setPart18(f val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part18 = val;
        a |= 0x00020000;
        return this;
    }

    public final MessageBuilder setPart19(af val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part19 = val;
        a |= 0x00040000;
        return this;
    }

    public final MessageBuilder setPart20(bp val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part20 = val;
        a |= 0x00080000;
        return this;
    }

    public final MessageBuilder setPart21(am val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part21 = val;
        a |= 0x00100000;
        return this;
    }

    public final MessageBuilder setPart22(aw val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part22 = val;
        a |= 0x00200000;
        return this;
    }

    public final MessageBuilder setPart23(ak val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part23 = val;
        a |= 0x00400000;
        return this;
    }

    public final MessageBuilder setPart24(au val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part24 = val;
        a |= 0x00800000;
        return this;
    }

    public final MessageBuilder setPart25(ai val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part25 = val;
        a |= 0x01000000;
        return this;
    }

    /**
     * Bit 0x02000000 is the highest presence bit in use, bit 25 of the int.
     */
    public final MessageBuilder setPart26(as val) {
        if (val == null) {
            throw new NullPointerException();
        }
        part26 = val;
        a |= 0x02000000;
        return this;
    }

    /**
     * Builder copy hook. It returns a separate builder made by copy(), so later setters on one
     * builder do not set bits in the other.
     */
    @Override
    public final GeneratedBuilder copyBuilder() {
        return copy();
    }

    /**
     * Behaves the same as readFrom, exposed under the base builder's method name.
     */
    @Override
    public final BaseBuilder mergeInput(ProtoInput iInput, ProtoExtensions iRegistry) {
        return parseFields(iInput, iRegistry);
    }

    /**
     * Makes the same copy as copyBuilder, typed for ProtoBuilder callers.
     */
    @Override
    public final ProtoBuilder cloneBuilder() {
        return copy();
    }

    /**
     * Overrides Object.clone without field-by-field cloning and returns copy() instead, so no
     * CloneNotSupportedException arises here.
     */
    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Creates the ab, hands it all 26 parts in order and then the presence bits, without the check
     * that build performs. The bits are read once into valueByFields, so the result reflects this
     * builder at the moment of the call.
     */
    public final ab buildPartial() {
        // Constructed from this builder. The parts and bits are then handed over through the
        // static ab.a calls that follow.
        ab result = new ab(this, (byte)0);
        int valueByFields = this.a;
        // Collects only bits 0x01 through 0x02000000. Those are the only bits that a ever receives
        // in this class, so resultBitField ends equal to a; for example, a = 0x05 yields 0x05,
        // with parts 1 and 3 marked.
        int resultBitField = 0;

	// every part is copied; the presence bits say which ones were set
	if ((valueByFields & 0x00000001) == 0x00000001) {
	    resultBitField |= 0x00000001;
	}
	ab.a(result, part1);

	if ((valueByFields & 0x00000002) == 0x00000002) {
	    resultBitField |= 0x00000002;
	}
	ab.a(result, part2);

	if ((valueByFields & 0x00000004) == 0x00000004) {
	    resultBitField |= 0x00000004;
	}
	ab.a(result, part3);

	if ((valueByFields & 0x00000008) == 0x00000008) {
	    resultBitField |= 0x00000008;
	}
	ab.a(result, part4);

	if ((valueByFields & 0x00000010) == 0x00000010) {
	    resultBitField |= 0x00000010;
	}
	ab.a(result, part5);

	if ((valueByFields & 0x00000020) == 0x00000020) {
	    resultBitField |= 0x00000020;
	}
	ab.a(result, part6);

	if ((valueByFields & 0x00000040) == 0x00000040) {
	    resultBitField |= 0x00000040;
	}
	ab.a(result, part7);

	if ((valueByFields & 0x00000080) == 0x00000080) {
	    resultBitField |= 0x00000080;
	}
	ab.a(result, part8);

	if ((valueByFields & 0x00000100) == 0x00000100) {
	    resultBitField |= 0x00000100;
	}
	ab.a(result, part9);

	if ((valueByFields & 0x00000200) == 0x00000200) {
	    resultBitField |= 0x00000200;
	}
	ab.a(result, part10);

	if ((valueByFields & 0x00000400) == 0x00000400) {
	    resultBitField |= 0x00000400;
	}
	ab.a(result, part11);

	if ((valueByFields & 0x00000800) == 0x00000800) {
	    resultBitField |= 0x00000800;
	}
	ab.a(result, part12);

	if ((valueByFields & 0x00001000) == 0x00001000) {
	    resultBitField |= 0x00001000;
	}
	ab.a(result, part13);

	if ((valueByFields & 0x00002000) == 0x00002000) {
	    resultBitField |= 0x00002000;
	}
	ab.a(result, part14);

	if ((valueByFields & 0x00004000) == 0x00004000) {
	    resultBitField |= 0x00004000;
	}
	ab.a(result, part15);

	if ((valueByFields & 0x00008000) == 0x00008000) {
	    resultBitField |= 0x00008000;
	}
	ab.a(result, part16);

	if ((valueByFields & 0x00010000) == 0x00010000) {
	    resultBitField |= 0x00010000;
	}
	ab.a(result, part17);

	if ((valueByFields & 0x00020000) == 0x00020000) {
	    resultBitField |= 0x00020000;
	}
	ab.a(result, part18);

	if ((valueByFields & 0x00040000) == 0x00040000) {
	    resultBitField |= 0x00040000;
	}
	ab.a(result, part19);

	if ((valueByFields & 0x00080000) == 0x00080000) {
	    resultBitField |= 0x00080000;
	}
	ab.a(result, part20);

	if ((valueByFields & 0x00100000) == 0x00100000) {
	    resultBitField |= 0x00100000;
	}
	ab.a(result, part21);

	if ((valueByFields & 0x00200000) == 0x00200000) {
	    resultBitField |= 0x00200000;
	}
	ab.a(result, part22);

	if ((valueByFields & 0x00400000) == 0x00400000) {
	    resultBitField |= 0x00400000;
	}
	ab.a(result, part23);

	if ((valueByFields & 0x00800000) == 0x00800000) {
	    resultBitField |= 0x00800000;
	}
	ab.a(result, part24);

	if ((valueByFields & 0x01000000) == 0x01000000) {
	    resultBitField |= 0x01000000;
	}
	ab.a(result, part25);

	if ((valueByFields & 0x02000000) == 0x02000000) {
	    resultBitField |= 0x02000000;
	}
	ab.a(result, part26);
	// Handed over once, after every part, so the ab receives all 26 parts even where the matching
	// bit in resultBitField is 0.
	ab.a(result, resultBitField);
        return result;
    }
}
