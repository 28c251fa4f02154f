/*
 * Holds two die values, where -1 marks a die as used. roll keeps the larger value in slot 0 and
 * marks a double by setting slot 1 to -5. Each play(2) raises slot 1 by one, so a double allows
 * four plays (-5 up to -1) before slot 0 is cleared too.
 */
import java.util.Random;

public class Dice {
    private int[] values = new int[2];
    private Random random;

    Dice() {
        values[0] = -1;
        values[1] = -1;
        random = new Random();
    }
    void roll() {
        values[0] = random.nextInt(6) + 1;
        values[1] = random.nextInt(6) + 1;

        if (values[0] < values[1]) {
            int temp  = values[0];
            values[0] = values[1];
            values[1] = temp;
        }

        if (values[1] == values[0]) values[1] = -5;
    }
    void forceValues(int fst, int snd) { values[0] = fst; values[1] = snd; }
    void play(int i) {
        if (i == 2) {
            values[1]++;
            if (values[1] == -1) values[0] = -1;
        } else {
            values[i] = -1;
        }
    }
    boolean bothPlayed()   { return values[0] == -1 && values[1] == -1; }
    boolean firstPlayed()  { return values[0] == -1;             }
    boolean secondPlayed() { return values[1] == -1;             }
    /**
     * Returns the live array, so callers holding it see later rolls and plays.
     */
    int[] values()         { return values;                      }
    boolean isDouble()     { if (values[1] < -1) return true;
                             else return false;                  }
    void resetAbnormally() { values[0] = -1; values[1] = -1;     }
}
