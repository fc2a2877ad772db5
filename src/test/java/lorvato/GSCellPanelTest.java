/*
 * Plays a seeded easy board through mouse events sent to the cell panel, and checks the game
 * state, the talisman and time counters, the timer and the end views. start builds the panel and
 * opens cell 4,4, so every test begins in playing mode with a flooded area. The helpers scan the
 * board for cells that fit a test: a numbered opened cell next to a closed blank cell, for chords.
 * Marks, chords and opens are then made by clicking at cell centers.
 */
package lorvato;

import static lorvato.GSTestSupport.build;
import static lorvato.GSTestSupport.center;
import static lorvato.GSTestSupport.click;
import static lorvato.GSTestSupport.mouse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class GSCellPanelTest {

	GSMainPanel panel_;
	GSGame game_;
	GSCellPanel cells_;

	void start(String... args) throws InterruptedException {
		panel_ = build(args);
		game_ = panel_.game_;
		cells_ = panel_.controller_.cells_;
		// Seed 1 on the easy 9x9 board leaves cell 4,4 without ghosts around.
		click(cells_, MouseEvent.BUTTON1, center(game_, 4, 4));
	}

	/**
	 * True when any of the eight neighbours is opened and has no ghost around it, which is the
	 * only way the flood should reach a numbered cell.
	 */
	boolean hasOpenedEmptyNeighbour(int col, int row) {
		for (int r = row - 1; r <= row + 1; r++)
			for (int c = col - 1; c <= col + 1; c++)
				if ((c != col || r != row) && game_.isOpened(c, r) && game_.getAroundGhosts(c, r) == 0) return true;
		return false;
	}

	/**
	 * An opened cell with a ghost around it and a closed blank neighbour, or null.
	 */
	Point findChordCell() {
		for (int row = 0; row < game_.getRows(); row++)
			for (int col = 0; col < game_.getCols(); col++)
				if (game_.isOpened(col, row) && game_.getAroundGhosts(col, row) > 0)
					for (int r = row - 1; r <= row + 1; r++)
						for (int c = col - 1; c <= col + 1; c++)
							if (game_.isInside(c, r) && !game_.isOpened(c, r) && !game_.isGhost(c, r)) return new Point(col, row);
		return null;
	}

	/**
	 * Reads the talisman count shown in the tool panel rather than the game's own count.
	 */
	int talismansView() {
		return panel_.controller_.tools_.getTalismansView().getNumber();
	}

	@Test
	public void firstOpenStartsTheGameAndFloodsUpToTheNumbers() throws Exception {
		// Every opened cell other than the first must be ghost-free and next to an opened empty
		// cell, so the flood stopped at the numbers.
		start("-l", "easy", "-s", "1");
		assertEquals(GSGame.GAMEMODE_PLAYING, game_.getGameMode());
		assertTrue(panel_.controller_.timer_.isRunning());
		assertTrue(game_.isOpened(4, 4));
		assertTrue(game_.getOpens() > 1);
		for (int row = 0; row < game_.getRows(); row++)
			for (int col = 0; col < game_.getCols(); col++)
				if (game_.isOpened(col, row) && (col != 4 || row != 4)) {
					assertFalse(game_.isGhost(col, row));
					assertTrue("opened only next to an empty cell", hasOpenedEmptyNeighbour(col, row));
				}
	}

	@Test
	public void rightClicksCycleTalismanQuestionNoneAndTheCounterFollows() throws Exception {
		start("-l", "easy", "-s", "1");
		Point at = center(game_, 0, 0);
		// The counter starts at 10 on this board; a talisman takes one, and turning it into a
		// question gives it back.
		assertEquals(10, talismansView());
		click(cells_, MouseEvent.BUTTON3, at);
		assertTrue(game_.isTalisman(0, 0));
		assertEquals(9, talismansView());
		click(cells_, MouseEvent.BUTTON3, at);
		assertTrue(game_.isQuestion(0, 0));
		assertEquals(10, talismansView());
		click(cells_, MouseEvent.BUTTON3, at);
		// A third right click leaves the cell with neither mark.
		assertFalse(game_.isQuestion(0, 0) || game_.isTalisman(0, 0));
	}

	@Test
	public void middleChordPreparesThenOpensTheNeighbours() throws Exception {
		start("-l", "easy", "-s", "1");
		Point chord = findChordCell();
		assertNotNull(chord);
		// Marks every closed ghost around the chord cell, so the chord can open the rest without
		// cursing.
		for (int r = chord.y - 1; r <= chord.y + 1; r++)
			for (int c = chord.x - 1; c <= chord.x + 1; c++)
				if (game_.isGhost(c, r) && !game_.isOpened(c, r)) click(cells_, MouseEvent.BUTTON3, center(game_, c, r));
		Point at = center(game_, chord.x, chord.y);
		// The middle button alone starts a chord on press, which prepares the closed neighbours;
		// the release opens them.
		mouse(cells_, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON2, at);
		int prepared = 0;
		for (int r = chord.y - 1; r <= chord.y + 1; r++)
			for (int c = chord.x - 1; c <= chord.x + 1; c++)
				if (game_.isPrepared(c, r)) prepared++;
		assertTrue(prepared > 0);
		mouse(cells_, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON2, at);
		for (int r = chord.y - 1; r <= chord.y + 1; r++)
			for (int c = chord.x - 1; c <= chord.x + 1; c++) {
				assertFalse(game_.isPrepared(c, r));
				// After the release each neighbour must be a ghost, off the board, or opened.
				assertTrue(game_.isGhost(c, r) || !game_.isInside(c, r) || game_.isOpened(c, r));
			}
		// The chord may open the last blank cells, so a completed game is accepted too.
		assertTrue(game_.getGameMode() == GSGame.GAMEMODE_PLAYING || game_.getGameMode() == GSGame.GAMEMODE_COMPLETED);
	}

	@Test
	public void leftAndRightChordOnAWrongTalismanCursesAndShowsGhosts() throws Exception {
		start("-l", "easy", "-s", "1");
		Point chord = findChordCell();
		// Talismans on blank neighbours as many as the ghosts around, so at least one is wrong.
		int left = game_.getAroundGhosts(chord.x, chord.y);
		for (int r = chord.y - 1; r <= chord.y + 1; r++)
			for (int c = chord.x - 1; c <= chord.x + 1; c++)
				if (left > 0 && game_.isInside(c, r) && !game_.isOpened(c, r) && !game_.isGhost(c, r)) {
					click(cells_, MouseEvent.BUTTON3, center(game_, c, r));
					left--;
				}
		for (int r = chord.y - 1; r <= chord.y + 1; r++)
			for (int c = chord.x - 1; c <= chord.x + 1; c++)
				if (left > 0 && game_.isGhost(c, r)) {
					click(cells_, MouseEvent.BUTTON3, center(game_, c, r));
					left--;
				}
		assertEquals(0, left);
		int opens = game_.getOpens();
		Point at = center(game_, chord.x, chord.y);
		// Left pressed, then right pressed, sets both button bits, which starts a chord; the right
		// release fires it.
		mouse(cells_, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, at);
		mouse(cells_, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, at);
		mouse(cells_, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, at);
		// The left release comes after the chord, so it must open nothing; the opens count checked
		// below proves it.
		mouse(cells_, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, at);
		assertEquals(GSGame.GAMEMODE_CURSED, game_.getGameMode());
		assertEquals("nothing opens after the chord", opens, game_.getOpens());
		// Cells where ghost and talisman disagree are unmarked ghosts or wrong talismans, and the
		// curse must have opened each of them.
		for (int row = 0; row < game_.getRows(); row++)
			for (int col = 0; col < game_.getCols(); col++)
				if (game_.isGhost(col, row) != game_.isTalisman(col, row))
					assertTrue("ghosts and wrong talismans are shown", game_.isOpened(col, row));
		assertTrue(panel_.controller_.infos_.isVisible());
		assertTrue(panel_.controller_.infos_.gameOverView_.isVisible());
		assertFalse(panel_.controller_.timer_.isRunning());
	}

	@Test
	public void openingEveryBlankCellWinsTheGame() throws Exception {
		start("-l", "easy", "-s", "1");
		// Cells already opened by an earlier flood in this loop are skipped.
		for (int row = 0; row < game_.getRows(); row++)
			for (int col = 0; col < game_.getCols(); col++)
				if (!game_.isGhost(col, row) && !game_.isOpened(col, row))
					click(cells_, MouseEvent.BUTTON1, center(game_, col, row));
		assertEquals(GSGame.GAMEMODE_COMPLETED, game_.getGameMode());
		// Winning must put a talisman on each ghost, so the counter reaches zero.
		assertEquals("every ghost gets a talisman", 0, talismansView());
		assertTrue(panel_.controller_.infos_.clearBox_.isVisible());
		// No next page was given, so the next-page button stays hidden.
		assertFalse(panel_.controller_.infos_.nextPageButton_.isVisible());
	}

	@Test
	public void theTimeLimitEndsTheGame() throws Exception {
		start("-l", "easy", "-s", "1", "--times", "1");
		// Polls every 50 ms for at most five seconds, so the test ends even if the limit never
		// comes.
		long end = System.currentTimeMillis() + 5000;
		while (game_.getGameMode() == GSGame.GAMEMODE_PLAYING && System.currentTimeMillis() < end) Thread.sleep(50);
		assertEquals(GSGame.GAMEMODE_TIMELIMIT, game_.getGameMode());
		assertEquals(0, panel_.controller_.tools_.getTimeView().getNumber());
		assertTrue(panel_.controller_.infos_.timeLimitView_.isVisible());
	}
}
