/*
 * Paints the caret as a filled rectangle in the caret color at the dot position, recording its
 * bounds so repaints clear the whole box.
 */
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;

/**
 * A caret drawn as a filled box over the character at the caret position.
 */
public class BAGSBoxCaret extends DefaultCaret {

    public BAGSBoxCaret() {
        super();
    }

    @Override
    public void paint(Graphics g) {

        if(isVisible()) {
            try {
                Rectangle r = getComponent().getUI().modelToView(getComponent(), getDot());
                g.setColor(getComponent().getCaretColor());
                // Four pixels of padding are added to width and height here and in damage, so the
                // stored bounds match the drawn box.
                g.fillRect(r.x, r.y, r.width + 4 , r.height + 4);
                this.x = r.x;
                this.y = r.y;
                this.width = r.width + 4;
                this.height = r.height + 4;
            } catch (BadLocationException e) {
            }
        }
    }
     
    protected synchronized void damage(Rectangle r) {
        if (r != null) {
            x = r.x;
            y = r.y;
            width = r.width + 4;
            height = r.height + 4;
            repaint();
        }
    }
}
