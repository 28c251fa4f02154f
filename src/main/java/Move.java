/*
 * Applies the rules for one side's turn to the board array and the Dice: places 0-23 are points,
 * 24 and 26 are white's and black's borne-off places, and 25 and 27 are their hit places. start
 * reacts to a clicked place by entering from the hit place, bearing off or moving normally. When
 * both dice give a legal target, it highlights and tags both and returns false so that finish can
 * apply the die the player picks. hasMove reports whether the side can play at all, and test
 * scores black's options to choose one. Every move goes through go, which hits a lone opposing
 * checker and marks the die used.
 */
import java.util.Iterator;

public class Move {
    /**
     * Indices 0-23 are points counted in white's direction of travel; 24-27 are the special places
     * assigned in the constructor.
     */
    private Place[] p;
    private Place blackHit;
    private Place blackBorneOff;

    private Place whiteHit;
    private Place whiteBorneOff;

    /**
     * Clicked place remembered by start when it leaves two targets tagged, for finish to move
     * from.
     */
    private Place src;

    /**
     * 1 when white (owner 1) moves toward higher indices, -1 when black (owner -1) moves toward
     * lower ones; it also serves as the owner code compared against top checkers.
     */
    private int dir;
    private Dice  dice;

    /**
     * Same array the Dice object holds, because values() returns its field and roll and play
     * change it in place. Negative entries mean a die is used, and during a double val[1] stays
     * below -1, so only val[0] is playable.
     */
    int[] val;

    Move (Place[] pl, int dr, Dice di) {
        p    = pl;
        dir  = dr;
        dice = di;
        val  = dice.values();

        whiteBorneOff = p[24];
        whiteHit = p[25];
        blackBorneOff = p[26];
        blackHit = p[27];
    }

    /**
     * True when the moving side has checkers waiting on its own hit place.
     */
    boolean haveHit () {
        if (dir == 1) return !whiteHit.empty();
        else return !blackHit.empty();
    }

    /**
     * Counts the side's checkers on its home points (18-23 for white, 0-5 for black) plus those
     * already borne off; all 15 there means bearing off is allowed.
     */
    boolean collecting () {
        if (dir == 1) {
            int sum = 0;

            for (int i=18; i<24; i++) {
                Iterator it = p[i].iterator();
                while (it.hasNext()) {
                Checker ch = (Checker) it.next();

                    if (ch.getOwner() == 1) sum++;
                }
            }

            Iterator it = whiteBorneOff.iterator();
            while (it.hasNext()) {
                Checker ch = (Checker) it.next();
                if (ch.getOwner() == 1) sum++;
            }
            return sum == 15;
        } else {
            int sum = 0;

            for (int i=0; i<6; i++) {
                Iterator it = p[i].iterator();
                while (it.hasNext()) {
                    Checker ch = (Checker) it.next();

                    if (ch.getOwner() == -1) sum++;
                }
            }

            Iterator it = blackBorneOff.iterator();
            while (it.hasNext()) {
                    Checker ch = (Checker) it.next();
                    if (ch.getOwner() == -1) sum++;
                }
            return sum == 15;
        }
    }

    /**
     * Checks entering from the hit place with die i. White enters on index val-1 and black on
     * 24-val, so a white 3 lands on point 2 and a black 3 on point 21. The entry point must not be
     * held by the opponent's owner code, and col must be the side's own hit place.
     */
    boolean hitOK (Place col, int i) {
        if (val[i] < 0) return false;

        // An empty place, or one topped by the other side's checker, cannot be moved from.
        if (col.size () == 0) return false;
        if (((Checker) col.peek()).getOwner() != dir) return false;

        if (dir ==  1 && p[val[i] -1].owner() != -1 && col ==  whiteHit) return true;
        if (dir == -1 && p[24-val[i]].owner() !=  1 && col ==  blackHit) return true;
        return false;
    }

    /**
     * True when no point in [a, b) has the moving side's checker on top; bearing off with a die
     * larger than needed requires no own checkers farther from the exit.
     */
    boolean rangeEmpty (int a, int b) {
        for (int i=a; i<b; i++) {
            if (!p[i].empty()) {
                if (((Checker)p[i].peek()).getOwner() == dir) return false;
            }
        }

        return true;
    }

