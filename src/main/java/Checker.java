/**
 * Holds a checker's owner and its animated screen position. setTarget stores the gap to a
 * destination, and each go covers a tenth of that gap plus one unit, so a gap of 25 drops to 22
 * and a gap of 1 closes exactly without overshooting. setX and setY leave the stored gap
 * unchanged.
 */
final class Checker {
    private int current_x, current_y;
    private int target_x,  target_y;
    private int diff_x,    diff_y;
    private int owner;

    Checker (int own) {
        owner = own;
        diff_x = 0;
        diff_y = 0;
    }
    public void setTarget (int x, int y) {
        target_x = x;
        target_y = y;
        diff_x   = target_x - current_x;
        diff_y   = target_y - current_y;
    }
    boolean isOnTarget () {
        if (diff_x == 0 && diff_y == 0) return true;
        else return false;
    }
    void go() {
        current_x += diff_x/10 + (int) Math.signum(diff_x);
        current_y += diff_y/10 + (int) Math.signum(diff_y);
        diff_x = target_x - current_x;
        diff_y = target_y - current_y;
    }
    int getOwner () { return owner;     }
    int getX     () { return current_x; }
    int getY     () { return current_y; }
    void setX(int x) { current_x = x;   }
    void setY(int y) { current_y = y;   }
}
