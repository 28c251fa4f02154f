/*
 * Builds the Swing window for a two-sided backgammon game, keeps the position as 28 stacks of
 * checkers, and sends every button press through actionPerformed and every board click through
 * submitMouseEvent. A game starts from a fixed 29-entry dump of signed slot counts plus the side
 * to move, which activateDump lays onto the places. Each roll records a 31-entry snapshot (the
 * dump plus the two dice) in a history list. Undo walks back through that list, and later rolls
 * replay the dice it holds. In single-player mode blue is played by Move over two presses of the
 * dice button. Each side's turns are charged against a time budget, and wins and timeouts are
 * checked after every press and every click; save and load keep only the 29-entry dump as XML.
 */
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The one listener for all six buttons, which it tells apart by comparing the event source.
 */
public class Board implements ActionListener {
    /**
     * Grid unit for all geometry: the place arguments below are multiples of it, and it is also
     * handed to each Place and to the canvas.
     */
    final int SIZE = 25;
    final Color grey = new Color(224,224,224);
    final Color dgrey = new Color(192,192,192);
    final Color lblue = new Color(128,160,224);
    final Color dblue = new Color(96,128,192);
    final Color white = new Color(255,0,0);
    final Color black = new Color(0,0,128);
    final Color hiLite = new Color (128,255,128);

    /**
     * Indexed by slot number 0-27; every dump, snapshot and AI choice names a place by this index.
     */
    private Place [] places ;

    private Place whiteBorneOff;
    private Place whiteHit;
    private Place blackBorneOff;
    private Place blackHit;
    /**
     * Fixed pools of 15 checkers per side, created only here; rebuilding a position pushes them in
     * pool order, so the same objects are reused.
     */
    private Checker[] whites;
    private Checker[] blacks;
    private Dice dice;
    private Canvas canvas;
    private JFrame frame;
    private JLabel message;
    private JLabel whiteTimeLabel;
    private JLabel blackTimeLabel;
    private JButton singlePlayerB;
    private JButton doublePlayerB;
    private JButton loadB;
    private JButton saveB;
    private JButton undoB;
    private JButton diceB;
    /**
     * 1 for red (owner 1 checkers), -1 for blue; it is flipped at each turn end and stored at
     * index 28 of every dump.
     */
    private int currentTurn = 1;
    /**
     * True between moves; false after a first click has started a move and the destination click
     * is awaited.
     */
    private boolean moveOver = true;
    private Move move;
    /**
     * Index in moves where the next roll's snapshot goes; undo steps it back by one and is enabled
     * only while it is above 0.
     */
    private int movePointer ;
    /**
     * History of 31-int snapshots, one per roll: 28 signed slot counts, the side to move, then the
     * two dice values.
     */
    private Vector moves;
    /**
     * Wall-clock time of the latest roll; a turn costs the time from that roll to the turn's end.
     */
    private long refTime = 600000;
    //White is red, black is blue
    private long whiteTime = 600000;
    /**
     * Remaining time per side in milliseconds, 10 minutes each; a negative value ends the game as
     * a timeout.
     */
    private long blackTime = 600000;


    /**
     * Gates submitMouseEvent: clicks only act after a human roll or an undo has set it.
     */
    private boolean enableMouse;
    /**
     * When true, blue's turns are played by Move.test through the dice button instead of by mouse.
     */
    private boolean AI = false; // Computer
    /**
     * For the computer's turns the dice button alternates: true means the next press rolls and
     * shows blue's dice, false means it plays them.
     */
    private boolean showComputerDice=true;
    /**
     * Copy of the last roll, cloned so it cannot change with the array dice.values() returned;
     * saveBoard stores its first two entries.
     */
    private int[] rolledDice = null;
    /**
     * Set by undo so that the next roll first moves movePointer past the restored snapshot instead
     * of overwriting it.
     */
    private boolean recentUndo;

