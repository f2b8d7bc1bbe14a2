package unnamed;

public final class LabelTable2 {

    /**
     * Shared labels. Null until assigned, so read it only after setup.
     */
    public static String[] labels;
}
