/*
 * build loads options the way the program does, sizes and lays out the panel with no window, and
 * waits until the picture manager reports that loading has completed. The mouse helpers send
 * press, release and click events straight to a component, and center turns a cell into a pixel
 * point inside it.
 */
package lorvato;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Builds the main panel as the program does and sends mouse events to its components.
 */
class GSTestSupport {

	static GSMainPanel build(String... args) throws InterruptedException {
		GSParameters params = new GSParameters();
		LorvaTo.initParameters(params, args);
		return build(params);
	}

	static GSMainPanel build(GSParameters params) throws InterruptedException {
		GSMainPanel panel = new GSMainPanel(params);
		// There is no window to size the panel, so it takes its preferred size.
		panel.setSize(panel.getPreferredSize());
		layOut(panel);
		final CountDownLatch loaded = new CountDownLatch(1);
		panel.pictman_.addLoadingListener(new GSPictureManager.LoadingListener() {
			public void loadingUpdated(GSPictureManager.LoadingEvent e) {
				if (e.completed) loaded.countDown();
			}
		});
		// Fails the test if loading has not completed within ten seconds.
		assertTrue(loaded.await(10, TimeUnit.SECONDS));
		return panel;
	}

	/**
	 * Lays the components out as a shown window would; validate() needs a window on screen.
	 */
	static void layOut(Container container) {
		container.doLayout();
		for (Component c: container.getComponents()) {
			if (c instanceof Container) layOut((Container)c);
		}
	}

	static void mouse(Component c, int id, int button, Point p) {
		// No modifiers, a click count of 1 and no popup trigger.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, p.x, p.y, 1, false, button));
	}

	/**
	 * Press, release, then clicked: buttons act on the release and clickable panels on the click,
	 * so one call serves both.
	 */
	static void click(Component c, int button, Point p) {
		mouse(c, MouseEvent.MOUSE_PRESSED, button, p);
		mouse(c, MouseEvent.MOUSE_RELEASED, button, p);
		mouse(c, MouseEvent.MOUSE_CLICKED, button, p);
	}

	static void click(Component c) {
		// The middle of the component, e.g. (20, 10) for a 40 by 20 button.
		click(c, MouseEvent.BUTTON1, new Point(c.getWidth() / 2, c.getHeight() / 2));
	}

	static Point center(GSGame game, int col, int row) {
		Rectangle r = game.getCellRect(col, row);
		return new Point((int)r.getCenterX(), (int)r.getCenterY());
	}
}