    /**
     * Creates the 28 places, both checker pools, the dice, the canvas and the window; no checkers
     * are placed until a game type is chosen.
     */
    Board(){
        moves = new Vector();
        movePointer=0;
        recentUndo=false;

        // Slots 0-23 are the points and 24-27 the borne-off and hit places; dumps and snapshots use
        // these slot numbers.
        places = new Place [28];

        // The third argument runs SIZE..6*SIZE for slots 0-5 and 9*SIZE..14*SIZE for 6-11, leaving
        // 7*SIZE and 8*SIZE for the hit places; slots 12-17 give 14*SIZE down to 9*SIZE and 18-23
        // give 6*SIZE down to SIZE, so slot 12 lines up with 11 and 23 with 0. The fourth argument
        // is 0 below slot 12, else 16*SIZE.
        for( int i=0 ; i<24 ; i++){
            places[i] = new Place( i, SIZE, (i<6? (i+1)*SIZE : i<12? (i+3)*SIZE : i<18? (26-i)*SIZE : (24-i)*SIZE), (i<12? 0 : 16*SIZE), lblue, hiLite, 3);
        }

        whiteBorneOff = new Place( 26, SIZE, 15*SIZE, 16*SIZE, dblue, hiLite, 4);
        whiteHit = new Place( 27, SIZE, 8*SIZE, 16*SIZE, dblue, hiLite, 4);
        blackBorneOff = new Place( 24, SIZE, 0, 0, dblue, hiLite, 4);
        blackHit = new Place( 25, SIZE, 7*SIZE, 0, dblue, hiLite, 4);

        // Dumps reach these four by array slot: 24 and 25 are red's borne-off and hit places, 26
        // and 27 are blue's.
        places[24] = whiteBorneOff;
        places[25] = whiteHit;
        places[26] = blackBorneOff;
        places[27] = blackHit;

        whites=new Checker[15];
        blacks=new Checker[15];

        // Owner 1 checkers are red and owner -1 blue; dumpGame multiplies a slot's count by this
        // owner to sign it.
        for(int i=0 ; i<whites.length ; i++){
            whites[i]= new Checker(1);
            blacks[i]= new Checker(-1);
        }

        dice = new Dice();

        message = new JLabel("<html><big>Choose game type.</big></html>");
        whiteTimeLabel = new JLabel(new StringBuffer("Red: ").append(whiteTime/1000).append(" s. remaining.").toString());
        blackTimeLabel = new JLabel(new StringBuffer("Blue: ").append(blackTime/1000).append(" s. remaining.").toString());
        singlePlayerB  = new JButton("Single player");
        doublePlayerB  = new JButton("Double player");
        loadB  = new JButton("Load");
        saveB  = new JButton("Save");
        undoB = new JButton("Undo");
        diceB = new JButton("Dice");

        diceB.setForeground(currentTurn==1? Color.RED : Color.BLUE);




        singlePlayerB.addActionListener(this);
        doublePlayerB.addActionListener(this);
        loadB.addActionListener(this);
        saveB.addActionListener(this);
        undoB.addActionListener( this);
        diceB.addActionListener( this);
        singlePlayerB.setPreferredSize(new Dimension(200,25));
        doublePlayerB.setPreferredSize(new Dimension(200,25));
        loadB.setPreferredSize(new Dimension(100,25));
        saveB.setPreferredSize(new Dimension(100,25));
        undoB.setPreferredSize(new Dimension(100,25));
        diceB.setPreferredSize(new Dimension(100,25));


        // Only the two game-type buttons start enabled; most handlers below reset all six enable
        // flags for the state they leave.
        loadB.setEnabled( false);
        saveB.setEnabled( false);
        undoB.setEnabled( false);
        diceB.setEnabled( false);

        enableMouse = false;

        canvas = new Canvas(this, places, SIZE, grey, lblue, white, black);

        GridBagConstraints constraints = new GridBagConstraints();

        frame = new JFrame("Backgammon");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLayout(new GridBagLayout());
        frame.setResizable(false);

        // Grid rows: the message across four columns, the two clocks, the game-type buttons, the
        // canvas across four columns, then the four action buttons one column each.
        constraints.gridwidth = 4;
        frame.add(message, constraints);
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        frame.add(whiteTimeLabel, constraints);
        frame.add(blackTimeLabel, constraints);
        constraints.gridy = 2;
        frame.add(singlePlayerB, constraints);
        frame.add(doublePlayerB, constraints);
        constraints.gridy = 3;
        constraints.gridwidth = 4;
        frame.add(canvas, constraints);
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        frame.add(loadB, constraints);
        frame.add(saveB, constraints);
        frame.add(undoB, constraints);
        frame.add(diceB, constraints);



        // Packing first gives the window its real width and height, which the centring below
        // needs.
        frame.pack();

        int height = frame.getHeight();
        int width = frame.getWidth();
        //Find screen dimensions
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        int x = (int) toolkit.getScreenSize().getWidth();
        int y = (int) toolkit.getScreenSize().getHeight();
        //Set variables for placement
        x = (x-width)/2;
        y = (y-height)/2;
        //Set the position of the program window
        frame.setBounds(x,y,width,height);
        frame.setVisible( true);

    }

