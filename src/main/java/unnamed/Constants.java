/*
 * Boxed Integer constants shared through an interface, so any class that implements it can name
 * them without a prefix. There are three series: NUM_ values from 1 upward, LOW_ values from 0 to
 * 19, and KIND_ type codes from 0 to 19 for properties. Each field is its own Integer object made
 * with new. Equal numbers in different series are therefore equal under equals but are different
 * objects.
 */
package unnamed;

public interface Constants {
    /**
     * Every field of an interface is implicitly public, static and final, so the modifiers here
     * add nothing, and implementing classes inherit each name. Because new Integer always makes a
     * fresh object, NUM_1 and LOW_1 hold the same value yet NUM_1 == LOW_1 is false. Compare these
     * with equals or intValue, never with ==.
     */
    public static final Integer NUM_1 = new Integer(1);
    public static final Integer NUM_2 = new Integer(2);
    public static final Integer NUM_3 = new Integer(3);
    public static final Integer NUM_4 = new Integer(4);
    public static final Integer NUM_5 = new Integer(5);
    public static final Integer NUM_6 = new Integer(6);
    public static final Integer NUM_7 = new Integer(7);
    public static final Integer NUM_8 = new Integer(8);
    public static final Integer NUM_9 = new Integer(9);
    public static final Integer NUM_10 = new Integer(10);
    public static final Integer NUM_11 = new Integer(11);
    public static final Integer NUM_12 = new Integer(12);
    public static final Integer NUM_13 = new Integer(13);
    public static final Integer NUM_14 = new Integer(14);
    public static final Integer NUM_15 = new Integer(15);
    public static final Integer NUM_16 = new Integer(16);
    public static final Integer NUM_17 = new Integer(17);
    public static final Integer NUM_18 = new Integer(18);
    public static final Integer NUM_19 = new Integer(19);
    /**
     * Autoboxing the literal 20 elsewhere gives an object equal to NUM_20 but not the same
     * reference, because these fields were made with new rather than taken from the Integer cache.
     */
    public static final Integer NUM_20 = new Integer(20);
    public static final Integer NUM_21 = new Integer(21);
    public static final Integer NUM_22 = new Integer(22);
    public static final Integer NUM_23 = new Integer(23);
    public static final Integer NUM_24 = new Integer(24);
    public static final Integer NUM_25 = new Integer(25);
    public static final Integer NUM_26 = new Integer(26);
    public static final Integer NUM_27 = new Integer(27);
    public static final Integer NUM_28 = new Integer(28);
    public static final Integer NUM_29 = new Integer(29);
    public static final Integer NUM_30 = new Integer(30);
    public static final Integer NUM_31 = new Integer(31);
    public static final Integer NUM_32 = new Integer(32);
    public static final Integer NUM_33 = new Integer(33);
    public static final Integer NUM_34 = new Integer(34);
    public static final Integer NUM_35 = new Integer(35);
    public static final Integer NUM_36 = new Integer(36);
    public static final Integer NUM_37 = new Integer(37);
    public static final Integer NUM_38 = new Integer(38);
    public static final Integer NUM_39 = new Integer(39);
    public static final Integer NUM_40 = new Integer(40);
    public static final Integer NUM_41 = new Integer(41);
    public static final Integer NUM_42 = new Integer(42);
    public static final Integer NUM_43 = new Integer(43);
    public static final Integer NUM_44 = new Integer(44);
    public static final Integer NUM_45 = new Integer(45);
    public static final Integer NUM_46 = new Integer(46);
    public static final Integer NUM_47 = new Integer(47);
    public static final Integer NUM_48 = new Integer(48);
    public static final Integer NUM_49 = new Integer(49);
    public static final Integer NUM_50 = new Integer(50);
    public static final Integer NUM_51 = new Integer(51);
    public static final Integer NUM_52 = new Integer(52);
    public static final Integer NUM_53 = new Integer(53);
    public static final Integer NUM_54 = new Integer(54);
    public static final Integer NUM_55 = new Integer(55);
    public static final Integer NUM_56 = new Integer(56);
    public static final Integer NUM_57 = new Integer(57);
    public static final Integer NUM_58 = new Integer(58);
    public static final Integer NUM_59 = new Integer(59);
    public static final Integer NUM_60 = new Integer(60);
    public static final Integer NUM_61 = new Integer(61);
    public static final Integer NUM_62 = new Integer(62);
    public static final Integer NUM_63 = new Integer(63);
    public static final Integer NUM_64 = new Integer(64);
    public static final Integer NUM_65 = new Integer(65);
    public static final Integer NUM_66 = new Integer(66);
    public static final Integer NUM_67 = new Integer(67);
    public static final Integer NUM_68 = new Integer(68);
    public static final Integer NUM_69 = new Integer(69);
    public static final Integer NUM_70 = new Integer(70);
    public static final Integer NUM_71 = new Integer(71);
    public static final Integer NUM_72 = new Integer(72);
    public static final Integer NUM_73 = new Integer(73);
    public static final Integer NUM_74 = new Integer(74);
    public static final Integer NUM_75 = new Integer(75);
    public static final Integer NUM_76 = new Integer(76);
    public static final Integer NUM_77 = new Integer(77);
    public static final Integer NUM_78 = new Integer(78);
    public static final Integer NUM_79 = new Integer(79);
    public static final Integer NUM_80 = new Integer(80);
    public static final Integer NUM_81 = new Integer(81);
    public static final Integer NUM_82 = new Integer(82);
    public static final Integer NUM_83 = new Integer(83);
    public static final Integer NUM_84 = new Integer(84);
    public static final Integer NUM_85 = new Integer(85);
    public static final Integer NUM_86 = new Integer(86);
    public static final Integer NUM_87 = new Integer(87);
    public static final Integer NUM_88 = new Integer(88);
    public static final Integer NUM_89 = new Integer(89);
    public static final Integer NUM_90 = new Integer(90);

