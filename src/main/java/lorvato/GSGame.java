package lorvato;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.EventListener;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.Random;

import javax.swing.event.EventListenerList;

// game model holding the ghost map and the game status.
class GSGame
{
// define classes.
public interface StatusListener extends EventListener
{
	void modeChanged(StatusEvent statusEvt);
	void opensChanged(StatusEvent statusEvt);
	void talismansChanged(StatusEvent statusEvt);
};
public interface MapListener extends EventListener
{
	int	getCol();
	int	getRow();
	void mapChanged(MapEvent mapEvt);
};
public class StatusEvent extends EventObject
{
	public StatusEvent(Object source, int value)
	{ super(source); this.value = value;}
	public int value;
};
public class MapEvent extends EventObject
{
	public MapEvent(Object source, int col, int row)
	{ super(source); this.col = col; this.row = row;}
	public int col, row;
};

/* define game constance.
 */
// game level identifier in normal game configuration.
public static final int LEVEL_EASY = 0;
public static final int LEVEL_NORMAL = 1;
public static final int LEVEL_HARD = 2;

// recommend absolute values in normal game configuration.
public static final int RECOMMEND_TOTALS_EASY = 81;
public static final int RECOMMEND_GHOSTS_EASY = 10;
public static final int RECOMMEND_TOTALS_NORMAL = 256;
public static final int RECOMMEND_GHOSTS_NORMAL = 40;
public static final int RECOMMEND_TOTALS_HARD = 480;
public static final int RECOMMEND_GHOSTS_HARD = 99;

// game mode identifier.
public static final int GAMEMODE_START = 0;
public static final int GAMEMODE_PLAYING = 1;
public static final int GAMEMODE_COMPLETED = 2;
public static final int GAMEMODE_CURSED = 3;
public static final int GAMEMODE_TIMELIMIT = 4;

// cell map flags.
public static final int AROUND_MASK = 0xF;
public static final int GHOST = 0x10;
public static final int TALISMAN = 0x20;
public static final int QUESTION = 0x40;
public static final int PREPARED = 0x80;
public static final int OPENED = 0x100;

/* define game attributes.
 */
// game configuration.
int level_, cols_, rows_, ghosts_, times_;
// game status.
int gameMode_ = GAMEMODE_START;
int opens_ = 0;
int talismans_ = 0;
// map matrix and dimension.
int map_[][];
Dimension pictureDim_ = new Dimension(1, 1);
// event listeners.
EventListenerList mapListeners_ = new EventListenerList();
EventListenerList statusListeners_ = new EventListenerList();

/* standard constructor and methods.
 */
public GSGame(int compLevel, int totalCols, int totalRows, int totalGhosts,
			  int totalTimes, Dimension totalDim)
{
	// initialize game and recommend configurations.
	level_ = compLevel; cols_ = totalCols; rows_ = totalRows;
	ghosts_ = totalGhosts; times_ = totalTimes;
	pictureDim_.width = totalDim.width; pictureDim_.height = totalDim.height;

	// the picture aspect ratio sets the board shape, e.g. 640x480 gives 1.333.
	double aspectRatio;
	if (pictureDim_.width > 0 && pictureDim_.height > 0)
		aspectRatio = (double)pictureDim_.width / pictureDim_.height;
	else
		aspectRatio = 1.0;
	int recommendTotals, recommendGhosts;
	if (level_ == LEVEL_EASY)
		{ recommendTotals = RECOMMEND_TOTALS_EASY;
		  recommendGhosts = RECOMMEND_GHOSTS_EASY; }
	else if (level_ == LEVEL_NORMAL)
		{ recommendTotals = RECOMMEND_TOTALS_NORMAL;
		  recommendGhosts = RECOMMEND_GHOSTS_NORMAL; }
	else // LEVEL_HARD
		{ recommendTotals = RECOMMEND_TOTALS_HARD;
		  recommendGhosts = RECOMMEND_GHOSTS_HARD; }
	// both sides unset uses the level's cell total: easy 81 at 1.333 gives cols 10, rows 8. One
	// side unset derives the other from the ratio.
	if (cols_ <= 0 && rows_ <= 0)
		{ cols_ = (int)(Math.sqrt(recommendTotals * aspectRatio) + 0.5);
		  rows_ = (int)(Math.sqrt(recommendTotals / aspectRatio) + 0.5);
		}
	else if (cols_ <= 0)
		cols_ = (int)(rows_ * aspectRatio + 0.5);
	else if (rows_ <= 0)
		rows_ = (int)(cols_ / aspectRatio + 0.5);
	// the board always has at least one cell.
	if (cols_ < 1) cols_ = 1; if (rows_ < 1) rows_ = 1;
	int totals = cols_ * rows_;
	// a negative count scales the level's ghost density to this board, e.g. 80 cells at easy gives
	// 80*10/81+0.5 = 10. Too many ghosts is capped so one blank cell always remains.
	if (ghosts_ < 0) {
		ghosts_ = (int)((double)totals *
						recommendGhosts / recommendTotals + 0.5);
		if (ghosts_ < 0) ghosts_ = 0;
	} else if (ghosts_ >= totals) ghosts_ = totals - 1;

	// generator map matrix.
	map_ = new int[rows_][];
	for (int row = 0; row < rows_; row ++)
		map_[row] = new int[cols_];

	// clear() fires map and status events, so listeners added later see none of them.
	clear();
}

public void clear()
{
	// clear map matrix and game mode.
	for (int row = 0; row < rows_; row ++)
		for (int col = 0; col < cols_; col ++)
			setMapValue(col, row, 0);
	changeGameMode(GAMEMODE_START);

	// clear game status.
	if (opens_ != 0) { opens_ = 0; fireOpensChanged();}
	if (talismans_ != 0) { talismans_ = 0; fireTalismansChanged();}
}

public int getLevel() { return level_;}
public int getCols() { return cols_;}
public int getRows() { return rows_;}
public int getTotals() { return cols_ * rows_;}
public int getGhosts() { return ghosts_;}
public int getTimes() { return times_;}
int getGameMode() { return gameMode_;}
public int getOpens() { return opens_;}
public int getBlank() { return getTotals() - getGhosts();}
public int getTalismans() { return talismans_;}
/**
 * returns a copy; changing it does not resize cells.
 */
public Dimension getPictureDim() { return new Dimension(pictureDim_);}

/* map manipulation.
 */
// access map matrix.
public boolean isInside(int col, int row)
{ return (col < 0 || col >= cols_ || row < 0 || row >= rows_)? false: true;}
/**
 * outside cells read as 0, so neighbour loops need no bounds checks and see no ghost or talisman
 * there.
 */
public int getMapValue(int col, int row)
{
	int value = 0;
	if (isInside(col, row)) value = map_[row][col];
	return value;
}
public boolean setMapValue(int col, int row, int value)
{
	boolean changed = false;
	// fires an event and returns true only on a real change; talisman counting relies on that
	// result.
	if (isInside(col, row) && value != map_[row][col])
	{
		changed = true;
		map_[row][col] = value;
		fireMapChanged(col, row);
	}
	return changed;
}

// manipulate cell flags.
public int getAroundGhosts(int col, int row)
{ return (getMapValue(col, row) & AROUND_MASK);}
public boolean isMapFlag(int col, int row, int flag)
{ return ((getMapValue(col, row) & flag) == 0)? false: true;}
public boolean setMapFlag(int col, int row, int flag, boolean stat)
{
	int value = getMapValue(col, row);
	if (stat) value |= flag;
	else value &= ~flag;
	return setMapValue(col, row, value);
}
public boolean isGhost(int col, int row) { return isMapFlag(col, row, GHOST);}
public boolean isTalisman(int col, int row)
{ return isMapFlag(col, row, TALISMAN);}
public boolean isQuestion(int col, int row)
{ return isMapFlag(col, row, QUESTION);}
public boolean isPrepared(int col, int row)
{ return isMapFlag(col, row, PREPARED);}
public boolean isOpened(int col, int row)
{ return isMapFlag(col, row, OPENED);}

// count talismans around a specified cell.
public int getAroundTalismans(int col, int row)
{
	int aroundTalismans = 0;
	// the 3x3 block includes the centre cell itself.
	for (int row2 = row - 1; row2 <= row + 1; row2 ++)
		for (int col2 = col - 1; col2 <= col + 1; col2 ++)
			if (isTalisman(col2, row2)) aroundTalismans ++;
	return aroundTalismans;
}

/* game logic.
 */
// change game mode (and fire its event).
public void changeGameMode(int gameMode)
{
	if (gameMode != gameMode_)
	{
		gameMode_ = gameMode;
		fireModeChanged();
	}
}

// start game. first click position can be set to guaranteen not a ghost.
public void start(int exCol, int exRow, long seed)
{
	clear();

	// make a random sequence of cell positions.
	int totals = getTotals();
	// the first-click cell is left out of the shuffle and parked in the last slot. Ghosts never
	// reach it, because ghosts_ is at most totals - 1.
	int shuffles = totals;
	if (isInside(exCol, exRow)) shuffles --;
	int seq[][] = new int[totals][];
	Random rnd = new Random(seed);
	int i = 0;
	for (int row = 0; row < rows_; row ++)
		for (int col = 0; col < cols_; col ++)
			if (col != exCol || row != exRow)
				seq[i ++] = new int[] {col, row};
	if (shuffles < totals) seq[shuffles] = new int[] {exCol, exRow};
	// swaps only within the first shuffles entries, so the parked cell stays last.
	for (i = 0; i < shuffles; i ++)
	{
		int j = rnd.nextInt(shuffles);
		int tmp[] = seq[i];
		seq[i] = seq[j];
		seq[j] = tmp;
	}

	// make ghosts in random positions.
	int n;
	// all ghosts must be placed before any count is computed, since counts read GHOST from
	// neighbours.
	for (n = 0; n < ghosts_; n ++)
		setMapFlag(seq[n][0], seq[n][1], GHOST, true);
	for (; n < totals; n ++)
	{
		int col = seq[n][0], row = seq[n][1];

		// compute ghost number around this position.
		int aroundGhosts = 0;
		for (int row2 = row - 1; row2 <= row + 1; row2 ++)
			for (int col2 = col - 1; col2 <= col + 1; col2 ++)
				if (isGhost(col2, row2)) aroundGhosts ++;
		// overwrites the whole value with the count alone; this is safe only because clear() has
		// zeroed every flag.
		setMapValue(col, row, aroundGhosts);
	}

	changeGameMode(GAMEMODE_PLAYING);
}
public void start(int exCol, int exRow)
{ start(exCol, exRow, System.currentTimeMillis());}

// open the petal cell.
public boolean openCell(int col, int row)
{
	// only a petal cell can be opened.
	if (!isInside(col, row) || isOpened(col, row) || isTalisman(col, row))
		return false;

	// step on a ghost.
	if (isGhost(col, row)) { curse(); return true;}

	// open this cell.
	setMapFlag(col, row, OPENED, true);
	// opens_ counts opened blank cells only, so it reaching getBlank() means every blank is open.
	opens_ ++; fireOpensChanged();

	// check for completion.
	if (getOpens() == getBlank())
		{ complete(); return true;}

	// check for recursing search around ghosts.
	if (getAroundGhosts(col, row) != 0) return false;

	// recursing search around ghosts for opening.
	LinkedList<int[]> openQueue = new LinkedList<int[]>();
	// breadth-first flood. Only cells with zero ghosts around are queued, so their neighbours are
	// never ghosts and are opened without a ghost check; a talisman keeps its cell closed.
	openQueue.add(new int[] {col, row});
	while (openQueue.size() > 0)
	{
		int cell[] = openQueue.pop();
		for (int row2 = cell[1] - 1; row2 <= cell[1] + 1; row2 ++)
			for (int col2 = cell[0] - 1; col2 <= cell[0] + 1; col2 ++)
				if ((col2 != cell[0] || row2 != cell[1]) &&
					isInside(col2, row2) && !isOpened(col2, row2) &&
					!isTalisman(col2, row2))
				{
					setMapFlag(col2, row2, OPENED, true);
					opens_ ++; fireOpensChanged();
					// the flood stops as soon as the last blank opens, leaving the queue
					// unfinished.
					if (getOpens() == getBlank())
						{ complete(); return true;}

					// cells without ghosts around continue recursing search.
					if (getAroundGhosts(col2, row2) == 0)
						openQueue.add(new int[] {col2, row2});
				}
	}

	return false;
}

// quick open cells around a opened cell.
// step on a ghost will curse the game.
public boolean openCellEx(int col, int row)
{
	// only a opened cell can be opened. when count of ghosts around equal to
	// ones of talismans.
	if (!isOpened(col, row) ||
		getAroundGhosts(col, row) != getAroundTalismans(col, row))
		return false;

	// every surrounding cell without talismans really be ghost, or step on a
	// ghost. this case curses game.
	for (int row2 = row - 1; row2 <= row + 1; row2 ++)
		for (int col2 = col - 1; col2 <= col + 1; col2 ++)
			if ((col2 != col || row2 != row) &&
				isInside(col2, row2) && !isOpened(col2, row2) &&
				isGhost(col2, row2) != isTalisman(col2, row2))
			{
				// with equal counts, any mismatch means an unmarked ghost, so the game is cursed
				// before anything opens.
				curse();
				return true;
			}

	// step on ever ghost should have been talisman, or normally open each
	// petal cell around this opened cell.
	for (int row2 = row - 1; row2 <= row + 1; row2 ++)
		for (int col2 = col - 1; col2 <= col + 1; col2 ++)
			if ((col2 != col || row2 != row) &&
				isInside(col2, row2) && !isOpened(col2, row2) &&
				!isTalisman(col2, row2) && openCell(col2, row2))
				return true;

	return false;
}

// mark talisman for a cell.
public void markTalisman(int col, int row, boolean stat)
{
	if (!isInside(col, row)) return;

	// a cell carries either a talisman or a question, never both.
	setMapFlag(col, row, QUESTION, false);
	// the counter moves only when the flag actually flips, so repeated marks cannot skew it.
	if (setMapFlag(col, row, TALISMAN, stat))
		{ talismans_ += (stat)? 1: -1; fireTalismansChanged();}
}

// mark question for a cell.
public void markQuestion(int col, int row, boolean stat)
{
	if (!isInside(col, row)) return;

	if (setMapFlag(col, row, TALISMAN, false))
		{ talismans_--; fireTalismansChanged();}
	setMapFlag(col, row, QUESTION, stat);
}

// cycle the mark of a closed cell: none, talisman, question.
public void markCell(int col, int row)
{
	if (!isInside(col, row) || isOpened(col, row)) return;
	if (isQuestion(col, row))
		markQuestion(col, row, false);
	else if (!isTalisman(col, row) && getTalismans() < getGhosts())
	{
		markQuestion(col, row, false);
		markTalisman(col, row, true);
	} else
	{
		markTalisman(col, row, false);
		markQuestion(col, row, true);
	}
}

// mark all cells around one as touched.
// a false stat cancels it.
public void prepareCell(int col, int row, boolean stat)
{
	for (int row2 = row - 1; row2 <= row + 1; row2 ++)
		for (int col2 = col - 1; col2 <= col + 1; col2 ++)
			if ((col2 != col || row2 != row) &&
				isInside(col2, row2) && !isOpened(col2, row2) &&
				!isTalisman(col2, row2))
				setMapFlag(col2, row2, PREPARED, stat);
}

// win a game.
public void complete()
{
	// notice all ghosts in hiding.
	for (int row = 0; row < getRows(); row ++)
		for (int col = 0; col < getCols(); col ++)
			if (!isOpened(col, row) && isGhost(col, row))
			{
				// hidden ghosts are marked so the talisman counter ends equal to the ghost count.
				markTalisman(col, row, true);
				setMapFlag(col, row, OPENED, true);
			}
	changeGameMode(GAMEMODE_COMPLETED);
}

// lose a game.
public void curse()
{
	// notice all missing ghosts.
	for (int row = 0; row < getRows(); row ++)
		for (int col = 0; col < getCols(); col ++)
			if (!isOpened(col, row) && isGhost(col, row) != isTalisman(col, row))
				setMapFlag(col, row, OPENED, true);
	changeGameMode(GAMEMODE_CURSED);
}

// end a game due to time out.
public void timeLimit()
{
	// notice all missing ghosts.
	for (int row = 0; row < getRows(); row ++)
		for (int col = 0; col < getCols(); col ++)
			if (!isOpened(col, row) && isGhost(col, row) != isTalisman(col, row))
				setMapFlag(col, row, OPENED, true);
	changeGameMode(GAMEMODE_TIMELIMIT);
}

/* helper methods.
 */
// get rectangle position on picture for specified petal cell.
public Rectangle getCellRect(int col, int row)
{
	// each edge uses the same formula, so adjacent cells touch without gaps and the remainder is
	// spread. Width 100 over 3 cols gives edges 0, 33, 66, 100.
	int x1 = pictureDim_.width * col / cols_;
	int y1 = pictureDim_.height * row / rows_;
	int x2 = pictureDim_.width * (col + 1) / cols_;
	int y2 = pictureDim_.height * (row + 1) / rows_;
	return new Rectangle(x1, y1, x2 - x1, y2 - y1);
}

/* dispatchering events.
 */
public void addStatusListener(StatusListener listener)
{ statusListeners_.add(StatusListener.class, listener);}
public void removeStatusListener(StatusListener listener)
{ statusListeners_.remove(StatusListener.class, listener);}
void fireModeChanged()
{
	// the event carries the new value of the counter.
	StatusEvent e = new StatusEvent(this, gameMode_);
	for (StatusListener listener: statusListeners_.getListeners(
			StatusListener.class))
		listener.modeChanged(e);
}
void fireOpensChanged()
{
	StatusEvent e = new StatusEvent(this, opens_);
	for (StatusListener listener: statusListeners_.getListeners(
			StatusListener.class))
		listener.opensChanged(e);
}
void fireTalismansChanged()
{
	StatusEvent e = new StatusEvent(this, talismans_);
	for (StatusListener listener: statusListeners_.getListeners(
			StatusListener.class))
		listener.talismansChanged(e);
}

public void addMapListener(MapListener listener)
{ mapListeners_.add(MapListener.class, listener);}
public void removeMapListener(MapListener listener)
{ mapListeners_.remove(MapListener.class, listener);}
void fireMapChanged(int col, int row)
{
	MapEvent e = new MapEvent(this, col, row);
	for (MapListener listener: mapListeners_.getListeners(
			MapListener.class))
	{
		int col2 = listener.getCol();
		int row2 = listener.getRow();
		// a negative column or row in a listener matches any cell; otherwise only the matching
		// cell is delivered.
		if ((col2 < 0 || col2 == col) && (row2 < 0 || row2 == row))
			listener.mapChanged(e);
	}
}
}
