package unnamed;

/**
 * Texts of the field rule dialog (StyleChooserDialog): [0] required, [1] to [4] the rule kinds
 * (none, number, length, mail address), [5] to [8] the minimum and maximum value and length.
 * No language section is known to fill it, so its entries stay empty until a loader assigns them.
 */
public final class FieldRuleTexts {
    public static String[] names = new String[9];
}