    public static final Integer NUM_92 = new Integer(92);
    public static final Integer NUM_93 = new Integer(93);
    public static final Integer NUM_94 = new Integer(94);
    public static final Integer NUM_95 = new Integer(95);
    public static final Integer NUM_96 = new Integer(96);
    public static final Integer NUM_97 = new Integer(97);
    public static final Integer NUM_98 = new Integer(98);
    public static final Integer NUM_99 = new Integer(99);
    public static final Integer NUM_100 = new Integer(100);
    public static final Integer NUM_101 = new Integer(101);
    /**
     * NUM_102 is the highest NUM_ value; code that needs 103 or more has no constant here.
     */
    public static final Integer NUM_102 = new Integer(102);

    /**
     * LOW_ names equal their suffix, starting from 0: LOW_0 is 0 and LOW_19 is 19. They share
     * values with NUM_1 to NUM_19 and KIND_2 to KIND_20. Since Integer hashes and compares by
     * value, a map keyed with LOW_5 finds an entry stored under NUM_5 or KIND_6.
     */
    public static final Integer LOW_0 = new Integer(0);
    public static final Integer LOW_1 = new Integer(1);
    public static final Integer LOW_2 = new Integer(2);
    public static final Integer LOW_3 = new Integer(3);
    public static final Integer LOW_4 = new Integer(4);
    public static final Integer LOW_5 = new Integer(5);
    public static final Integer LOW_6 = new Integer(6);
    public static final Integer LOW_7 = new Integer(7);
    public static final Integer LOW_8 = new Integer(8);
    public static final Integer LOW_9 = new Integer(9);
    /**
     * LOW_10 to LOW_19 match NUM_10 to NUM_19 in value, so which name a caller picks changes
     * nothing in a hashed lookup or in a switch on intValue.
     */
    public static final Integer LOW_10 = new Integer(10);
    public static final Integer LOW_11 = new Integer(11);
    public static final Integer LOW_12 = new Integer(12);
    public static final Integer LOW_13 = new Integer(13);
    public static final Integer LOW_14 = new Integer(14);
    public static final Integer LOW_15 = new Integer(15);
    public static final Integer LOW_16 = new Integer(16);
    public static final Integer LOW_17 = new Integer(17);
    public static final Integer LOW_18 = new Integer(18);
    public static final Integer LOW_19 = new Integer(19);

    /**
     * Value types of the properties, in the order of SmallIntegers ZERO to NINETEEN: KIND_1 is a
     * key, KIND_2 a string, KIND_3 an int, KIND_4 a byte, KIND_5 a selection list, KIND_6 a colour
     * list, KIND_7 a link list, KIND_8 a boolean, KIND_9 a colour, KIND_10 a border, KIND_11 a
     * link, KIND_12 a field rule, KIND_13 a text, KIND_14 a text image scheme, KIND_15 the event
     * actions, KIND_16 a command with no stored value, KIND_17 a table grid, KIND_18 a grid
     * position, KIND_19 insets and KIND_20 name/value pairs. ApplicationPanel maps each property
     * to its type in Globals.cache.
     */
    public static final Integer KIND_1 = new Integer(0);
    /**
     * KIND_ codes are offset by one from their names: KIND_n holds n - 1, so KIND_2 is 1 and
     * equals LOW_1, while KIND_1 above is 0.
     */
    public static final Integer KIND_2 = new Integer(1);
    public static final Integer KIND_3 = new Integer(2);
    public static final Integer KIND_4 = new Integer(3);
    public static final Integer KIND_5 = new Integer(4);
    public static final Integer KIND_6 = new Integer(5);
    public static final Integer KIND_7 = new Integer(6);
    public static final Integer KIND_8 = new Integer(7);
    public static final Integer KIND_9 = new Integer(8);
    public static final Integer KIND_10 = new Integer(9);
    /**
     * KIND_11 holds 10. Turning a code back into its name means adding one, so a stored 10 is
     * KIND_11, not KIND_10.
     */
    public static final Integer KIND_11 = new Integer(10);
    public static final Integer KIND_12 = new Integer(11);
    public static final Integer KIND_13 = new Integer(12);
    public static final Integer KIND_14 = new Integer(13);
    public static final Integer KIND_15 = new Integer(14);
    public static final Integer KIND_16 = new Integer(15);
    public static final Integer KIND_17 = new Integer(16);
    public static final Integer KIND_18 = new Integer(17);
    public static final Integer KIND_19 = new Integer(18);
    /**
     * KIND_20 holds 19, the highest code. A table indexed by these codes needs 20 slots, 0 to 19,
     * and any code of 20 or more falls outside this set.
     */
    public static final Integer KIND_20 = new Integer(19);

}