    /**
     * Handles whichever button was pressed, then runs the win and timeout checks on every call.
     */
    public void actionPerformed( ActionEvent event){
        if(event.getSource() == singlePlayerB){
            AI=true;

            // 24 points, the two borne-off places, the two hit places and the side to move
            int[] setup =
                    {2,0,0,0,0,-5,0,-3,0,0,0,5,-5
                            ,0,0,0,3,0,5,0,0,0,0,-2
                            ,0,0,0,0,1};


            // Clearing the history keeps undo from reaching into an earlier game; activateDump
            // then lays out the start position and sets currentTurn to 1 from the last entry.
            moves.clear();
            recentUndo=false;
            activateDump(setup);
            message.setForeground(currentTurn==1? Color.RED : Color.BLUE);
            message.setText(new StringBuffer(currentTurn==1? "<html><big>Red " : "<html><big>Blue ").append("rolls the dice.</html></big>").toString());

            // After a start only Load and Dice are enabled, so the first action is either a roll
            // or a load.
            singlePlayerB.setEnabled(false);
            doublePlayerB.setEnabled(false);
            loadB.setEnabled( true);
            saveB.setEnabled( false);
            undoB.setEnabled( false);
            diceB.setEnabled( true);
            enableMouse = false;
            // Repacks because the message text just changed, which can change the label's size.
            frame.pack();
        }
        else if(event.getSource() == doublePlayerB){
            //Double player
            AI=false;

            int[] setup = {
                            2,0,0,0,0,-5,0,-3,0,0,0,5,-5
                            ,0,0,0,3,0,5,0,0,0,0,-2
                            ,0,0,0,0,1};

            moves.clear();
            recentUndo=false;
            activateDump(setup);
            message.setForeground(currentTurn==1? Color.RED : Color.BLUE);
            message.setText(new StringBuffer(currentTurn==1? "<html><big>Red " : "<html><big>Blue ").append("rolls the dice.</html></big>").toString());
            singlePlayerB.setEnabled(false);
            doublePlayerB.setEnabled(false);
            loadB.setEnabled( true);
            saveB.setEnabled( false);
            undoB.setEnabled( false);
            diceB.setEnabled( true);
            enableMouse = false;
            frame.pack();
        }
        else if(event.getSource() == diceB){

            // In single-player mode blue is the computer and takes two presses: the first rolls
            // and shows the dice, the second plays every move.
            if(AI && currentTurn==-1){

                if(showComputerDice){
                    // After an undo, step past the restored snapshot so that this roll's snapshot
                    // is stored after it.
                    if(recentUndo){movePointer++;recentUndo=false;}
                    refTime = System.currentTimeMillis();

                    // Reuses the dice recorded at this history index when there is one, so rolls
                    // after an undo repeat the earlier ones; past the end, elementAt throws and
                    // fresh dice are rolled.
                    try{
                        int[] saved =(int[])moves.elementAt(movePointer);
                        dice.forceValues(saved[29],saved[30]);
                    }
                    catch(ArrayIndexOutOfBoundsException e){dice.roll();}

                    rolledDice = dice.values().clone();
                    // Snapshot taken before any checker moves, so undo returns to the start of
                    // this turn with the same dice.
                    saveBoard();

                    message.setForeground(Color.BLUE);

                    // When the second die value is -5, the message shows the first value twice as
                    // a double.
                    if(rolledDice[1]==-5)message.setText(new StringBuffer("<html><big>Blue's double dice: ").append(rolledDice[0]).append(" & ").append(rolledDice[0]).append("</big></html>").toString());

                    else
                        message.setText(new StringBuffer("<html><big>Blue's dice: ").append(rolledDice[0]).append(" & ").append(rolledDice[1]).append("</big></html>\nKelebek").toString());

                    // Relabelled Play and left enabled while the mouse stays off, so blue's
                    // checkers move only on the next press.
                    diceB.setForeground(Color.BLUE);
                    diceB.setText("Play");
                    singlePlayerB.setEnabled(false);
                    doublePlayerB.setEnabled(false);
                    loadB.setEnabled( false);
                    saveB.setEnabled( false);
                    undoB.setEnabled( movePointer!=0);
                    diceB.setEnabled( true);
                    enableMouse = false;

                }

                if( !showComputerDice){
                    // The loop ends only once the dice report both played, so each pass must
                    // either move a checker or reset the dice.
                    while( !dice.bothPlayed()){

                        move = new Move(places, currentTurn, dice);
                        // test gives a source and a destination slot, or -1 first when nothing can
                        // be played; a source raised by 28 asks for go's third argument 1, e.g.
                        // {33, 10} moves from slot 5 to 10, while {5, 10} passes 2 on doubles,
                        // else 0.
                        int[] choice = move.test();

                        if( choice[0]==-1){
                            dice.resetAbnormally();
                        }
                        else if( choice[0]<28){
                            move.go(places[choice[0]], places[choice[1]], dice.isDouble() ? 2:0);
                        }
                        else{
                            move.go(places[choice[0]-28], places[choice[1]], 1);
                        }
                    }
                    // Blue is charged from the rolling press to this playing press.
                    blackTime -= (System.currentTimeMillis()-refTime);
                    blackTimeLabel.setText(new StringBuffer("Blue: ").append(blackTime/1000).append(" s. remaining.").toString());

                    currentTurn = currentTurn==1 ? -1 : 1;

                    diceB.setForeground(currentTurn==1? Color.RED : Color.BLUE);
                    message.setForeground(currentTurn==1? Color.RED : Color.BLUE);
                    message.setText(new StringBuffer(currentTurn==1? "<html><big>Red " : "<html><big>Blue ").append("rolls the dice.</big></html>").toString());
                    diceB.setText("Dice");

                    singlePlayerB.setEnabled(false);
                    doublePlayerB.setEnabled(false);
                    loadB.setEnabled( true);
                    saveB.setEnabled( true);
                    undoB.setEnabled( movePointer!=0);
                    diceB.setEnabled( true);
                    enableMouse = false;


                }
                // Toggled on both presses, so the next blue turn starts with a roll again.
                showComputerDice = !showComputerDice;
            }
            else{
                // Human roll, for either side in two-player mode or for red in single-player: the
                // same history replay and snapshot as above, then the mouse is enabled and Dice
                // disabled until submitMouseEvent ends the turn.
                if(recentUndo){movePointer++;recentUndo=false;}
                refTime = System.currentTimeMillis();

                try{
                    int[] saved =(int[])moves.elementAt(movePointer);
                    dice.forceValues(saved[29],saved[30]);
                }
                catch(ArrayIndexOutOfBoundsException e){dice.roll();}

                rolledDice = dice.values().clone();
                saveBoard();

                message.setForeground(currentTurn==1? Color.RED : Color.BLUE);
                if(rolledDice[1]==-5)message.setText(new StringBuffer(currentTurn==1? "<html><big>Red's" : "<html><big>Blue's").append(" double dice: ").append(rolledDice[0]).append(" & ").append(rolledDice[0]).append("</big></html>").toString());

                else
                    message.setText(new StringBuffer(currentTurn==1? "<html><big>Red's" : "<html><big>Blue's").append(" dice: ").append(rolledDice[0]).append(" & ").append(rolledDice[1]).append("</big></html>").toString());

                singlePlayerB.setEnabled(false);
                doublePlayerB.setEnabled(false);
                loadB.setEnabled( false);
                saveB.setEnabled( false);
                undoB.setEnabled( movePointer!=0);
                diceB.setEnabled( false);
                enableMouse = true;
            }

        }
        else if(event.getSource() == saveB){
            JFileChooser chooser = new JFileChooser();
            if (chooser.showSaveDialog( null) == JFileChooser.APPROVE_OPTION){
                File file = chooser.getSelectedFile();

                // Only the 29-entry dump is written, without dice or history; the int array class
                // is aliased to arr, so the root element carries that name.
                int[] arr = dumpGame();
                XStream xstr = new XStream();
                xstr.alias("arr", arr.getClass());
                String str = xstr.toXML(arr);

                try{
                    // On a write failure the handler returns before the buttons are reset, so they
                    // stay as they were.
                    PrintWriter pr = new PrintWriter(new FileOutputStream( file));
                        pr.write(str);
                        pr.close();
                        message.setText(new StringBuffer(currentTurn==1? "<html><big>Red " : "<html><big>Blue ").append("rolls the dice.</big></html>").toString());
                }
                catch(Exception exc){
                    message.setText("<html><big>The game could not be saved.</big></html>");
                    return;
                }

                singlePlayerB.setEnabled(false);
                doublePlayerB.setEnabled(false);
                loadB.setEnabled( true);
                saveB.setEnabled( false);
                undoB.setEnabled( movePointer!=0);
                diceB.setEnabled( true);
                enableMouse = false;
            }
        }
        else if(event.getSource() == loadB){
            JFileChooser chooser = new JFileChooser();

            if (chooser.showOpenDialog( null) == JFileChooser.APPROVE_OPTION){
                File file = chooser.getSelectedFile();
                // This array only supplies the class for the alias; fromXML returns a new array
                // that replaces it.
                int[] arr = new int[29];

                // Reads the whole file one byte at a time; bas.toString then decodes it with the
                // platform default charset.
                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                try(FileInputStream fis = new FileInputStream(file)){
                    int i;
                    while((i=fis.read())!=-1) bas.write(i);
                }
                catch(Exception exc){
                    message.setText("<html><big>The game could not be loaded.</big></html>");
                    return;
                }

                String str = bas.toString();
                XStream xstr = new XStream();
                // Permissions start from none and then allow only primitives and int arrays, so a
                // file naming any other type makes fromXML throw rather than build it.
                xstr.addPermission(NoTypePermission.NONE);
                xstr.addPermission(PrimitiveTypePermission.PRIMITIVES);
                xstr.allowTypes(new Class[]{int[].class});
                xstr.alias("arr", arr.getClass());
                arr = (int[]) xstr.fromXML(str);
                // activateDump needs at least 29 entries and no more than 15 checkers per side; a
                // file that breaks this throws from it.
                activateDump(arr);
                // Undo goes back no further than the loaded position.
                moves.clear();
                movePointer=0;
                recentUndo=false;

                    message.setForeground(currentTurn==1? Color.RED : Color.BLUE);
                    message.setText(new StringBuffer(currentTurn==1? "<html><big>Red " : "<html><big>Blue ").append("rolls the dice.</big></html>").toString());

                singlePlayerB.setEnabled(false);
                doublePlayerB.setEnabled(false);
                loadB.setEnabled( false);
                saveB.setEnabled( true);
                undoB.setEnabled( movePointer!=0);
                diceB.setEnabled( true);
                enableMouse = false;
            }
        }
        else if(event.getSource() == undoB){

            // The restored roll is replayed by mouse, so blue's next turn shows its dice first.
            showComputerDice=true;
            diceB.setText("Dice");
            loadBoard();
        }

        // A win is 15 checkers in the winner's borne-off place, worth 2 points if the loser's
        // borne-off place is still empty, else 1. This is checked after every button press.
        if(whiteBorneOff.size()==15){
            if( blackBorneOff.size()==0)message.setText("<html><big>Red wins! - 2 points.</big></html>");
            else message.setText("<html><big>Red wins! - 1 point.</big></html>");
            singlePlayerB.setEnabled(true);
            doublePlayerB.setEnabled(true);
            loadB.setEnabled( false);
            saveB.setEnabled( false);
            movePointer=0;
            undoB.setEnabled( movePointer!=0);
            diceB.setEnabled( false);
            enableMouse = false;

            currentTurn=1;

            diceB.setForeground(currentTurn==1? Color.RED : Color.BLUE);

        }
        // The checks run in order and each overwrites the message, so when several hold at once
        // the last one's text shows, e.g. a timeout after a win.
        if(blackBorneOff.size()==15){
            if( whiteBorneOff.size()==0)message.setText("<html><big>Blue wins! - 2 points.</big></html>");
            else message.setText("<html><big>Blue wins! - 1 point.</big></html>");
            singlePlayerB.setEnabled(true);
            doublePlayerB.setEnabled(true);
            loadB.setEnabled( false);
            saveB.setEnabled( false);
			movePointer=0;
            undoB.setEnabled( movePointer!=0);
            diceB.setEnabled( false);
            enableMouse = false;

            currentTurn=1;

            diceB.setForeground(currentTurn==1? Color.RED : Color.BLUE);
        }
        // A side is only charged when its turn ends, so a timeout shows at that point, not while
        // the turn is running.
        if(whiteTime<0){
            message.setText("<html><big>Time out! - Red disqualifies.</big></html>");
            singlePlayerB.setEnabled(true);
            doublePlayerB.setEnabled(true);
            loadB.setEnabled( false);
            saveB.setEnabled( false);
            movePointer=0;
            undoB.setEnabled( movePointer!=0);
            diceB.setEnabled( false);
            enableMouse = false;

            currentTurn=1;

            diceB.setForeground(currentTurn==1? Color.RED : Color.BLUE);
        }
        if(blackTime<0){
            message.setText("<html><big>Time out! - Blue disqualifies.</big></html>");
            singlePlayerB.setEnabled(true);
            doublePlayerB.setEnabled(true);
            loadB.setEnabled( false);
            saveB.setEnabled( false);
            movePointer=0;
            undoB.setEnabled( movePointer!=0);
            diceB.setEnabled( false);
            enableMouse = false;

            currentTurn=1;

            diceB.setForeground(currentTurn==1? Color.RED : Color.BLUE);
        }

    }