    /**
     * Returns 0 when die i cannot be used from col in the bearing-off phase, 1 for an ordinary
     * move that stays on the board, and 2 for bearing off.
     */
    int collectOK (Place col, int i) {
        if (val[i] < 0) return 0;

        if (col.size () == 0) return 0;
        if (((Checker) col.peek()).getOwner() != dir) return 0;

        // White exits at 24, so from point 21 a 3 bears off exactly. From 22 a 5 overshoots to 27
        // and is allowed only if points 18-21 hold none of white's checkers.
        if (dir == 1)
            if (col.getRow() + val[i] == 24) return 2;
            else if (col.getRow() + val[i] > 24) {
                if (rangeEmpty(18, col.getRow())) return 2;
                else return 0;
            } else
                if (p[col.getRow() + val[i]].owner() != -1) return 1;
                else return 0;
        else
            if (col.getRow() - val[i] == -1) return 2;
            else if (col.getRow() - val[i] < -1) {
                // Black exits at -1. Overshooting, e.g. from point 1 with a 5, checks points 2-5
                // for black checkers.
                if (rangeEmpty(col.getRow() + 1, 6)) return 2;
                else return 0;
            } else
                if (p[col.getRow() - val[i]].owner() != 1) return 1;
                else return 0;
    }

    /**
     * Ordinary move with die i, to index row + val*dir; for example, white from 5 with a 4 reaches
     * 9. The target must stay on the board and not be held by the opponent, so moves that would
     * leave the board are refused here and only collectOK handles them.
     */
    boolean OK (Place col, int i) {
        if (val[i] < 0) return false;

        if (col.size () == 0) return false;
        if (((Checker) col.peek()).getOwner() != dir) return false;

        int k = col.getRow() + val[i] * dir;

        if (dir == 1) {
            if (k < 24 && p[k].owner() != -1) return true;
        } else {
            if (k > -1 && p[k].owner() != 1) return true;
        }

        return false;
    }

    /**
     * Moves the top checker of src to dst and marks die dc used; dc 0 or 1 clears that die, and dc
     * 2 counts down one play of a double.
     */
    void go(Place src, Place dst, int dc) {
        // A single checker of the other owner on dst is sent to its owner's hit place before the
        // mover lands; src must not be empty, since its top checker is read here.
        if (dst.size() == 1 && ((Checker)(dst.peek())).getOwner() !=
            ((Checker) src.peek()).getOwner()) {

            if (dir == 1) blackHit.push((Checker) dst.pop());
            else whiteHit.push((Checker)dst.pop());
        }

        // Popped only after any lone opponent is removed, so dst ends with the mover on top.
        dst.push((Checker) src.pop());

        dice.play(dc);
    }

