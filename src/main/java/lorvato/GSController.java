/*
 * Connects the game state, picture loading, a Swing timer and the panels of the game screen, and
 * keeps the views in step with the game. The constructor stores its collaborators, fills the
 * talisman and time displays, and registers listeners on the game, the buttons, the info panel,
 * the cells, the picture view, the timer and the picture manager. Cell clicks drive the game, and
 * the game's status events then redraw the cells, switch panels and start or stop the timer. While
 * a game is playing, the timer's ticks update curTimes_, which feeds both the time display and the
 * time-limit check.
 */
package lorvato;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.Timer;

//=============================================================================
// Game Controller
//=============================================================================
class GSController {
    //-------------------------------------------------------------------------
    // Constants
    //-------------------------------------------------------------------------
    public static final int TIMES_MAX = 999;
    /**
     * Delay in milliseconds between timer ticks, so elapsed time is rechecked ten times a second.
     */
    public static final int TIMER_ELAPSE = 100;
    //-------------------------------------------------------------------------
    // Memebers
    //-------------------------------------------------------------------------
    GSGame game_;
    GSPictureManager pictman_;
    GSToolPanel tools_;
    GSLogoPanel logos_;
    GSInfoPanel infos_;
    GSCellPanel cells_;
    GSPictureView pictureView_;
    GSURIProcessor uriProcessor_;
    URI nextURI_;
    /**
     * May be null, in which case games start without an explicit seed.
     */
    Long randomSeed_;
    /**
     * Elapsed whole seconds of the current game. The value -1 means no tick has been handled since
     * the game returned to start mode, and it makes the next tick record a new firstMSec_.
     */
    int curTimes_ = -1;
    /**
     * Timestamp of the first tick of the current game, used as the base for curTimes_.
     */
    long firstMSec_;
    Timer timer_;
    //-------------------------------------------------------------------------
    // Controller Constructor
    //-------------------------------------------------------------------------
    public GSController(
        GSGame game, GSPictureManager pictman, 
        GSToolPanel tools, GSLogoPanel logos, GSInfoPanel infos, GSCellPanel cells, GSPictureView pictureView,
        GSURIProcessor uriProcessor, URI nextURI, Long randomSeed) {
        
        // Initialize Members
        game_ = game;
        pictman_ = pictman;
        tools_ = tools;
        logos_ = logos;
        infos_ = infos;
        cells_ = cells;
        pictureView_ = pictureView;
        uriProcessor_ = uriProcessor;
        nextURI_ = nextURI;
        randomSeed_ = randomSeed;
        
        // Add Listeners        
        addStatusListener(game_);
        addStartButtonListener(tools_.getStartButton());
        addScopeButtonListener(tools_.getScopeButton());
        // The displays are filled once here so they show correct values before any game event
        // fires.
        updateTalismansView();
        updateTimeView();
        addInfosListener(infos_);
        // The next-page button is shown and wired only when both a processor and a target URI were
        // supplied.
        if (uriProcessor_ != null && nextURI_ != null) {
            GSButton nextPageButton = infos_.getNextPageButton();
            nextPageButton.setVisible(true);
            addNextPageButtonListener(nextPageButton);
        }
        addCellListener(cells_);
        addPictureViewListener(pictureView_);
        // Stays disabled until the loading listener sees a completed picture load.
        infos_.setEnabled(false);
        
        // Construct Timer
        timer_ = new Timer(TIMER_ELAPSE, null);
        addTimerListener(timer_);
        
        // Picture Load Listener
        addLoadingListener(pictman);
    }
    