    /**
     * Two-click move input for a human turn: a click on one of the mover's own checkers starts a
     * Move, the next click finishes it at the clicked place, and once the dice are used up the
     * turn passes to the other side.
     */
    void submitMouseEvent(Place col){
        // isEmpty is tested before peek, so peek never runs on an empty place; a click on an empty
        // place or an opponent's checker with no move pending does nothing.
        if( enableMouse && moveOver && !dice.bothPlayed() && !col.isEmpty() && ((Checker)col.peek()).getOwner()==currentTurn){
            move = new Move(places, currentTurn, dice);
            // A new Move is built on each first click from the current places and dice. With no
            // move available the dice are reset so the turn can end, but the player must still
            // click one of their own checkers to get here.
            if(move.hasMove()){
                // start returns whether the move is already complete; false leaves moveOver false,
                // so the next click goes to finish.
                moveOver = move.start(col);
            }
            else{
                dice.resetAbnormally();
            }
        }
        else if(enableMouse && !dice.bothPlayed() && !moveOver){
            // Any click while a move is pending is taken as its destination, even the source place
            // itself; moveOver becomes true whatever finish does.
            move.finish(col);
            moveOver = true;
        }

        // Turn end: the mover is charged from the roll time, e.g. whiteTime 600000 and a 45 s turn
        // leave 555000, shown as 555 s.
        if(enableMouse && dice.bothPlayed()){
            enableMouse = false;
            if(currentTurn==1){
                whiteTime -= (System.currentTimeMillis()-refTime);
                whiteTimeLabel.setText(new StringBuffer("Red: ").append(whiteTime/1000).append(" s. remaining.").toString());
            }
            else{
                blackTime -= (System.currentTimeMillis()-refTime);
                blackTimeLabel.setText(new StringBuffer("Blue: ").append(blackTime/1000).append(" s. remaining.").toString());
            }

            singlePlayerB.setEnabled(false);
            doublePlayerB.setEnabled(false);
            loadB.setEnabled( true);
            saveB.setEnabled( true);
            undoB.setEnabled( movePointer!=0);
            diceB.setEnabled( true);
            enableMouse = false;

            currentTurn = currentTurn==1 ? -1 : 1;

            diceB.setForeground(currentTurn==1? Color.RED : Color.BLUE);
            message.setForeground(currentTurn==1? Color.RED : Color.BLUE);
            message.setText(new StringBuffer(currentTurn==1? "<html><big>Red " : "<html><big>Blue ").append("rolls the dice.</big></html>").toString());

        }

        // The same game-over checks as in the button handler, except that currentTurn is left
        // unchanged here.
        if(whiteBorneOff.size()==15){
            if( blackBorneOff.size()==0)message.setText("<html><big>Red wins! - 2 points.</big></html>");
            else message.setText("<html><big>Red wins! - 1 point.</big></html>");
            singlePlayerB.setEnabled(true);
            doublePlayerB.setEnabled(true);
            loadB.setEnabled( false);
            saveB.setEnabled( false);
			movePointer=0;
            undoB.setEnabled( movePointer!=0);
            diceB.setEnabled( false);
            enableMouse = false;

        }
        if(blackBorneOff.size()==15){
            if( whiteBorneOff.size()==0)message.setText("<html><big>Blue wins! - 2 points.</big></html>");
            else message.setText("<html><big>Blue wins! - 1 point.</big></html>");
            singlePlayerB.setEnabled(true);
            doublePlayerB.setEnabled(true);
            loadB.setEnabled( false);
            saveB.setEnabled( false);
			movePointer=0;
            undoB.setEnabled( movePointer!=0);
            diceB.setEnabled( false);
            enableMouse = false;
			
        }
        if(whiteTime<0){
            message.setText("<html><big>Time out! - Red disqualifies.</big></html>");
            singlePlayerB.setEnabled(true);
            doublePlayerB.setEnabled(true);
            loadB.setEnabled( false);
            saveB.setEnabled( false);
            movePointer=0;
            undoB.setEnabled( movePointer!=0);
            diceB.setEnabled( false);
            enableMouse = false;
        }
        if(blackTime<0){
            message.setText("<html><big>Time out! - Blue disqualifies.</big></html>");
            singlePlayerB.setEnabled(true);
            doublePlayerB.setEnabled(true);
            loadB.setEnabled( false);
            saveB.setEnabled( false);
            movePointer=0;
            undoB.setEnabled( movePointer!=0);
            diceB.setEnabled( false);
            enableMouse = false;
        }

    }