    /**
     * Handles a click on col for the moving side. Returns true when the click is finished, whether
     * or not a move was made. Returns false only when two targets were highlighted and tagged with
     * setsFD(0) and setsFD(1) and col was saved in src; the chosen place must then go to finish.
     */
    boolean start (Place col) {
        // Checkers on the hit place enter first: while any are there, a click on another place
        // does nothing.
        if (haveHit() && col != (dir == 1 ? whiteHit : blackHit)) return true;

        if (dir == 1) {                 // *** white's turn ***

            // With a double every play uses val[0] and dc 2, so no choice between dice is offered.
            if (dice.isDouble()) {      // ***** double *****

                // While checkers wait on the hit place only entry is tried; collecting and normal
                // moves are alternatives only when the hit place is empty.
                if (haveHit()) {                      // *** hit ***
                    if (hitOK(col, 0))
                        go(whiteHit, p[val[0]-1], 2);
                } else if (collecting() /* collect */
                        && collectOK(col, 0) > 0) {

                    // collectOK is recomputed to tell bearing off (2) from an in-home move (1).
                    if (collectOK(col, 0) == 2)
                        go(col, whiteBorneOff, 2);

                    else
                        go(col, p[col.getRow() + val[0]], 2);
                }
                else if (OK(col, 0))                 // normal move
                        go(col, p[col.getRow() + val[0]], 2);

                // while white's turn double handled here
                return true;

            } else
            if (dice.firstPlayed() ||               // first or second is
                dice.secondPlayed()) {              // played then


                // One die is already used, so the remaining one is played straight away without
                // highlighting.
                if (!dice.firstPlayed()) {           // first is unplayed
                    if (haveHit() && hitOK(col, 0))   // *** hit ***
                        go(whiteHit, p[val[0]-1], 0);

                    else if (collecting() /* collect */
                          && collectOK(col, 0) > 0) {

                        if (collectOK(col, 0) == 2)
                            go(col, whiteBorneOff, 0);

                        else
                            go(col, p[col.getRow() + val[0]], 0);
                    }
                    else if (OK(col, 0))  // normal move
                            go(col, p[col.getRow() + val[0]], 0);

                    return true;

                } else {             // for second

                    if (haveHit() && hitOK(col, 1))  // *** hit ***
                        go(whiteHit, p[val[1]-1], 1);

                    else if (collecting() /* collect */
                            && collectOK(col, 1) > 0) {

                        if (collectOK(col, 1) == 2)
                            go(col, whiteBorneOff, 1);

                        else
                            go(col, p[col.getRow() + val[1]], 1);
                    }

                    else if (OK(col, 1))  // normal move
                            go(col, p[col.getRow() + val[1]], 1);

                    return true;
                }
                // while white's turn of first or second handled here
            }

            else {                      // *** nothing is played ***

                // Neither die is used yet: if both dice work from col the player must choose, and
                // if only one does it is played immediately.
                if (haveHit()) {

                     // if you can hit with both, assign f/d to stones
                    if ((hitOK(col, 0)) &&
                        (hitOK(col, 1))) {

                        // Each entry point is tagged with the die that reaches it, so finish can
                        // read back which die was chosen.
                        p[val[0]-1].hiLiteColor();
                        p[val[0]-1].setsFD(0);

                        p[val[1]-1].hiLiteColor();
                        p[val[1]-1].setsFD(1);

                        // Stored for finish, which moves from here to the picked target; here col
                        // is white's hit place, since hitOK requires it.
                        src = col;

                        // false tells the caller a second click is needed.
                        return false;

                    } else
                      // if you can hit with first one
                      // execute first day's hit by forcing
                      // user to play forced day first
                      if (hitOK(col, 0)) {
                        // Only die 0 can enter from here, so it is played without asking and die 1
                        // stays for a later click.
                        go(whiteHit, p[val[0]-1], 0);
                        return true;

                    } else
                      // if you can hit with second one
                      // execute second day's hit by forcing
                      // user to play forced day first
                      if (hitOK(col, 1)) {
                        go(whiteHit, p[val[1]-1], 1);
                        return true;
                    }
                } else
                    if (collecting()) {

                        // if you can collect with both,
                        // assign f/d to stones
                        if ((collectOK(col, 0) > 0) &&
                            (collectOK(col, 1) > 0)) {

                            // A die that bears off targets the borne-off place itself rather than a
                            // point.
                            if (collectOK(col, 0) == 2) {
                                whiteBorneOff.hiLiteColor();
                                whiteBorneOff.setsFD(0);
                            }

                            else {
                                // Otherwise the first die's target is the point val[0] beyond col
                                // inside the home area.
                                p[val[0] + col.getRow()].hiLiteColor();
                                p[val[0] + col.getRow()].setsFD(0);
                            }

                            if (collectOK(col, 1) == 2) {
                                whiteBorneOff.hiLiteColor();
                                whiteBorneOff.setsFD(1);
                            }

                            else {
                                p[val[1] + col.getRow()].hiLiteColor();
                                p[val[1] + col.getRow()].setsFD(1);
                            }
                            src = col;

                            return false;

                        } else
                        // if you can collect with first one
                        // execute first day's collect by forcing
                        // user to play forced day first
                        if (collectOK(col, 0) > 0) {
                            if (collectOK(col, 0) == 2)
                                go(col, whiteBorneOff, 0);

                            else
                                go(col, p[col.getRow() + val[0]], 0);

                            return true;

                        } else
                        // if you can collect with second one
                        // execute second day's collect by forcing
                        // user to play forced day first
                        if (collectOK(col, 1) > 0) {
                            if (collectOK(col, 1) == 2)
                                go(col, whiteBorneOff, 1);

                            else
                                go(col, p[col.getRow() + val[1]], 1);

                            return true;
                        }
                    } else {
                        // if you can do normal move with both,
                        // assign f/d to stones
                        if (OK(col, 0) &&
                            OK(col, 1)) {

                            // Targets for a normal move, e.g. from point 4 with 6 and 2, points 10
                            // and 6 are highlighted and tagged 0 and 1.
                            p[col.getRow() + val[0]].hiLiteColor();
                            p[col.getRow() + val[1]].hiLiteColor();

                            p[col.getRow() + val[0]].setsFD(0);
                            p[col.getRow() + val[1]].setsFD(1);

                            src = col;

                            return false;

                        } else
                        // if you can do normal move with first one
                        // do normal move by forcing
                        // user to play forced day first

                        if (OK(col, 0)) {
                            go(col, p[col.getRow() + val[0]], 0);
                            return true;

                        } else
                        // if you can do normal move with second one
                        // execute do normal move by forcing
                        // user to play forced day first
                        if (OK(col, 1)) {
                            go(col, p[col.getRow() + val[1]], 1);
                            return true;
                        }
                    }
            }
        } else {                       // *** black's turn ***

            // Black mirrors white with lower indices: entry on 24-val, moves to row - val, and the
            // borne-off and hit places at 26 and 27.
            if (dice.isDouble()) {        // *** double ***
                if (haveHit() && hitOK(col, 0))      // *** hit ***
                      go(blackHit, p[24-val[0]], 2);

                      else if (collecting() /* *** collect *** */
                      &&  collectOK(col, 0) > 0) {

                        if (collectOK(col, 0) == 2)
                            go(col, blackBorneOff, 2);

                        else
                            go(col, p[col.getRow() - val[0]], 2);
                }
                      else if (OK(col, 0))
                          go(col, p[col.getRow() - val[0]], 2);

                // while black's turn double logic is handled here
                return true;

            } else
            if (dice.firstPlayed() ||                   // is first or second
                dice.secondPlayed()) {                  // played then

                if (!dice.firstPlayed()) {              // *** first unplayed ***
                    if (haveHit() && hitOK(col, 0))     // *** hit ***
                          go(blackHit, p[24-val[0]], 0);

                          else if (collecting() /* *** collect *** */
                          &&  collectOK(col, 0) > 0) {

                            if (collectOK(col, 0) == 2)
                                go(col, blackBorneOff, 0);

                            else
                                go(col, p[col.getRow() - val[0]], 0);
                    }
                          else if (OK(col, 0))
                            go(col, p[col.getRow() - val[0]], 0);

                    // while black's turn first handled here
                    return true;

                } else {                               // for second

                    if (haveHit() && hitOK(col, 1))
                              go(blackHit, p[24-val[1]], 1);

                         else if (collecting() /* *** collect *** */
                         && collectOK(col, 1) > 0) {
                            
                            if (collectOK(col, 1) == 2)
                                go(col, blackBorneOff, 1);

                            else
                                go(col, p[col.getRow() - val[1]], 1);
                    }
                         else if (OK(col, 1))
                            go(col, p[col.getRow() - val[1]], 1);

                    // while black's turn second handled here
                    return true;
                }
            }

            else {                      // nothing is played
                if (haveHit()) {

                     // if you can hit with both, assign f/d to stones
                    if ((hitOK(col, 0))
                            && (hitOK(col, 1))) {

                        // For example, entry with 6 and 2 highlights and tags points 18 and 22.
                        p[24-val[0]].hiLiteColor();
                        p[24-val[1]].hiLiteColor();

                        p[24-val[0]].setsFD(0);
                        p[24-val[1]].setsFD(1);

                        src = col;

                        return false;

                    } else
                      // if you can hit with first one
                      // execute first day's hit by forcing
                      // user to play forced day first
                      if (hitOK(col, 0)) {
                        go(blackHit, p[24-val[0]], 0);
                        return true;

                    } else
                      // if you can hit with second one
                      // execute second day's hit by forcing
                      // user to play forced day first
                      if (hitOK(col, 1)) {
                        go(blackHit, p[24-val[1]], 1);
                        return true;
                    }
                } else
                    if (collecting()) {
                        // if you can collect with both,
                        // assign f/d to stones
                        if ((collectOK(col, 0) > 0) &&
                            (collectOK(col, 1) > 0)) {

                            // When both dice bear off, black's borne-off place is highlighted and
                            // tagged twice, first with 0 and then with 1.
                            if (collectOK(col, 0) == 2) {
                                blackBorneOff.hiLiteColor();
                                blackBorneOff.setsFD(0);
                            }

                            else {
                                p[col.getRow() - val[0]].hiLiteColor();
                                p[col.getRow() - val[0]].setsFD(0);
                            }

                            if (collectOK(col, 1) == 2) {
                                blackBorneOff.hiLiteColor();
                                blackBorneOff.setsFD(1);
                            }

                            else {
                                p[col.getRow() - val[1]].hiLiteColor();
                                p[col.getRow() - val[1]].setsFD(1);
                            }

                            src = col;

                            return false;

                        } else
                        // if you can collect with first one
                        // execute first day's collect by forcing
                        // user to play forced day first
                        if (collectOK(col, 0) > 0) {
                            if (collectOK(col, 0) == 2)
                                go(col, blackBorneOff, 0);

                            else
                                go(col, p[col.getRow() - val[0]], 0);

                            return true;

                        } else
                        // if you can collect with second one
                        // execute second day's collect by forcing
                        // user to play forced day first
                        if (collectOK(col, 1) > 0) {
                            if (collectOK(col, 1) == 2)
                                go(col, blackBorneOff, 1);

                            else
                                go(col, p[col.getRow() - val[1]], 1);

                            return true;
                        }
                    } else {
                        // if you can do normal move with both,
                        // assign f/d to stones
                        if (OK(col, 0) &&
                            OK(col, 1)) {

                            // For example, from point 12 with 5 and 3 the targets are points 7 and
                            // 9.
                            p[col.getRow()-val[0]].hiLiteColor();
                            p[col.getRow()-val[1]].hiLiteColor();

                            p[col.getRow()-val[0]].setsFD(0);
                            p[col.getRow()-val[1]].setsFD(1);

                            src = col;

                            return false;

                        } else
                        // if you can do normal move with first one
                        // do normal move by forcing
                        // user to play forced day first

                        if (OK(col, 0)) {
                            go(col, p[col.getRow() - val[0]], 0);
                            return true;

                        } else
                        // if you can do normal move with second one
                        // execute do normal move by forcing
                        // user to play forced day first
                        if (OK(col, 1)) {
                            go(col, p[col.getRow() - val[1]], 1);
                            return true;
                        }
                    }
            }
        }

        // Reached when no rule applied to col, for example when the only usable die cannot be
        // played from this place; the click is simply consumed.
        return true;
    }

