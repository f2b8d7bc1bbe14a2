/*
 * Plain holder of tile layout data, mostly filled in by callers through its public fields; the
 * constructor stores only the index and level and does not keep the task.
 */
package unnamed;

import java.awt.Rectangle;

public final class ImageTile {
    public boolean dirty;
    public byte level;
    public byte depth;
    public byte channel;
    public RecordKey target;
    public PlayerLink source;
    public Rectangle bounds;
    public int index;
    public int x;
    public int y;
    public int width;
    public int offset = 0;
    public TaggedPair[] tiles;
    public short[] xOffsets;
    public short[] yOffsets;
    public Rectangle[] regions;
    public Rectangle[] clipRegions;

    public ImageTile(AnimationTask task, int index, byte level) {
        this.index = index;
        this.level = level;
    }
}
