/*
 * Holds a fixed set of shared SlotType constants, each created once when the class loads. There is
 * one for every number from 0 to 25 except 16, plus one for 255. Each constant's code field stores
 * its number multiplied by a constant rather than the plain number. extractCode reads a
 * ResourceKey's rawCode through its own multiplier.
 */
package unnamed;

public class SlotType {

    public static final SlotType TYPE_22;

    public static final SlotType TYPE_23;

    /**
     * TYPE_255, TYPE_0 and TYPE_1 are created by their own initializers, which run in declaration
     * order before the static block fills in the rest.
     */
    static final SlotType TYPE_255 = new SlotType(255);

    public static final SlotType TYPE_2;

    public static final SlotType TYPE_3;

    public static final SlotType TYPE_4;

    public static final SlotType TYPE_5;

    public static final SlotType TYPE_0 = new SlotType(0);

    public static final SlotType TYPE_1 = new SlotType(1);

    public static final SlotType TYPE_6;

    public static final SlotType TYPE_9;

    public static final SlotType TYPE_8;

    public static final SlotType TYPE_11;

    public static final SlotType TYPE_12;

    public static final SlotType TYPE_10;

    public static final SlotType TYPE_14;

    public static final SlotType TYPE_15;

    public static final SlotType TYPE_17;

    public static final SlotType TYPE_18;

    public static final SlotType TYPE_19;

    public static final SlotType TYPE_20;

    public static final SlotType TYPE_21;

    public static final SlotType TYPE_13;

    public final int code;

    static final int FLAG_SHIFT = 4;

    public static final int FLAG_MASK = 71;

    public static int extractCode(ResourceKey key) {
        return 1208291811 * key.rawCode;
    }

    SlotType(int i) {
        // For example, new SlotType(5) stores 5 times the multiplier, with int wrap-around.
        // Compare code values between instances rather than against plain numbers.
        code = 1720479647 * i;
    }

    public static final SlotType TYPE_7;

    static final SlotType TYPE_24;

    static {
        TYPE_2 = new SlotType(2);
        TYPE_3 = new SlotType(3);
        TYPE_4 = new SlotType(4);
        TYPE_5 = new SlotType(5);
        TYPE_6 = new SlotType(6);
        TYPE_7 = new SlotType(7);
        TYPE_8 = new SlotType(8);
        TYPE_9 = new SlotType(9);
        TYPE_10 = new SlotType(10);
        TYPE_11 = new SlotType(11);
        TYPE_12 = new SlotType(12);
        TYPE_13 = new SlotType(13);
        TYPE_14 = new SlotType(14);
        TYPE_15 = new SlotType(15);
        TYPE_17 = new SlotType(17);
        TYPE_18 = new SlotType(18);
        TYPE_19 = new SlotType(19);
        TYPE_20 = new SlotType(20);
        TYPE_21 = new SlotType(21);
        TYPE_22 = new SlotType(22);
        TYPE_23 = new SlotType(23);
        TYPE_24 = new SlotType(24);
        TYPE_25 = new SlotType(25);
    }

    static final SlotType TYPE_25;
}
