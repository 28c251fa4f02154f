import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that the clicks and the computer rest on, asked of Move and Dice directly. */
public class RulesTest extends GameFixture {
    Place[] p;

    /** A Move for side dir on a board laid out as position, with the dice fst and snd. */
    Move move(int[] position, int dir, int fst, int snd) throws Exception {
        if (board == null) open();
        layOut(position);
        p = places();
        dice.forceValues(fst, snd);
        return new Move(p, dir, dice);
    }

    @Test
    public void entryNeedsAPointTheOpponentDoesNotHold() throws Exception {
        Move red = move(pos(1, 25, 1, 11, 14, 2, -2, 0, -1), 1, 3, 1);
        assertFalse(red.hitOK(p[25], 0));
        assertTrue(red.hitOK(p[25], 1));
        assertFalse(red.hitOK(p[11], 1));
        dice.play(1);
        assertFalse(red.hitOK(p[25], 1));
        // While a checker is hit, only entry counts: 11 could move, the 3 cannot enter.
        assertFalse(red.hasMove());

        Move blue = move(pos(-1, 27, -1, 21, 2, 23, 1), -1, 3, 1);
        assertFalse(blue.hitOK(p[27], 0));
        assertTrue(blue.hitOK(p[27], 1));
    }

    @Test
    public void ordinaryMovesLandOnOpenPoints() throws Exception {
        Move red = move(pos(1, 0, 2, 22, 1, 3, -2, 1, -1), 1, 3, 1);
        assertFalse(red.OK(p[0], 0));
        assertTrue(red.OK(p[0], 1));
        assertFalse(red.OK(p[22], 0));
        assertFalse(red.OK(p[3], 1));
        assertTrue(red.hasMove());
        dice.forceValues(3, -5);
        assertFalse(red.hasMove());
    }

    @Test
    public void bearingOffTakesAnExactDieOrALargerOneFromTheFarthestPoint() throws Exception {
        Move red = move(pos(1, 19, 1, 22, 14), 1, 6, 2);
        assertTrue(red.collecting());
        assertEquals(2, red.collectOK(p[22], 1));
        assertEquals(0, red.collectOK(p[22], 0));
        assertEquals(2, red.collectOK(p[19], 0));
        assertEquals(1, red.collectOK(p[19], 1));

        Move blue = move(pos(-1, 4, -1, 1, -14), -1, 6, 2);
        assertEquals(2, blue.collectOK(p[1], 1));
        assertEquals(0, blue.collectOK(p[1], 0));
        assertEquals(2, blue.collectOK(p[4], 0));
        assertEquals(1, blue.collectOK(p[4], 1));

        assertFalse(move(pos(1, 17, 1, 22, 14), 1, 6, 2).collecting());
    }

    @Test
    public void computerPrefersEntryThenBearingOffAndScoresBothDice() throws Exception {
        // Entry on a lone red checker scores above entry on an empty point.
        assertArrayEquals(new int[] {27, 21}, move(pos(-1, 27, -1, 21, 1, 12, -14), -1, 3, 1).test());
        // Bearing off from 2 with the 3 scores above the home moves, a hit among them.
        assertArrayEquals(new int[] {2, 26}, move(pos(-1, 2, -1, 4, -14, 1, 1), -1, 3, 2).test());
        // The 6 from 10 is blocked on 4; the 1 still plays.
        Move blocked = move(pos(-1, 10, -1, 26, -14, 4, 2, 18, 13), -1, 6, 1);
        assertTrue(blocked.hasMove());
        assertArrayEquals(new int[] {38, 9}, blocked.test());
    }

    @Test
    public void secondClickOnlyPicksALitPlace() throws Exception {
        final Move first = move(START, 1, 3, 1);
        edt(() -> { first.start(p[0]); first.finish(p[3]); });
        dice.forceValues(3, 1);
        final Move second = new Move(p, 1, dice);
        edt(() -> { second.start(p[16]); second.finish(p[1]); });
        assertEquals(3, p[16].size());
    }

    @Test
    public void doubleGivesFourPlays() {
        Dice d = new Dice();
        d.forceValues(4, -5);
        for (int i = 0; i < 3; i++) {
            d.play(2);
            assertTrue(d.isDouble());
            assertFalse(d.bothPlayed());
        }
        d.play(2);
        assertTrue(d.bothPlayed());
    }
}