    //-------------------------------------------------------------------------
    // Status Listener
    //-------------------------------------------------------------------------
    protected void addStatusListener(GSGame game) {
        game.addStatusListener(
            new GSGame.StatusListener() {
                public void modeChanged(GSGame.StatusEvent e) {
                    // The composite picture is invalidated before the cells are redrawn, so the
                    // repaint follows the new mode.
                    pictman_.invalidateCompositePicture();
                    updateAllCells();
                    infos_.updateVisible(e.value);
                    if (e.value == GSGame.GAMEMODE_PLAYING) {
                        logos_.setVisible(false);
                        // Checking isRunning keeps the timer from being started again when the
                        // mode event repeats.
                        if (!timer_.isRunning())
                            timer_.start();
                    } else {
                        if (timer_.isRunning())
                            timer_.stop();
                        if (e.value == GSGame.GAMEMODE_START) {
                            // Only a return to start mode resets the clock. Other non-playing
                            // modes keep curTimes_, which freezes the shown time.
                            curTimes_ = -1;
                            updateTimeView();
                        }
                    }
                }
                public void opensChanged(GSGame.StatusEvent e) {
                    // Open-count changes need a redraw only when the picture manager mixes in fade
                    // mode.
                    if (pictman_.getMixMode() == GSPictureManager.MIXMODE_FADE)
                        updateAllCells();
                }
                public void talismansChanged(GSGame.StatusEvent e) {
                    updateTalismansView();
                }
            }
        );
    }
    
    //-------------------------------------------------------------------------
    // Button Listener
    //-------------------------------------------------------------------------
    protected void addStartButtonListener(GSButton startButton) {
        startButton.addButtonListener(
            new GSButton.ButtonListener() {
                public void buttonClicked(GSButton.ButtonEvent e) {
                    // Clears the game and switches the view back to the cells.
                    game_.clear();
                    showPicture(false);
                }
            }
        );
    }
    
    //-------------------------------------------------------------------------
    // Button Listener
    //-------------------------------------------------------------------------
    protected void addScopeButtonListener(GSButton scopeButton) {
        scopeButton.addButtonListener(
            new GSButton.ButtonListener() {
                public void buttonClicked(GSButton.ButtonEvent e) {
                    // The scope button's pushed state decides whether the picture or the cells are
                    // shown.
                    showPicture(e.stat);
                }
            }
        );
    }
    
    //-------------------------------------------------------------------------
    // Infomation Listener
    //-------------------------------------------------------------------------
    protected void addInfosListener(GSInfoPanel infos) {
        infos.addPanelListener(
            new GSClickablePanel.PanelListener() {
                public void panelClicked(GSClickablePanel.PanelEvent e) {
                	showPicture(true);
                }
            }
        );
    }
    
    //-------------------------------------------------------------------------
    // Next Page Button Listener
    //-------------------------------------------------------------------------
    protected void addNextPageButtonListener(GSButton nextPageButton) {
        nextPageButton.addButtonListener(
            new GSButton.ButtonListener() {
                public void buttonClicked(GSButton.ButtonEvent e) {
                    uriProcessor_.browseURI(nextURI_);
                }
            }
        );
    }
    
    //-------------------------------------------------------------------------
    // Cell Listener
    //-------------------------------------------------------------------------
    protected void addCellListener(GSCellPanel cells) {
        cells.addCellListener(
            new GSCellPanel.CellListener() {
                public void cellOpened(GSCellPanel.CellEvent e) {
                    // In start mode or any lower mode value, the first opened cell starts the game
                    // at that position, with the fixed seed when one was given. The same cell is
                    // then opened, so the first click both starts the game and opens a cell.
                    if (game_.getGameMode() <= GSGame.GAMEMODE_START) {
                        if (randomSeed_ == null)
                            game_.start(e.col, e.row);
                        else
                            game_.start(e.col, e.row, randomSeed_.longValue());
                    }
                    game_.openCell(e.col, e.row);
                }
                public void cellMarked(GSCellPanel.CellEvent e) {
                    // Marking is ignored until the game has been started by an open.
                    if (game_.getGameMode() <= GSGame.GAMEMODE_START)
                        return;
                    
                    game_.markCell(e.col, e.row);
                }
                public void cellExOpened(GSCellPanel.CellEvent e) {
                    game_.openCellEx(e.col, e.row);
                }
                public void cellExOpening(GSCellPanel.CellEvent e) {
                    // Forwards the press state in e.stat so the game can prepare the cell before
                    // the extended open is released.
                    game_.prepareCell(e.col, e.row, e.stat);
                }
            }
        );
    }
    