    // final loop which handles stone which you select for second try
    void finish(Place col) {
        // Clicking the source again picks nothing. Otherwise selected is the die index start
        // tagged on col, and -1 leaves the position as it was.
        if (src != col) {
            int selected = col.getsFD();
            if (selected != -1) go(src, col, selected);
        }
        // The pick is over, so the place that was not picked loses its tag as well.
        for (int i=0; i<p.length; i++) p[i].getsFD();
    }

    // is there any move for current side?
    boolean hasMove() {
         // Each branch follows start's priority: entry from the hit place, else bearing off from
         // home points, else any normal move from a point with the side's checker on top.
         if (dir == 1) {             // *** white side **

            if (haveHit()) {

                // Entry is the only possible play while checkers wait on the hit place.
                if (hitOK(whiteHit, 0) ||
                    hitOK(whiteHit, 1)) return true;
                else return false;

            } else
                if (collecting()) {
                    // Only white's home points can bear off or move in this phase, so only they
                    // are scanned.
                    for (int i=18; i<24; i++) {
                        if (p[i].size() > 0) {
                            if (((Checker)(p[i].peek())).getOwner() == 1) {
                                if (collectOK(p[i], 0) > 0 ||
                                    collectOK(p[i], 1) > 0) return true;
                            }
                        }
                    }
                    return false;

                } else
                    for (int i=0; i<24; i++) {
                       if (p[i].size() > 0) {
                            if (((Checker)(p[i].peek())).getOwner() == 1) {
                                if (OK(p[i], 0) || OK(p[i], 1)) return true;
                            }
                        }
                    }
                return false;

        } else {                    // *** black side ***

            if (haveHit()) {
                if (hitOK(blackHit, 0) ||
                    hitOK(blackHit, 1)) return true;
                else return false;

            } else
                if (collecting()) {
                    // Black's home points are 0-5.
                    for (int i=0; i<6; i++) {
                        if (p[i].size() > 0) {
                            if (((Checker)(p[i].peek())).getOwner() == -1) {
                                if (collectOK(p[i], 0) > 0 ||
                                    collectOK(p[i], 1) > 0) {
                                        System.out.print("Collect\n");
                                        return true;
                                    }
                            }
                        }
                    }
                    return false;

                } else
                    for (int i=0; i<24; i++) {
                       if (p[i].size() > 0) {
                            if (((Checker)(p[i].peek())).getOwner() == -1) {
                                if (OK(p[i], 0) || OK(p[i], 1)) return true;
                            }
                        }
                    }
                return false;
        }
    }

