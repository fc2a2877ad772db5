/*
 * Drives the tool and info buttons of a main panel built from command-line options, and checks
 * which view is shown, button state and border look after each click. start builds a fresh panel
 * for each test and keeps its controller, which the helpers read. loseGame brings the game to the
 * cursed mode, and two tests start from there. The next-page test builds from its own parameters
 * so that a URI processor can record the browsed address.
 */
package lorvato;

import static lorvato.GSTestSupport.build;
import static lorvato.GSTestSupport.center;
import static lorvato.GSTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GSButtonTest {

	GSMainPanel panel_;
	GSController controller_;

	void start(String... args) throws InterruptedException {
		panel_ = build(args);
		controller_ = panel_.controller_;
	}

	/**
	 * The board and the picture view are expected to swap places, so each check asserts both
	 * visibilities at once.
	 */
	void assertBoardShown(boolean board) {
		assertEquals(board, controller_.cells_.isVisible());
		assertEquals(!board, controller_.pictureView_.isVisible());
	}

	/**
	 * Opens cells until a ghost curses the game.
	 */
	void loseGame() {
		GSGame game = panel_.game_;
		// The first open starts the game, and with seed 1 this cell is blank, so the loop below
		// can look for a ghost to open.
		click(controller_.cells_, MouseEvent.BUTTON1, center(game, 4, 4));
		// The inner break only leaves the column loop, so the game mode in the outer condition is
		// what ends the search once a ghost has cursed the game.
		for (int row = 0; row < game.getRows() && game.getGameMode() == GSGame.GAMEMODE_PLAYING; row++)
			for (int col = 0; col < game.getCols(); col++)
				if (game.isGhost(col, row)) {
					click(controller_.cells_, MouseEvent.BUTTON1, center(game, col, row));
					break;
				}
		// Fails the helper if no ghost was found and opened.
		assertEquals(GSGame.GAMEMODE_CURSED, game.getGameMode());
	}

	@Test
	public void startButtonClearsTheBoardAndShowsIt() throws Exception {
		start("-l", "easy", "-s", "1");
		loseGame();
		// Pushing the scope button first shows the picture, so the start button must also bring
		// the board back for the check at the end to pass.
		click(controller_.tools_.getScopeButton());
		click(controller_.tools_.getStartButton());
		assertEquals(GSGame.GAMEMODE_START, panel_.game_.getGameMode());
		assertEquals(0, panel_.game_.getOpens());
		assertFalse(panel_.game_.isOpened(4, 4));
		assertBoardShown(true);
		assertFalse(controller_.infos_.isVisible());
	}

	@Test
	public void scopeButtonTogglesBetweenBoardAndPicture() throws Exception {
		start("-m", "fade");
		GSButton scope = controller_.tools_.getScopeButton();
		// A first click pushes the toggle and a second releases it, and the border follows the
		// pushed state.
		click(scope);
		assertBoardShown(false);
		assertTrue(scope.pushed_);
		assertEquals(GSButton.LOWERED_BORDER, scope.getBorder());
		click(scope);
		assertBoardShown(true);
		assertEquals(GSButton.RAISED_BORDER, scope.getBorder());
		// A press released off the button is no click.
		GSTestSupport.mouse(scope, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, new Point(5, 5));
		// A release at x = -5 is left of the button, so contains fails and no listener hears of
		// it.
		GSTestSupport.mouse(scope, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, new Point(-5, 5));
		assertBoardShown(true);
	}

	@Test
	public void endMessageClickShowsThePictureAndPictureClickTheBoard() throws Exception {
		start("-l", "easy", "-s", "1");
		loseGame();
		GSInfoPanel infos = controller_.infos_;
		assertTrue(infos.isVisible());
		// Clicking the end message shows the picture and also pushes the scope button, so the
		// toggle matches the view.
		click(infos);
		assertBoardShown(false);
		assertFalse(infos.isVisible());
		assertTrue(controller_.tools_.getScopeButton().pushed_);
		click(controller_.pictureView_);
		assertBoardShown(true);
		// Going back to the board shows the game-over message again.
		assertTrue(infos.gameOverView_.isVisible());
		// A disabled panel tells no listener.
		infos.setEnabled(false);
		click(infos);
		assertBoardShown(true);
	}

	@Test
	public void nextPageButtonHandsTheURIToTheProcessor() throws Exception {
		final List<URI> browsed = new ArrayList<URI>();
		GSParameters params = new GSParameters();
		// The processor records each URI instead of opening it, so the test can check what the
		// button hands over.
		params.uriProcessor = new GSURIProcessor() {
			public URI createURI(String href) {
				return URI.create(href);
			}
			public void browseURI(URI uri) {
				browsed.add(uri);
			}
		};
		// A 2 by 1 board with one ghost: opening cell 0,0 leaves only the ghost closed, so a
		// single click wins.
		params.decode(new String[] { "-c", "2", "-r", "1", "-g", "1", "--next", "http://localhost/next" });
		panel_ = build(params);
		controller_ = panel_.controller_;
		GSGame game = panel_.game_;
		click(controller_.cells_, MouseEvent.BUTTON1, center(game, 0, 0));
		assertEquals(GSGame.GAMEMODE_COMPLETED, game.getGameMode());
		GSButton next = controller_.infos_.getNextPageButton();
		assertTrue(next.isVisible() && controller_.infos_.clearBox_.isVisible());
		click(next);
		assertEquals(1, browsed.size());
		assertEquals(URI.create("http://localhost/next"), browsed.get(0));
		assertBoardShown(true);
	}
}
