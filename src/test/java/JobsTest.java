/*
 * Tests drive the game window the way a player does, through the GameFixture helpers: open()
 * builds a Board whose dice field is swapped for FixedDice, press and click dispatch on the event
 * thread, and shows and enabled read the label text and button states. Each test sets the next
 * roll with dice.next before pressing "Dice", and compares board.dumpGame() with a 29-int array
 * built by pos, where index 28 is the side to move. Save and load tests call answer before
 * pressing, so its polling thread is already waiting for the chooser dialog.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;

import org.junit.Test;

/** One test for each job in JOBS.md, through the window as a player uses it. */
public class JobsTest extends GameFixture {

    /**
     * The button text is the assertion message, so a failure names the button; button throws
     * AssertionError when no button has exactly that text.
     */
    void enabled(boolean on, String... texts) {
        for (String t : texts) assertEquals(t, on, button(t).isEnabled());
    }

    /** Red plays 6 & 5 from the start: 0 to 6, then 11 to 16. */
    void redOpens() throws Exception {
        // FixedDice.roll forces the stored pair, so the values must be set before the press that
        // rolls.
        dice.next(6, 5);
        press("Dice");
        click(0, 11);
        assertTrue(shows("Blue rolls the dice."));
    }

    @Test
    public void startOpensTheWindow() {
        // This test builds the game through main rather than open(), so frame is found by title
        // among the showing frames, and the dice stay real.
        Backgammon.main(new String[0]);
        for (Frame f : Frame.getFrames()) if (f.isShowing() && f.getTitle().equals("Backgammon")) frame = f;
        assertTrue(shows("Choose game type."));
        assertTrue(shows("Red: 600 s. remaining."));
        assertTrue(shows("Blue: 600 s. remaining."));
        enabled(true, "Single player", "Double player");
        enabled(false, "Load", "Save", "Undo", "Dice");
    }

    @Test
    public void doublePlayerLaysOutTheGame() throws Exception {
        open();
        press("Double player");
        assertArrayEquals(START, board.dumpGame());
        assertTrue(shows("Red rolls the dice."));
        enabled(true, "Load", "Dice");
        enabled(false, "Single player", "Double player", "Save", "Undo");
    }

    @Test
    public void diceRollsForTheMover() throws Exception {
        open();
        // A real Dice replaces the fixed one, so the roll is random and only its shape and order
        // are checked.
        field("dice").set(board, new Dice());
        press("Double player");
        press("Dice");
        String text = "";
        for (JLabel l : all(frame, JLabel.class)) text += l.getText();
        Matcher m = Pattern.compile("Red's (double )?dice: ([1-6]) & ([1-6])").matcher(text);
        assertTrue(text, m.find());
        int a = Integer.parseInt(m.group(2)), b = Integer.parseInt(m.group(3));
        // Group 1 is present only for "double ", so a plain roll must show the larger die first
        // (e.g. "6 & 3"), and a double shows two equal values.
        assertTrue(m.group(1) == null ? a > b : a == b);
        enabled(false, "Dice");
        enabled(true, "Undo");
        // The mouse is on: red's three on 16 always have a move.
        click(16);
        boolean lit = false;
        for (Place p : places()) lit |= p.getColor() == board.hiLite;
        // Either some place is lit as a target, or place 16 dropped from 3 to 2 because the click
        // moved a checker at once.
        assertTrue(lit || places()[16].size() == 2);
    }

