package unnamed;

import java.awt.Cursor;
import java.awt.Rectangle;

/**
 *  AnimationPanel class allow us to "bring to life" our drawings.
 *  Via this class you can put all your drawn frames to play consecutively, ie
 *  animate.
 *
 */
public final class AnimationPanel extends ViewPanel implements Runnable {


    private boolean forward = true;
    private int loadedFrameCount = 0, cycleCount = 0, currentFrame = 0;

    private PaintablePanel[] frames;

    private Thread animationThread;

    private volatile boolean running = true;

    public AnimationPanel(CanvasView c){

        super(c);

        this.doubleBuffered = false;

        setLayout(null);

        // The array is sized once from frameCountKey. Every later frame index must lie in
        // 0..count-1.
        this.frames = new PaintablePanel[c.getInt(frameCountKey)];
    }

    /**
     *  Applies the size of the given rectangle to all frames.
     *
     *  @param sized Rectangle whose size is applied to all frames.
     */
    public final void layoutContents(Rectangle sized){

        for (int i = 0; i < frames.length; i++){

            if(frames[i] != null){

                frames[i].context.setInt(widthKey, sized.width);
                frames[i].context.setInt(heightKey, sized.height);

                frames[i].context.updateLayout();

                frames[i].context.refresh();
            }
        }
    }

    /**
     *  Handles property change event concerning current frame.
     *  When user changes <i>currentFrame</i> property we have to respect it by
     *  displaying specified frame. Indeed previously selected on forced one
     *  will be set <i>hidden</i> but without disableing.
     *
     *  @param value The incoming message.
     *
     *  @see updateVisibility()
     */
    public final void onSettingChanged(Object value){

        // Only changes to currentFrameKey are handled.
        if(value.equals(currentFrameKey)){

            currentFrame = context.getInt(currentFrameKey);

            repaint();

            updateVisibility();
        }
    }

    private void updateVisibility(){

        for (int i = 0; i < frames.length; i++){

            if(frames[i] == null)
                continue;

            // Exactly the frames whose index equals currentFrame are shown.
            boolean display = (frames[i].context.getInt(frameIndexKey) == currentFrame)? true : false;

            if(frames[i].isVisible() != display)
                frames[i].setVisible(display);
        }

        repaint();
    }

    /**
     *  Registers and adds the incoming frame at the position given by its
     *  frame index key, unless a frame is already attached there.
     *  When all registered frames are loaded, we have enough material to start
     *  the animation process by launching the thread.
     *
     *  @see run()
     */
    public final void addFrame(PaintablePanel t){

        // A frame whose index is already filled is ignored and not counted.
        int index = t.context.getInt(frameIndexKey);

        if(frames[index] != null)
            return;

        loadedFrameCount++;

        frames[index] = t;

        add(t);

        attach(t);

        updateVisibility();

        // Starts the loop once the loaded count equals frameCountKey. Daemon, so it does not keep
        // the JVM running.
        if(loadedFrameCount == context.getInt(frameCountKey)){

            this.animationThread = new Thread(this);

            animationThread.setDaemon(true);

            animationThread.start();
        }
    }

    public final void run(){

        while(running){

            try{

                // Each pass paints the current frame, then sleeps for that frame's own delay.
                CanvasView s = frames[context.getInt(currentFrameKey)].context;

                s.canvas.repaint();

                Thread.sleep(s.getInt(frameDelayKey));

                if(running){

                    int nextFrame = 0;

                    // With 4 frames, stepping forward to 4 bounces to 2 if reverseKey is set;
                    // otherwise it wraps to 0 and counts a cycle. Stepping back below 0 returns to
                    // 1 and counts a cycle.
                    if(forward){

                        nextFrame = context.getInt(currentFrameKey) + 1;

                        if(nextFrame == loadedFrameCount){

                            if(context.isSet(reverseKey) && loadedFrameCount > 1){

                                forward = false;

                                nextFrame -= 2;

                            }else{

                                cycleCount++;

                                nextFrame = 0;
                            }
                        }
                    }else{

                        nextFrame = context.getInt(currentFrameKey) - 1;

                        if(nextFrame < 0 && context.isSet(reverseKey)){

                            cycleCount++;

                            forward = true;

                            nextFrame = 1;
                        }
                    }

                    // A repeatCountKey of 0 repeats indefinitely. Otherwise the loop stops after
                    // that many cycles, leaving the last shown frame current.
                    if((context.getInt(repeatCountKey) != 0) && (cycleCount >= context.getInt(repeatCountKey))){

                        running = false;

                        continue;
                    }

                    context.setInt(currentFrameKey, nextFrame);
                }
            } catch (Exception e){

                e.printStackTrace();

                running = false;
            }
        }

        stopAnimation();
    }

    /**
     * Only clears the flag; the thread exits after its current sleep ends.
     */
    public final void stopAnimation(){

        if(animationThread != null)
            running = false;
    }

    /**
     *  Sets specified cursor to all drawn frames.
     */
    public final void setCursor(Cursor c){

        super.setCursor(c);

        for (int i = 0; i < frames.length; i++){

            if(frames[i] != null)
                frames[i].setCursor(c);
        }
    }

    private static final Integer widthKey = NUM_7;
    private static final Integer heightKey = NUM_8;
    private static final Integer currentFrameKey = NUM_51;
    private static final Integer frameCountKey = NUM_52;
    private static final Integer frameIndexKey = NUM_53;
    private static final Integer repeatCountKey = NUM_54;
    private static final Integer reverseKey = NUM_55;
    private static final Integer frameDelayKey = NUM_56;
}
