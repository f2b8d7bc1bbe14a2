package unnamed;

import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Page player widget for a one-line form field: its text is the element's NUM_85 value, hidden
 * behind '*' for a password field (NUM_77) and cut at NUM_76 characters.
 */
public final class ButtonWidget extends ViewPanel implements TextListener {
    private TextField field;

    public ButtonWidget(CanvasView context) {
        super(context);
        field = new TextField(context.getString(NUM_85));
        field.setFont(context.getTextFont());
        field.setForeground(context.getColor(NUM_36));
        field.setBackground(context.getColor(NUM_12));
        if (context.isSet(NUM_77))
            field.setEchoChar('*');
        field.addTextListener(this);
        add(field);
    }

    public final void layoutContents(Rectangle bounds) {
        int[] insets = context.getInsets();
        field.setBounds(insets[1], insets[0], bounds.width - insets[1] - insets[3], bounds.height - insets[0] - insets[2]);
    }

    public final void textValueChanged(TextEvent e) {
        String text = field.getText();
        if (context.hasAttr(NUM_76) && text.length() > context.getInt(NUM_76)) {
            text = text.substring(0, context.getInt(NUM_76));
            field.setText(text);
        }
        if (!text.equals(context.getString(NUM_85)))
            context.setAttr(NUM_85, text);
    }

    public final void onSettingChanged(Object key) {
        super.onSettingChanged(key);
        if (key.equals(NUM_85) && !field.getText().equals(context.getString(NUM_85)))
            field.setText(context.getString(NUM_85));
    }

    public final void reset() {
        field.setText(context.getString(NUM_85));
        super.reset();
    }
}