    @Test
    public void clicksMoveHitAndPassTheTurn() throws Exception {
        open();
        press("Double player");
        dice.next(3, 1);
        press("Dice");
        click(0);
        // With 3 & 1, a click on 0 lights the two places that each die reaches.
        assertTrue(places()[3].getColor() == board.hiLite && places()[1].getColor() == board.hiLite);
        click(3);
        // Neither 2 nor 5 is a lit target, so these clicks change nothing; the position shows only
        // 0 to 3 played.
        click(2, 5);
        assertArrayEquals(pos(1, 0, 1, 3, 1, 11, 5, 16, 3, 18, 5, 5, -5, 7, -3, 12, -5, 23, -2), board.dumpGame());
        // The short sleep makes the elapsed time nonzero, so red's shown time falls below 600 to
        // 599.
        Thread.sleep(5);
        click(0);
        assertTrue(shows("Blue rolls the dice."));
        assertTrue(shows("Red: 599 s. remaining."));

        // A second value of -5 makes the roll a double of 4s.
        dice.next(4, -5);
        press("Dice");
        assertTrue(shows("Blue's double dice: 4 & 4"));
        // Each click on 5 moves one blue checker 5 to 1 with a 4; the first hits red's lone
        // checker on 1, which goes to 25.
        click(5, 5, 5, 5);
        assertArrayEquals(pos(1, 1, -4, 5, -1, 25, 1, 3, 1, 11, 5, 16, 3, 18, 5, 7, -3, 12, -5, 23, -2), board.dumpGame());
        assertTrue(shows("Red rolls the dice."));

        // Red's entry point 1 is held, so the roll is given up.
        dice.next(2, -5);
        press("Dice");
        click(3);
        // The click on 3 moves nothing and the turn passes.
        assertEquals(1, places()[3].size());
        assertTrue(shows("Blue rolls the dice."));
    }

    @Test
    public void hitCheckersEnterFirst() throws Exception {
        open();
        press("Double player");
        layOut(pos(1, 25, 2, 18, 13, 27, -1, 12, -14));
        dice.next(3, 1);
        press("Dice");
        // Red enters from 25 with the 3 onto 2; the click on 18 is ignored because the second
        // checker must still enter, and the click on 25 enters it with the 1 onto 0.
        click(25, 2);
        click(18);
        assertEquals(13, places()[18].size());
        click(25);
        assertTrue(shows("Blue rolls the dice."));

        // Blue's 6 would enter on 18, which red holds: the 3 enters on 21, then the 6 is free.
        dice.next(6, 3);
        press("Dice");
        click(27, 12);
        assertArrayEquals(pos(1, 0, 1, 2, 1, 18, 13, 21, -1, 12, -13, 6, -1), board.dumpGame());
    }

    @Test
    public void bearOffExactOrFromTheFarthestPoint() throws Exception {
        open();
        press("Double player");
        layOut(pos(1, 20, 1, 23, 14, 5, -15));
        dice.next(6, 1);
        press("Dice");
        // 20 needs a 4, and the 6 is larger, so it is borne off to 24 because 20 is red's farthest
        // checker; the 1 then bears off exactly from 23.
        click(20, 24, 23);
        assertArrayEquals(pos(-1, 23, 13, 24, 2, 5, -15), board.dumpGame());
    }

    /** Red bears off its last two checkers with 2 & 1, undoes the first, replays and wins. */
    void redWins() throws Exception {
        open();
        press("Double player");
        layOut(pos(1, 23, 2, 24, 13, 5, -15));
        dice.next(2, 1);
        press("Dice");
        click(23, 24);
        press("Undo");
        // After the undo, the first bear-off is played again and the third click bears off the
        // last checker.
        click(23, 24, 23);
    }

    @Test
    public void lastCheckerBorneOffWins() throws Exception {
        redWins();
        assertTrue(shows("Red wins! - 2 points."));
        enabled(true, "Single player", "Double player");
        enabled(false, "Undo", "Dice", "Load", "Save");
    }

    @Test
    public void newGameAfterAWinRollsAfresh() throws Exception {
        redWins();
        press("Double player");
        assertTrue(shows("Red rolls the dice."));
        dice.next(4, 3);
        press("Dice");
        assertTrue(shows("Red's dice: 4 & 3"));
    }

    @Test
    public void computerPlaysBlue() throws Exception {
        open();
        press("Single player");
        redOpens();
        press("Dice");
        assertTrue(shows("Blue's dice: 6 & 5"));
        Thread.sleep(5);
        // Blue's roll still uses the 6 & 5 stored by redOpens.
        press("Play");
        // Both hits score highest: 5 to 0 with the 5, then 12 to 6 with the 6.
        assertArrayEquals(pos(1, 25, 2, 11, 4, 16, 4, 18, 5, 0, -1, 5, -4, 6, -1, 7, -3, 12, -4, 23, -2), board.dumpGame());
        assertTrue(shows("Red rolls the dice."));
        assertTrue(shows("Blue: 599 s. remaining."));
        enabled(true, "Dice");

        // Undo while blue's dice show hands that roll to the mouse; blue's next roll shows again.
        layOut(pos(-1, 10, -1, 9, 2));
        // No later call changes the stored 2 & 1, so every roll below, including blue's last one,
        // shows it.
        dice.next(2, 1);
        press("Dice");
        press("Undo");
        click(10, 8);
        press("Dice");
        click(9, 11, 9);
        press("Dice");
        assertTrue(shows("Blue's dice: 2 & 1"));
    }

