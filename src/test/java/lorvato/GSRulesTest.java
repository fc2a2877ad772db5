/*
 * Tests the game rules directly on GSGame with no panel: how the ghost count is bounded and kept
 * off the first cell, how marks cycle once every ghost has a talisman, and how a flood stops at a
 * talisman. It then checks that the image utilities keep palette colours, transparency and custom
 * raster layouts, and that the composite picture follows the mix mode.
 */
package lorvato;

import static lorvato.GSTestSupport.build;
import static lorvato.GSTestSupport.center;
import static lorvato.GSTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;

import org.junit.Test;

public class GSRulesTest {

	@Test
	public void tooManyGhostsLeaveOneBlankAndTheFirstCellIsNeverAGhost() {
		// Twenty seeds vary the ghost layout, and each must give the same outcome.
		for (long seed = 0; seed < 20; seed++) {
			// 100 ghosts on 3 by 3 cells come down to 8, one less than the 9 cells.
			GSGame game = new GSGame(GSGame.LEVEL_EASY, 3, 3, 100, -1, new Dimension(30, 30));
			assertEquals(8, game.getGhosts());
			// Starting at 1,2 keeps that cell ghost-free, so it is the one blank cell and opening
			// it wins.
			game.start(1, 2, seed);
			assertFalse(game.isGhost(1, 2));
			assertTrue(game.openCell(1, 2));
			assertEquals(GSGame.GAMEMODE_COMPLETED, game.getGameMode());
		}
	}

	@Test
	public void markCellGivesAQuestionOnceEveryGhostHasATalisman() {
		// One ghost on a 4 by 4 board. Traced: the first mark gives a talisman; with one talisman
		// out, the next mark elsewhere gives a question; marking 3,3 again turns it into a
		// question and the count drops to 0.
		GSGame game = new GSGame(GSGame.LEVEL_EASY, 4, 4, 1, -1, new Dimension(40, 40));
		game.start(0, 0, 1);
		game.markCell(3, 3);
		assertTrue(game.isTalisman(3, 3));
		game.markCell(2, 3);
		assertTrue(game.isQuestion(2, 3));
		assertEquals(1, game.getTalismans());
		game.markCell(3, 3);
		assertTrue(game.isQuestion(3, 3));
		assertEquals(0, game.getTalismans());
	}

	@Test
	public void theFloodLeavesAWrongTalismanClosedSoItCanBeTakenOff() {
		GSGame game = new GSGame(GSGame.LEVEL_EASY, 4, 4, 1, -1, new Dimension(40, 40));
		// Seed 1 puts the only ghost at 1,0, so the bottom rows have no ghosts around.
		game.start(0, 0, 1);
		// The talisman at 3,3 is on a blank cell, so it is a wrong one.
		game.markCell(3, 3);
		// Opening 0,3 floods the bottom row as far as 2,3 but stops at the talismaned cell.
		game.openCell(0, 3);
		assertTrue(game.isOpened(2, 3));
		assertFalse(game.isOpened(3, 3));
		// Marking 3,3 again moves it off the talisman, so the only talisman is free for the real
		// ghost.
		game.markCell(3, 3);
		game.markCell(1, 0);
		assertTrue("the real ghost can be marked", game.isTalisman(1, 0));
	}

	@Test
	public void fittedImagesKeepPaletteColoursAndTransparencyAndCustomLayouts() {
		// A two-entry palette whose index 0 is transparent; only pixel 3,3 uses the opaque entry.
		IndexColorModel palette = new IndexColorModel(1, 2, new byte[] { 0, 0x12 }, new byte[] { 0, 0x34 }, new byte[] { 0, 0x56 }, 0);
		BufferedImage indexed = new BufferedImage(4, 4, BufferedImage.TYPE_BYTE_BINARY, palette);
		indexed.getRaster().setSample(3, 3, 0, 1);
		BufferedImage fitted = GSImageUtility.getFittedImage(indexed, new Dimension(8, 8), true, true);
		// Scaled 4 to 8, corner 0,0 comes from a transparent pixel and 7,7 from pixel 3,3, so
		// alpha and colour must both survive.
		assertEquals(0, fitted.getRGB(0, 0) >>> 24);
		assertEquals(0xff123456, fitted.getRGB(7, 7));
		ComponentColorModel greyAlpha = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false, Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
		// A grey-with-alpha component model gives an image of no standard type.
		BufferedImage custom = new BufferedImage(greyAlpha, greyAlpha.createCompatibleWritableRaster(4, 4), false, null);
		// The 4 by 4 source must come out as a 2 by 2 raster.
		assertEquals(new Dimension(2, 2), GSImageUtility.getHalfImage(custom, new Dimension(8, 8)).getRaster().getBounds().getSize());
	}

	@Test
	public void compositeShowsPicture2ByCellInBlockModeAndByFadingInFadeMode() throws Exception {
		for (String mode: new String[] { "block", "fade" }) {
			GSMainPanel panel = build("-l", "easy", "-s", "1", "-m", mode);
			GSGame game = panel.game_;
			click(panel.controller_.cells_, MouseEvent.BUTTON1, center(game, 4, 4));
			assertFalse(game.isOpened(0, 0));
			BufferedImage composite = panel.pictman_.buildCompositePicture(game);
			Point opened = center(game, 4, 4);
			Point closed = center(game, 0, 0);
			int picture1 = panel.pictman_.getPicture(0).getRGB(closed.x, closed.y);
			int picture2 = panel.pictman_.getPicture(1).getRGB(opened.x, opened.y);
			// Block mode shows picture 2 on an opened cell and picture 1 on a closed one, pixel
			// for pixel; fade mode mixes the two, so neither pixel matches.
			if (mode.equals("block")) {
				assertEquals(picture2, composite.getRGB(opened.x, opened.y));
				assertEquals(picture1, composite.getRGB(closed.x, closed.y));
			} else {
				assertNotEquals(picture2, composite.getRGB(opened.x, opened.y));
				assertNotEquals(picture1, composite.getRGB(closed.x, closed.y));
			}
		}
	}
}
