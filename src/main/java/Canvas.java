/*
 * Draws a 16-by-16-cell board of Place polygons and checkers, and turns mouse input into
 * highlights and place selections. paint fills the background and grid, then fills each Place's
 * polygon in its current color. It then draws every checker at its current position and steps any
 * checker not yet at its target, asking for another repaint until all have arrived, which animates
 * moves. Presses highlight the place under the pointer, releases restore every place's default
 * color, and clicks pass each place containing the point to the Board.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JPanel;

public class Canvas extends JPanel implements MouseListener {
    private Board board;
    private Place[] cols;
    private int SIZE;
    private Color bgColor;
    private Color lineColor;
    private Color white;
    private Color black;

    /**
     * Set to true at the start of each paint and cleared by any checker that still has distance to
     * cover.
     */
    private boolean allOnTarget = false;

    Canvas (Board br, Place[] c, int s, Color bg, Color ln, Color wh, Color bl) {
        board = br;
        cols = c;
        SIZE = s;
        setPreferredSize(new Dimension(16*SIZE, 16*SIZE));
        bgColor = bg;
        lineColor = ln;
        white = wh;
        black = bl;
        addMouseListener(this);
    }

    public void paint (Graphics g) {
        allOnTarget = true;

        g.setColor (bgColor);
        g.fillRect (0, 0, 16*SIZE, 16*SIZE);

        g.setColor(lineColor);
        g.drawRect (0, 0, 16*SIZE, 16*SIZE);
        g.drawLine (0, 8*SIZE, 16*SIZE, 8*SIZE);

        for (int i=0; i<16; i++) g.drawLine (i*SIZE, 0, i*SIZE, 16*SIZE);

        for (int i=0; i<cols.length; i++) {
            g.setColor(cols[i].getColor());
            g.fillPolygon(cols[i].getPolygon());
        }

        for (int i=0; i<cols.length; i++) {
            Iterator it = cols[i].iterator();
            while (it.hasNext()) {
                Checker ch = (Checker) it.next();
                g.setColor(ch.getOwner() == 1 ? white : black);
                g.fillOval(ch.getX(), ch.getY(), SIZE, SIZE);
                if (!ch.isOnTarget()) {
                    allOnTarget = false;
                    ch.go();
                }
            }
        }

        // Redrawing the middle vertical grid line in the background color hides it, leaving only
        // the horizontal divider at 8*SIZE.
        g.setColor (bgColor);
        g.drawLine (8*SIZE, 0, 8*SIZE, 16*SIZE);

        if (!allOnTarget)
            try {
                repaint();
            } catch (Exception e) { }
    }

    public void mouseClicked (MouseEvent event) {
        int x = event.getX();
        int y = event.getY();

        for (int i=0; i<cols.length; i++)
            if (cols[i].isIn(x, y)) board.submitMouseEvent(cols[i]);
    }
    public void mousePressed (MouseEvent event) {
        int x = event.getX();
        int y = event.getY();

        for (int i=0; i<cols.length; i++)
            if (cols[i].isIn(x, y)) {
                cols[i].hiLiteColor();
                repaint();
            }
    }
    public void mouseReleased (MouseEvent event) {
        for (int i=0; i<cols.length; i++) cols[i].defaultColor();
        repaint();
    }
    public void mouseEntered (MouseEvent event) { }
    public void mouseExited  (MouseEvent event) { }
}
