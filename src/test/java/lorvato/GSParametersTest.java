/*
 * Checks how GSParameters reads options: the help text printed by main, option values in short,
 * long and attached forms, options loaded from a classpath resource, and a picture given as a
 * plain file path. Each test uses its own parameters object, except where one object is decoded
 * several times on purpose.
 */
package lorvato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GSParametersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void helpPrintsTheHelpTextAndOpensNoWindow() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Standard output goes to a buffer while main runs, and the finally block restores it even
		// if main throws.
		PrintStream orgOut = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			// Headless, a window would throw; main must return after the help.
			LorvaTo.main(new String[] { "--help" });
		} finally {
			System.setOut(orgOut);
		}
		// Splitting on an optional carriage return lets either line ending match the lines of
		// HELP_MESSAGE.
		String[] lines = out.toString().split("\r?\n");
		assertArrayEquals(GSParameters.HELP_MESSAGE, lines);
		assertTrue(out.toString().contains("-l <level>, --level=<level>"));
	}

	@Test
	public void optionsDecodeInShortLongAndAttachedForms() {
		GSParameters params = new GSParameters();
		// Traced: "-leasy" and "-t5" carry their values attached, "--rows=x" does not parse,
		// "--bogus" is unknown, and the trailing "-c" has no value, so cols keeps the 12 given
		// before.
		params.decode(new String[] { "-leasy", "--cols", "12", "--rows=x", "-g", "7", "-t5",
			"--mixmode=fade", "-s", "42", "--bogus", "-x", "word", "-c" });
		assertEquals(GSGame.LEVEL_EASY, params.level);
		assertEquals(12, params.cols);
		assertEquals("a number that does not parse is ignored", -1, params.rows);
		assertEquals(7, params.ghosts);
		assertEquals(5, params.times);
		assertEquals(GSPictureManager.MIXMODE_FADE, params.mixMode);
		assertEquals(Long.valueOf(42), params.randomSeed);
		assertFalse(params.help);

		// The same object is decoded again, so only the options named here change.
		params.decode(new String[] { "--level=3", "-m", "b" });
		assertEquals(GSGame.LEVEL_HARD, params.level);
		assertEquals(GSPictureManager.MIXMODE_BLOCK, params.mixMode);
		// "N" is the normal level, and "-h" after "--" is not read as an option.
		params.decode(new String[] { "--level", "N", "--", "-h" });
		assertEquals(GSGame.LEVEL_NORMAL, params.level);
		assertFalse("-- ends the options", params.help);
	}

	@Test
	public void paramsFileGivesOptionsAndClasspathPictures() {
		GSParameters params = new GSParameters();
		// A missing resource returns false and sets nothing.
		assertFalse(params.loadResource("params/missing.txt"));
		assertTrue(params.loadResource("params/test_params.txt"));
		assertEquals(GSGame.LEVEL_HARD, params.level);
		assertEquals(5, params.cols);
		assertEquals(Long.valueOf(9), params.randomSeed);
		assertNotNull(params.picture1URI);
		assertTrue(params.picture1URI.toString().endsWith("image/logo.png"));
		assertNull(params.uriProcessor);
	}

	@Test
	public void pictureGivenByPlainFileNameLoads() throws Exception {
		File file = tmp.newFile("photo.png");
		// The 60 by 40 size written here is what the picture manager must report.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
		GSMainPanel panel = GSTestSupport.build("-1", file.getPath());
		assertEquals(new Dimension(60, 40), panel.pictman_.getPictureDim());
		assertEquals(60, panel.pictman_.getPicture(0).getWidth());
		assertEquals("the missing picture 2 is a grey copy", 60, panel.pictman_.getPicture(1).getWidth());
	}
}