    /**
     * Scores black's options for the current dice and returns {slot, target}. Slot i (0-27) uses
     * die 0 from place i and slot i+28 uses die 1, with 27 and 55 meaning entry from black's hit
     * place. The target is the destination index, 26 for bearing off, and {-1, -1} means nothing
     * scored.
     */
    int[] test() {
        // Weights rank the options, higher first: 11-13 for entry, 5-10 in the bearing-off phase,
        // 1-4 for normal moves.
        int[] weight = new int[56];
        int[] destination = new int[56];

        if (!haveHit()) {
            if (collecting()) {
                // Black's home is points 0-5, the only places that can move while collecting.
                for (int i=0; i<6; i++) {
                    if (val[0] > 0)
                        if (collectOK(p[i], 0) > 0) {

                            boolean exit = false;


                            // Bearing off scores 10 from a point holding more than two checkers
                            // and 9 otherwise; exit keeps the lower rules from overwriting the
                            // score.
                            if (collectOK(p[i], 0) == 2 && p[i].size() > 2) {
                                weight[i] = 10;
                                destination[i] = 26; // black's borne-off place
                                exit      = true;

                            } else if (collectOK(p[i], 0) == 2) {
                                weight[i] = 9;
                                destination[i] = 26; // black's borne-off place
                                exit      = true;
                            }

                            // An in-home move away from a stack of more than two checkers scores
                            // 8.
                            if (!exit && p[i].size() > 2) {
                                weight[i] = 8;
                                destination[i] = i - val[0];
                                exit = true;
                            }


                            // Landing on a lone white checker hits it for 7, landing on a lone
                            // black checker covers it for 6, and anything else scores 5.
                            if (!exit && p[i-val[0]].size() == 1 &&
                                ((Checker) p[i-val[0]].peek()).getOwner() == 1) {

                                weight[i] = 7;
                                destination[i] = i - val[0];
                                exit = true;
                            }

                            if (!exit && p[i-val[0]].size() == 1 &&
                                ((Checker) p[i-val[0]].peek()).getOwner() == -1) {

                                weight[i] = 6;
                                destination[i] = i - val[0];
                                exit = true;
                            } else if (!exit) {
                                weight[i] = 5;
                                destination[i] = i - val[0];
                            }
                        }

                    // Same scoring for die 1, stored at i+28; skipped during a double, where
                    // val[1] is below -1.
                    if (val[1] > 0)
                        if (collectOK(p[i], 1) > 0) {

                            boolean exit = false;

                            if (collectOK(p[i], 1) == 2 && p[i].size() > 2) {
                                weight[i+28] = 10;
                                destination[i+28] = 26; // black's borne-off place
                                exit = true;

                            } else if (collectOK(p[i], 1) == 2) {
                                weight[i+28] = 9;
                                destination[i+28] = 26; // black's borne-off place
                                exit = true;
                            }

                            if (!exit && p[i].size() > 2) {
                                weight[i+28] = 8;
                                destination[i+28] = i - val[1];
                                exit = true;
                            }


                            if (!exit && p[i-val[1]].size() == 1 &&
                                ((Checker) p[i-val[1]].peek()).getOwner() == 1) {

                                weight[i+28] = 7;
                                destination[i+28] = i - val[1];
                                exit = true;
                            }

                            if (!exit && p[i-val[1]].size() == 1 &&
                                ((Checker) p[i-val[1]].peek()).getOwner() == -1) {

                                weight[i+28] = 6;
                                destination[i+28] = i - val[1];
                            } else if (!exit) {
                                weight[i+28] = 5;
                                destination[i+28] = i - val[1];
                            }
                        }
                    }
                } else {
                    // Normal phase: every point is tried, and OK has already checked that the
                    // target i - val stays on the board.
                    for (int i=0; i<24; i++) {
                        if (val[0] > 0) {
                            if (OK(p[i], 0)) {

                                // A lone white checker at the target is hit for 4 and a lone black
                                // one is covered for 3; otherwise, moving from a stack of more
                                // than two gives 2 and anything else 1.
                                if (p[i - val[0]].size() == 1 &&
                                    ((Checker) p[i - val[0]].peek()).getOwner() == 1) {

                                    weight[i] = 4;
                                } else
                                if (p[i - val[0]].size() == 1 &&
                                    ((Checker) p[i - val[0]].peek()).getOwner() == -1) {

                                    weight[i] = 3;
                                } else
                                if (p[i].size() > 2) weight[i] = 2;
                                else weight[i] = 1;

                                destination[i] = i - val[0];
                            }
                        }
                        if (val[1] > 0)
                            if (OK(p[i], 1)) {
                                if (p[i - val[1]].size() == 1 &&
                                    ((Checker) p[i - val[1]].peek()).getOwner() == 1) {

                                    weight[i+28] = 4;
                                } else
                                if (p[i - val[1]].size() == 1 &&
                                    ((Checker) p[i - val[1]].peek()).getOwner() == -1) {

                                    weight[i+28] = 3;
                                } else
                                if (p[i].size() > 2) weight[i+28] = 2;
                                else weight[i+28] = 1;

                                destination[i+28] = i - val[1];
                            }
                    }
                }
            } else {
                // Entry with die 0 scores 13 when it hits a lone white checker, 12 when it covers
                // a lone black one and 11 otherwise, in slot 27, the index of black's hit place.
                if (val[0] > 0) {
                    if (hitOK(blackHit, 0)) {

                        if (p[24-val[0]].size() == 1 &&
                            ((Checker) p[24-val[0]].peek()).getOwner() == 1) {

                            weight[27] = 13;
                        } else if (p[24-val[0]].size() == 1) {
                            weight[27] = 12;
                        } else weight[27] = 11;

                        destination[27] = 24-val[0];
                    }
                }
                if (val[1] > 0)
                    if (hitOK(blackHit, 1)) {
                        if (p[24-val[1]].size() == 1 &&
                            ((Checker) p[24-val[1]].peek()).getOwner() == 1) {

                            weight[55] = 13;
                        } else if (p[24-val[1]].size() == 1) {
                            weight[55] = 12;
                        } else weight[55] = 11;

                        destination[55] = 24-val[1];
                    }
            }

        // Ties go to the later slot because of >=, so weight 5 at slot 3 and weight 5 at slot 30
        // choose 30 (die 1 from point 2).
        int max = 0;
        int row = -1;

        for (int i=0; i<56; i++) {
            if (weight[i] >= max) {
                row = i;
                max = weight[i];
            }
        }

        // With every weight zero the loop still ends on slot 55, so only this check reports that
        // there is no option.
        if (max == 0) {
            return new int[] {-1, -1};
        }

        // The die is row / 28 and the source place row % 28; for example, slot 55 is die 1 from
        // black's hit place.
        return new int[] {row, destination[row]};
    }
}
