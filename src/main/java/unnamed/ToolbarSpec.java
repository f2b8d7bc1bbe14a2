package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * The validation rule of a form field (property code72): whether it must be filled and, by kind,
 * the bounds of its number (1) or length (2), or a mail address (3). Choice fields (lists, radio
 * buttons, check boxes) have no text to check. The editor and the page player both use it.
 */
public final class ToolbarSpec {
    public byte kind;
    public boolean choice;
    public boolean required;
    public boolean hasMinValue;
    public boolean hasMaxValue;
    public boolean hasMinLength;
    public boolean hasMaxLength;
    public int minValue;
    public int maxValue;
    public int minLength;
    public int maxLength;

    /**
     * An empty rule: kind 0, nothing required, no bounds.
     */
    public ToolbarSpec(boolean choice) {
        this.choice = choice;
    }

    public ToolbarSpec(byte kind, boolean choice, boolean required,
            boolean hasMinValue, boolean hasMaxValue, boolean hasMinLength, boolean hasMaxLength,
            int minValue, int maxValue, int minLength, int maxLength) {
        this.kind = kind;
        this.choice = choice;
        this.required = required;
        this.hasMinValue = hasMinValue;
        this.hasMaxValue = hasMaxValue;
        this.hasMinLength = hasMinLength;
        this.hasMaxLength = hasMaxLength;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    /**
     * Reads the kind byte, six flags and four ints, in field order.
     */
    public ToolbarSpec(DataInput in) throws IOException {
        this(in.readByte(), in.readBoolean(), in.readBoolean(), in.readBoolean(), in.readBoolean(),
                in.readBoolean(), in.readBoolean(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    /**
     * Lists, combo boxes, check boxes and radio buttons (kinds 10 to 13) are choice fields.
     */
    public final void setKind(byte elementKind) {
        this.choice = elementKind >= 10 && elementKind <= 13;
    }

    /**
     * The rule as a script array, in the order the project file stores it, for the form checks
     * of the exported page.
     */
    public final String toScriptLiteral() {
        return new StringBuffer("new Array(").append(kind).append(",").append(required).append(",")
                .append(hasMinValue).append(",").append(hasMaxValue).append(",").append(hasMinLength).append(",")
                .append(hasMaxLength).append(",").append(minValue).append(",").append(maxValue).append(",")
                .append(minLength).append(",").append(maxLength).append(")").toString();
    }

    public final ToolbarSpec copy() {
        return new ToolbarSpec(kind, choice, required, hasMinValue, hasMaxValue, hasMinLength,
                hasMaxLength, minValue, maxValue, minLength, maxLength);
    }
}
