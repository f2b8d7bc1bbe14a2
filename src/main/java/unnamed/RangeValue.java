package unnamed;

/**
 * A whole number with the range it may take, as the slider editor of the property table gets it.
 */
public final class RangeValue {
  public int min;
  public int max;
  public int value;

  public RangeValue(int min, int max, int value) {
    this.min = min;
    this.max = max;
    this.value = value;
  }
}
