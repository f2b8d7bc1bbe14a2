/*
 * Holds a mutable pair of ints with a copy method and a binary form: two big-endian ints, x then
 * y. The DataInput constructor reads them in the same order that write uses.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class IntPair {
  public int x, y;

  public IntPair(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public final IntPair copy() {
    return new IntPair(this.x, this.y);
  }

  public IntPair(DataInput in) throws IOException {
    this.x = in.readInt();
    this.y = in.readInt();
  }

  public final void write(DataOutput out) throws IOException {
    out.writeInt(this.x);
    out.writeInt(this.y);
  }
}
