import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Polygon;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Opens the game window and drives it as a player does: buttons by their text, clicks on the
 * places of the canvas, the file chooser answered. Rolls come from dice that the test sets.
 */
abstract class GameFixture {
    /** Dice whose next roll the test chooses; a second value of -5 is a double. */
    static class FixedDice extends Dice {
        int first, second;
        void next(int fst, int snd) { first = fst; second = snd; }
        void roll() { forceValues(first, second); }
    }

    Board board;
    Container frame;
    final FixedDice dice = new FixedDice();

    void open() throws Exception {
        board = new Board();
        frame = (Container) field("frame").get(board);
        field("dice").set(board, dice);
    }

    @After
    public void close() {
        for (Frame f : Frame.getFrames()) f.dispose();
    }

    static Field field(String name) throws Exception {
        Field f = Board.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    Place[] places() throws Exception {
        return (Place[]) field("places").get(board);
    }

    /** A position: the side to move, then pairs of place and signed checker count. */
    static int[] pos(int turn, int... placeCounts) {
        int[] arr = new int[29];
        for (int i = 0; i < placeCounts.length; i += 2) arr[placeCounts[i]] = placeCounts[i + 1];
        arr[28] = turn;
        return arr;
    }

    static final int[] START = pos(1, 0, 2, 11, 5, 16, 3, 18, 5, 5, -5, 7, -3, 12, -5, 23, -2);

    static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }

    JButton button(String text) {
        for (JButton b : all(frame, JButton.class)) if (b.getText().equals(text)) return b;
        throw new AssertionError("no button " + text);
    }

    /** Runs a player's action on the event thread, where Swing delivers it. */
    static void edt(Runnable action) throws Exception {
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw (RuntimeException) e.getCause();
        }
    }

    void press(String text) throws Exception {
        final JButton b = button(text);
        edt(() -> b.doClick(0));
    }

    void layOut(final int[] position) throws Exception {
        edt(() -> board.activateDump(position));
    }

    boolean shows(String text) {
        for (JLabel l : all(frame, JLabel.class)) if (l.getText().contains(text)) return true;
        return false;
    }

    /** Clicks inside place i on the canvas, near its base. */
    void click(int... rows) throws Exception {
        final Canvas canvas = all(frame, Canvas.class).get(0);
        for (int i : rows) {
            Polygon poly = places()[i].getPolygon();
            int x = (poly.xpoints[0] + poly.xpoints[2]) / 2;
            int y = poly.ypoints[0] + (poly.ypoints[1] - poly.ypoints[0]) / 4;
            final MouseEvent e = new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false);
            edt(() -> canvas.dispatchEvent(e));
        }
    }

    /** Answers the next file chooser with file, or cancels it when file is null. */
    static void answer(final File file) {
        new Thread() {
            public void run() {
                while (true) {
                    for (Window w : Window.getWindows()) {
                        if (!(w instanceof JDialog) || !w.isShowing()) continue;
                        for (final JFileChooser c : all((Container) w, JFileChooser.class))
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    if (file == null) c.cancelSelection();
                                    else { c.setSelectedFile(file); c.approveSelection(); }
                                }
                            });
                        return;
                    }
                    try { Thread.sleep(20); } catch (InterruptedException e) { return; }
                }
            }
        }.start();
    }
}