    //-------------------------------------------------------------------------
    // Picture View Listener
    //-------------------------------------------------------------------------
    protected void addPictureViewListener(GSPictureView pictureView) {
        pictureView.addPanelListener(
            new GSClickablePanel.PanelListener() {
                public void panelClicked(GSClickablePanel.PanelEvent e) {
                    showPicture(false);
                }
            }
        );
    }
    
    //-------------------------------------------------------------------------
    // Timer Listener
    //-------------------------------------------------------------------------
    protected void addTimerListener(Timer timer) {
        timer.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Ticks outside playing mode are ignored.
                    if (game_.getGameMode() == GSGame.GAMEMODE_PLAYING) {
                        long nowMSec = e.getWhen();
                        // The first tick of a game sets the base, so curTimes_ starts at 0. For
                        // example, a first tick at 5000 ms followed by a tick at 7350 ms gives
                        // (7350-5000)/1000 = 2 seconds.
                        if (curTimes_ < 0) {
                            firstMSec_ = nowMSec;
                        }
                        curTimes_ = (int)((nowMSec - firstMSec_) / 1000);
                        updateTimeView();
                        
                        // Check limits
                        if (game_.getTimes() >= 0 && curTimes_ >= game_.getTimes()) {
                            game_.timeLimit();
                            showPicture(false);
                        }
                    }
                }
            }
        );
    }
    
    //-------------------------------------------------------------------------
    // Picture Manager Listener
    //-------------------------------------------------------------------------
    protected void addLoadingListener(GSPictureManager pictman) {
        pictman.addLoadingListener(
            new GSPictureManager.LoadingListener() {
                public void loadingUpdated(GSPictureManager.LoadingEvent e) {
                    // Intermediate progress events are ignored; only a completed load enables the
                    // info panel and redraws the cells.
                    if (e.completed) {
                        infos_.updateVisible(game_.getGameMode());
                        infos_.setEnabled(true);
                        updateAllCells();
                    }
                }
            }
        );
    }
    
    //-------------------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------------------
    public void showPicture(boolean visible) {
        // Toggles between the cell panel and the picture view, keeps the scope button's pushed
        // state matching, and always hides the logos. The info panel receives -1 while the picture
        // is shown and the game mode otherwise.
        cells_.setVisible(!visible);
        tools_.getScopeButton().setPushed(visible);
        logos_.setVisible(false);
        infos_.updateVisible(visible ? -1 : game_.getGameMode());
        pictureView_.setVisible(visible);
    }
    
    public void updateTalismansView() {
        // Shows ghosts minus talismans; for example, 10 ghosts and 3 talismans display 7.
        tools_.getTalismansView().setNumber(game_.getGhosts() - game_.getTalismans());
    }
    
    public void updateTimeView() {
        // A negative limit makes the display count up from 0, capped at TIMES_MAX. Otherwise it
        // counts down the remaining seconds, floored at 0. For example, a limit of 120 with
        // curTimes_ 45 shows 75, and with curTimes_ -1 it shows 120.
        int times = game_.getTimes();
        if (times < 0) {
            times = (curTimes_ >= 0) ? curTimes_ : 0;
            if (times > TIMES_MAX)
                times = TIMES_MAX;
        } else {
            times = times - ((curTimes_ >= 0) ? curTimes_ : 0);
            if (times < 0)
                times = 0;
        }
        tools_.getTimeView().setNumber(times);
    }
    
    public void updateAllCells() {
        // Hidden cells are not redrawn.
        if (cells_.isVisible()) {
            cells_.setAllDirty();
            cells_.repaint();
        }
    }
}