    /**
     * Encodes the position as 29 ints: each slot's size signed by the owner of its top checker
     * (five blue checkers give -5, an empty slot gives 0), then currentTurn. Only the top checker
     * is read, so each slot is taken to hold one side's checkers.
     */
    int[] dumpGame(){
        int[] arr = new int[29];

        for(int i=0; i<28; i++){
            arr[i] = places[i].size();
            if( arr[i]>0){
                Checker ch = (Checker)places[i].peek();
                arr[i]*=ch.getOwner();
            }
        }
        arr[28] = currentTurn;

        return arr;

    }

    /**
     * Empties every slot, then refills it from the signed counts using pool checkers in order; w
     * and b count what each side has used, so the positive and the negative totals must each stay
     * within 15.
     */
    void activateDump(int[] arr){
        for(int i=0; i<28; i++){
            int k=places[i].size();
            // k is read before popping because size shrinks with each pop.
            for(int j=0; j<k; j++){
                places[i].pop();
            }

        }
        int w=0, b=0;

        for(int i=0; i<28; i++){
            if( arr[i]>0){
                for(int j=0; j<arr[i]; j++){
                    places[i].push(whites[w]);
                    w++;
                }
            }
            else if( arr[i]<0){
                for(int j=0; j<(arr[i]*-1); j++){
                    places[i].push(blacks[b]);
                    b++;
                }

            }

        }

        currentTurn=arr[28];

        canvas.repaint();

    }