    @Test
    public void undoReplaysTheStoredRolls() throws Exception {
        open();
        press("Double player");
        redOpens();
        int[] afterRed = board.dumpGame();
        press("Dice");
        // Undo stores each side's roll: the first undo restores red's result with blue's dice
        // shown, the second restores START and leaves Dice off.
        click(23, 12);
        press("Undo");
        assertArrayEquals(afterRed, board.dumpGame());
        assertTrue(shows("Blue's dice: 6 & 5"));
        press("Undo");
        assertArrayEquals(START, board.dumpGame());
        enabled(false, "Undo", "Dice");

        dice.next(2, 1);
        // With Dice off, red's clicks replay the stored 6 & 5, not the new 2 & 1, and blue's next
        // roll shows its stored 6 & 5 too.
        click(0, 11);
        press("Dice");
        assertTrue(shows("Blue's dice: 6 & 5"));
    }

    /**
     * Collects every <int> value in document order, negatives included, ignoring all other tags.
     */
    static List<Integer> ints(String xml) {
        List<Integer> found = new ArrayList<Integer>();
        Matcher m = Pattern.compile("<int>(-?\\d+)</int>").matcher(xml);
        while (m.find()) found.add(Integer.valueOf(m.group(1)));
        return found;
    }

    @Test
    public void saveWritesThePosition() throws Exception {
        open();
        press("Double player");
        redOpens();
        File file = File.createTempFile("game", ".xml");
        // The parent directory does not exist, so the write fails, the label reports it and Save
        // stays enabled.
        answer(new File(file.getPath() + ".missing", "game.xml"));
        press("Save");
        assertTrue(shows("The game could not be saved."));
        enabled(true, "Save");
        answer(file);
        press("Save");
        assertTrue(shows("Blue rolls the dice."));
        String xml = new String(Files.readAllBytes(file.toPath()));
        assertTrue(xml, xml.startsWith("<arr>"));
        List<Integer> expected = new ArrayList<Integer>();
        for (int v : board.dumpGame()) expected.add(v);
        assertEquals(expected, ints(xml));
        // Index 28 is the side to move, -1 for blue after red's opening.
        assertEquals(Integer.valueOf(-1), expected.get(28));
    }

    @Test
    public void loadReadsOnlyAPosition() throws Exception {
        open();
        press("Double player");
        File file = File.createTempFile("game", ".xml");

        // A file whose root is list, not arr, makes Load throw; edt rethrows the RuntimeException
        // cause, which the empty catch accepts.
        Files.write(file.toPath(), "<list><int>1</int></list>".getBytes());
        answer(file);
        try {
            press("Load");
            fail("a list was loaded");
        } catch (RuntimeException refused) { }
        // Cancelling the chooser leaves START in place.
        answer(null);
        press("Load");
        assertArrayEquals(START, board.dumpGame());
        enabled(true, "Load");

        redOpens();
        int[] game = pos(-1, 3, 2, 24, 13, 20, -2, 26, -13);
        StringBuffer xml = new StringBuffer("<arr>");
        for (int v : game) xml.append("<int>").append(v).append("</int>");
        Files.write(file.toPath(), xml.append("</arr>").toString().getBytes());
        answer(file);
        press("Load");
        assertArrayEquals(game, board.dumpGame());
        assertTrue(shows("Blue rolls the dice."));
        enabled(true, "Save", "Dice");
        // A loaded position offers no Undo.
        enabled(false, "Undo");
    }

    @Test
    public void clockBelowZeroDisqualifies() throws Exception {
        open();
        press("Double player");
        // With the clock field set to 1 and a 5 ms sleep, red's time runs below zero before its
        // moves end.
        field("whiteTime").set(board, 1L);
        dice.next(6, 5);
        press("Dice");
        Thread.sleep(5);
        click(0, 11);
        assertTrue(shows("Time out! - Red disqualifies."));
        enabled(true, "Single player", "Double player");
        enabled(false, "Dice", "Undo");
    }
}
