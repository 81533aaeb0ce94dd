/*
 * Permission has four instances with indexes -1, 0, 1 and 2, reported through its ValueProvider
 * methods. It also holds two unrelated static routines. decodeDefinition fills an ActorEntity from
 * a buffer in one fixed field order: shared layout fields, then a block chosen by type, then a
 * common trailer of flags, label, options and event handlers. evaluateCurve maps x onto a curve's
 * start and end range, turns it into a parameter, either directly or by solving a cubic, and
 * returns a cubic in that parameter.
 */
package unnamed;

public class Permission implements ValueProvider {

    public static void decodeDefinition(ActorEntity target, AbstractBuffer buf) {
        if (target == null) {
            target.touch();
        }
        // The first byte is read and discarded, and the entity is marked modern before its fields
        // are read.
        buf.readUnsignedByte(1949204356);
        target.modernFormat = true;
        target.type = buf.readUnsignedByte(1242190002) * -7505421;
        target.contentType = buf.readUnsignedShort(-986513430) * -1790739029;
        target.baseX = buf.readSignedShort((byte) -59) * -1968243265;
        target.baseY = buf.readSignedShort((byte) -106) * 2132669927;
        target.scaleB = buf.readUnsignedShort(-986513430) * 604036799;
        // Type 9 reads its base height as signed, and every other type reads it as unsigned.
        if (9 == target.type * 1917044539) {
            target.baseHeight = buf.readSignedShort((byte) -87) * 230958559;
        } else {
            target.baseHeight = buf.readUnsignedShort(-986513430) * 230958559;
        }
        target.widthMode = buf.readByte(-1015530770) * -1761549529;
        target.heightMode = buf.readByte(-1015530770) * -194748475;
        target.xAlignment = buf.readByte(-1015530770) * 679502623;
        target.yAlignment = buf.readByte(-1015530770) * -1739225765;
        target.parentId = buf.readUnsignedShort(-986513430) * -2026996717;
        // A raw 65535 means no parent and is replaced by a fixed value. Any other 16-bit value is
        // joined with the high 16 bits of the entity's own id. For example, an id whose high half
        // is 0x0005 and a read value of 3 give 0x00050003.
        if (65535 == target.parentId * 866954779) {
            target.parentId = 2026996717;
        } else {
            target.parentId = (866954779 * target.parentId + (target.id * -117435851 & -65536)) * -2026996717;
        }
        // Only a byte of exactly 1 gives true, so 2 or 255 read as false. Every flag read below
        // follows this rule.
        target.hidden = 1 == buf.readUnsignedByte(1707062787);
        // The type blocks below are independent ifs, but type holds one value, so at most one of
        // them reads anything. Any other type goes straight to the trailer.
        if (1917044539 * target.type == 0) {
            target.scrollWidth = buf.readUnsignedShort(-986513430) * -669654429;
            target.scrollHeight = buf.readUnsignedShort(-986513430) * 1255399813;
            target.noClickThrough = 1 == buf.readUnsignedByte(517806587);
        }
        if (5 == target.type * 1917044539) {
            target.spriteId = buf.readInt(527010397) * -1366729881;
            target.spriteAngle = buf.readUnsignedShort(-986513430) * -1072683233;
            target.spriteTiled = 1 == buf.readUnsignedByte(1376869452);
            target.transparency = buf.readUnsignedByte(1620942611) * 463960059;
            target.alphaLevel = buf.readUnsignedByte(1450654737) * 595336905;
            target.tintValue = buf.readInt(889112786) * -565664711;
            target.flipVertical = 1 == buf.readUnsignedByte(1865997925);
            target.flipHorizontal = 1 == buf.readUnsignedByte(2009974197);
        }
        if (1917044539 * target.type == 6) {
            target.mode = -1252236543;
            target.modelId = buf.readUnsignedShort(-986513430) * 515392745;
            // 65535 is the "none" marker for the model id and is swapped for a fixed replacement.
            // The animation id and the font id below follow the same rule.
            if (25482073 * target.modelId == 65535) {
                target.modelId = -515392745;
            }
            target.modelOffsetX = buf.readSignedShort((byte) -128) * -226887283;
            target.modelOffsetY = buf.readSignedShort((byte) -100) * -1468309653;
            target.rotationX = buf.readUnsignedShort(-986513430) * -1944734631;
            target.rotationZ = buf.readUnsignedShort(-986513430) * -1026007915;
            target.rotationY = buf.readUnsignedShort(-986513430) * -197000883;
            target.offsetC = buf.readUnsignedShort(-986513430) * 1832488517;
            target.animationId = buf.readUnsignedShort(-986513430) * 1301756667;
            if (1517928499 * target.animationId == 65535) {
                target.animationId = -1301756667;
            }
            target.orthographic = 1 == buf.readUnsignedByte(1807996770);
            // This short and the one under heightMode are read only to keep the buffer aligned,
            // and their values are dropped.
            buf.readUnsignedShort(-986513430);
            // These optional reads depend on widthMode and heightMode read earlier, so the field
            // order above cannot change without breaking type 6 decoding.
            if (0 != 594042007 * target.widthMode) {
                target.scaleA = buf.readUnsignedShort(-986513430) * -847084503;
            }
            if (0 != target.heightMode * 1223804685) {
                buf.readUnsignedShort(-986513430);
            }
        }
        if (4 == target.type * 1917044539) {
            target.fontId = buf.readUnsignedShort(-986513430) * -306140401;
            if (65535 == target.fontId * 1064231919) {
                target.fontId = 306140401;
            }
            target.text = buf.readCString(1400431138);
            target.lineHeight = buf.readUnsignedByte(1839123764) * 1255159467;
            target.textXAlign = buf.readUnsignedByte(720090509) * -806700675;
            target.textYAlign = buf.readUnsignedByte(2072207901) * -2120740667;
            target.textShadow = 1 == buf.readUnsignedByte(1690738919);
            target.color = buf.readInt(1691938164) * 767739989;
        }
        if (3 == target.type * 1917044539) {
            target.color = buf.readInt(631699622) * 767739989;
            target.filled = 1 == buf.readUnsignedByte(878924798);
            target.transparency = buf.readUnsignedByte(2070997741) * 463960059;
        }
        if (target.type * 1917044539 == 9) {
            target.lineWidth = buf.readUnsignedByte(2144636906) * -1357132175;
            target.color = buf.readInt(1924391982) * 767739989;
            target.lineDirection = 1 == buf.readUnsignedByte(1584448400);
        }
        // The flags come from a 3-byte unsigned value.
        target.flags = buf.readUnsignedMedium((byte) 62) * 1994012921;
        target.label = buf.readCString(1400431138);
        int actionCount = buf.readUnsignedByte(1845827940);
        // options is assigned only when the count is positive, so a count of 0 leaves whatever
        // options the entity already held.
        if (actionCount > 0) {
            target.options = new String[actionCount];
            for (int i = 0; i < actionCount; ++i) {
                target.options[i] = buf.readCString(1400431138);
            }
        }
        target.dragZoneSize = buf.readUnsignedByte(1778080832) * 1098734603;
        target.dragThreshold = buf.readUnsignedByte(1415178593) * -2062050037;
        target.scrollBar = 1 == buf.readUnsignedByte(1217059006);
        target.targetVerb = buf.readCString(1400431138);
        // The handler and trigger lists must be read in exactly this order to match the stream.
        target.onLoad = ActorEntity.readField(target, buf, (byte) 34);
        target.onMouseOver = ActorEntity.readField(target, buf, (byte) 53);
        target.onMouseLeave = ActorEntity.readField(target, buf, (byte) 50);
        target.onTargetLeave = ActorEntity.readField(target, buf, (byte) 58);
        target.onTargetEnter = ActorEntity.readField(target, buf, (byte) 27);
        target.onVarTransmit = ActorEntity.readField(target, buf, (byte) 81);
        target.onInvTransmit = ActorEntity.readField(target, buf, (byte) 109);
        target.onStatTransmit = ActorEntity.readField(target, buf, (byte) 63);
        target.onTimer = ActorEntity.readField(target, buf, (byte) 58);
        target.onOp = ActorEntity.readField(target, buf, (byte) 16);
        target.onMouseRepeat = ActorEntity.readField(target, buf, (byte) 75);
        target.onClick = ActorEntity.readField(target, buf, (byte) 21);
        target.onClickRepeat = ActorEntity.readField(target, buf, (byte) 63);
        target.onRelease = ActorEntity.readField(target, buf, (byte) 109);
        target.onHold = ActorEntity.readField(target, buf, (byte) 104);
        target.onDrag = ActorEntity.readField(target, buf, (byte) 69);
        target.onDragComplete = ActorEntity.readField(target, buf, (byte) 61);
        target.onScroll = ActorEntity.readField(target, buf, (byte) 94);
        target.varTransmitTriggers = ActorEntity.readFieldWide(target, buf, (byte) -125);
        target.invTransmitTriggers = ActorEntity.readFieldWide(target, buf, (byte) -23);
        target.statTransmitTriggers = ActorEntity.readFieldWide(target, buf, (byte) -112);
    }

