package unnamed;

import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Page player widget for a multi-line form field: its text is the element's NUM_85 value, cut at
 * NUM_76 characters.
 */
public final class TextFieldWidget extends ViewPanel implements TextListener {
    private TextArea area;

    public TextFieldWidget(CanvasView context) {
        super(context);
        area = new TextArea(context.getString(NUM_85), context.hasAttr(NUM_78) ? context.getInt(NUM_78) : 4, 1, TextArea.SCROLLBARS_VERTICAL_ONLY);
        area.setFont(context.getTextFont());
        area.setForeground(context.getColor(NUM_36));
        area.setBackground(context.getColor(NUM_12));
        area.addTextListener(this);
        add(area);
    }

    public final void layoutContents(Rectangle bounds) {
        int[] insets = context.getInsets();
        area.setBounds(insets[1], insets[0], bounds.width - insets[1] - insets[3], bounds.height - insets[0] - insets[2]);
    }

    public final void textValueChanged(TextEvent e) {
        String text = area.getText();
        if (context.hasAttr(NUM_76) && text.length() > context.getInt(NUM_76)) {
            text = text.substring(0, context.getInt(NUM_76));
            area.setText(text);
        }
        if (!text.equals(context.getString(NUM_85)))
            context.setAttr(NUM_85, text);
    }

    public final void onSettingChanged(Object key) {
        super.onSettingChanged(key);
        if (key.equals(NUM_85) && !area.getText().equals(context.getString(NUM_85)))
            area.setText(context.getString(NUM_85));
    }

    public final void reset() {
        area.setText(context.getString(NUM_85));
        super.reset();
    }
}
