package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * Page player twin of the editor's field validation rule (property NUM_72): whether a form field
 * must be filled and, by kind, the bounds of its number (1) or length (2), or a mail address (3).
 */
public final class FieldRule
{
  public byte kind;
  /**
   * Set for choice fields (lists, radio buttons, check boxes), which have no text to check.
   */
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
   * Reads the kind byte, six flags and four ints, in field order.
   */
  public FieldRule(DataInput in) throws IOException
  {
    this.kind = in.readByte();
    this.choice = in.readBoolean();
    this.required = in.readBoolean();
    this.hasMinValue = in.readBoolean();
    this.hasMaxValue = in.readBoolean();
    this.hasMinLength = in.readBoolean();
    this.hasMaxLength = in.readBoolean();
    this.minValue = in.readInt();
    this.maxValue = in.readInt();
    this.minLength = in.readInt();
    this.maxLength = in.readInt();
  }
}