    @Override
    public int getSize() {
        return 2089736443 * index;
    }

    public static int indexOf(QuadShape quad) {
        // The tag is read back through its multiplier, and nothing is looked up.
        return 728617609 * quad.tag;
    }

    final int index;

    // constructors
    Permission(int index) {
        this.index = -355372493 * index;
    }

    static float evaluateCurve(CurveState curve, float x, int hint) {
        try {
            // A null curve yields 0, after the same guard check used elsewhere in this method.
            if (null == curve) {
                if (hint >= -2084693681) {
                    throw new IllegalStateException();
                }
                return 0.0F;
            }

            // map x onto the curve's range
            float t;
            // Exact matches with the endpoints give 0 or 1 without dividing. Otherwise t is the
            // fraction of the way from startX to endX, so startX 0, endX 10 and x 2.5 give 0.25. x
            // outside the range gives t below 0 or above 1.
            if (curve.startX == x) {
                t = 0;
            } else if (curve.endX == x) {
                if (hint >= -2084693681) {
                    throw new IllegalStateException();
                }
                t = 1;
            } else {
                t = (x - curve.startX) / (curve.endX - curve.startX);
            }

            float y;
            if (curve.linear) {
                if (hint >= -2084693681) {
                    throw new IllegalStateException();
                }
                // A linear curve uses t itself as the parameter.
                y = t;
            } else {
                // solve the cubic for t and use its root in [0, 1] when there is exactly one
                float[] coeffs = new float[4];
                coeffs[3] = curve.xCoeff3;
                coeffs[2] = curve.xCoeff2;
                coeffs[1] = curve.xCoeff1;

                // Subtracting t from the constant term turns "x polynomial equals t" into a root
                // search over [0, 1].
                coeffs[0] = curve.xCoeff0 - t;

                float[] roots = new float[5];
                // A root is used only when findRoots reports exactly one. Zero roots or several
                // roots fall back to a parameter of 0.
                if (1 == ArrayUtil2.findRoots(coeffs, 3, 0.0F, true, 1.0F, true, roots, -791687031)) {
                    if (hint >= -2084693681) {
                        throw new IllegalStateException();
                    }
                    y = roots[0];
                } else {
                    y = 0.0F;
                }
            }

            // Horner evaluation of yCoeff0 + yCoeff1·y + yCoeff2·y² + yCoeff3·y³. With
            // coefficients 0, 1, 0, 0 and y = 0.5 it returns 0.5.
            return curve.yCoeff0 + y * (curve.yCoeff1 + y * (curve.yCoeff2 + curve.yCoeff3 * y));
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("pm.ax(").append(')').toString());
        }
    }

    /**
     * values, copyValues and cloneValues all return a new array in the order ZERO, UNSET, TWO,
     * ONE, not in index order.
     */
    public static Permission[] values() {
        return new Permission[]{ZERO, UNSET, TWO, ONE};
    }

    public static Permission[] copyValues() {
        return new Permission[]{ZERO, UNSET, TWO, ONE};
    }

    @Override
    public int computeValue(int hint) {
        try {
            return 2089736443 * index;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("pm.ax(").append(')').toString());
        }
    }

    public static Permission[] cloneValues() {
        return new Permission[]{ZERO, UNSET, TWO, ONE};
    }

    /**
     * UNSET is built with index -1.
     */
    static final Permission UNSET = new Permission(-1);
    static final Permission ZERO = new Permission(0);
    static final Permission ONE = new Permission(1);
    static final Permission TWO;

    static {
        TWO = new Permission(2);
    }
}