    /**
     * Undo: steps movePointer back one and restores that snapshot's position, side to move and
     * dice, then enables the mouse so the turn is replayed. movePointer must be above 0, which the
     * undo button's enable rule keeps.
     */
    void loadBoard(){
        movePointer--;
        recentUndo=true;
        int[] board = (int[])moves.elementAt(movePointer);

        for(int i=0; i<28; i++){
            int k=places[i].size();
            for(int j=0; j<k; j++){
                places[i].pop();
            }

        }
        int w=0, b=0;

        // The same rebuild as activateDump, but from a 31-entry snapshot that also carries the
        // dice.
        for(int i=0; i<28; i++){
            if( board[i]>0){
                for(int j=0; j<board[i]; j++){
                    places[i].push(whites[w]);
                    w++;
                }
            }
            else if( board[i]<0){
                for(int j=0; j<(board[i]*-1); j++){
                    places[i].push(blacks[b]);
                    b++;
                }

            }

        }

        currentTurn=board[28];

        // Forcing the recorded dice means the restored turn is replayed with the same roll.
        dice.forceValues(board[29],board[30]);

        canvas.repaint();

        message.setForeground(currentTurn==1? Color.RED : Color.BLUE);
        if(board[30]==-5) message.setText(new StringBuffer(currentTurn==1? "<html><big>Red's" : "<html><big>Blue's").append(" double dice: ").append(board[29]).append(" & ").append(board[29]).append("</html></big>").toString());
        else
            message.setText(new StringBuffer(currentTurn==1? "<html><big>Red's" : "<html><big>Blue's").append(" dice: ").append(board[29]).append(" & ").append(board[30]).append("</html></big>").toString());

        singlePlayerB.setEnabled(false);
        doublePlayerB.setEnabled(false);
        loadB.setEnabled( false);
        saveB.setEnabled( false);
        undoB.setEnabled( movePointer!=0);
        diceB.setEnabled( false);
        enableMouse = true;

    }

    /**
     * Stores the current dump plus rolledDice at movePointer, then advances the pointer;
     * rolledDice must already hold this roll.
     */
    void saveBoard(){
        int[] board = new int[31];
        int[] checkers = dumpGame();
        System.arraycopy(checkers, 0, board, 0, 29);
        System.arraycopy(rolledDice, 0, board, 29, 2);

        try{
            // set throws when movePointer equals the history length and the catch appends instead;
            // with 3 snapshots and pointer 3, the new one becomes index 3. Snapshots after the
            // pointer are kept, which lets later rolls reuse their dice.
            moves.set(movePointer, board);
        }
        catch(Exception exc){moves.add(movePointer, board);}

        movePointer++;
    }

}
