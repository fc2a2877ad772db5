package lorvato;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;

/**
 * The board: each cell shows its part of the composite picture, closed cells raised (sunken while
 * prepared) with their mark, opened cells with their ghost count or, at the end, their ghost or
 * talisman. Cells are drawn into an off-screen image, and only cells marked dirty are drawn again.
 * Mouse buttons on a cell become cell events for the controller.
 */
class GSCellPanel extends GSPanel {

	public static final Color BORDER_HIGHLIGHT_COLOR = new Color(0xe0e0e0);
	public static final Color BORDER_SHADOW_COLOR = new Color(0x606060);
	public static final Border RAISED_BORDER = new BevelBorder(BevelBorder.RAISED, BORDER_HIGHLIGHT_COLOR, BORDER_SHADOW_COLOR);
	public static final Border LOWERED_BORDER = new BevelBorder(BevelBorder.LOWERED, BORDER_HIGHLIGHT_COLOR, BORDER_SHADOW_COLOR);

	static final int CELL_OPENED = 0;
	static final int CELL_MARKED = 1;
	static final int CELL_EXOPENED = 2;
	static final int CELL_EXOPENING = 3;

	public interface CellListener extends EventListener {
		void cellOpened(CellEvent e);
		void cellMarked(CellEvent e);
		void cellExOpened(CellEvent e);
		void cellExOpening(CellEvent e);
	}

	/**
	 * stat is true when a chord is pressed and false when it is released; other events carry false.
	 */
	public class CellEvent extends EventObject {
		public CellEvent(Object source, int col, int row, boolean stat) {
			super(source);
			this.col = col;
			this.row = row;
			this.stat = stat;
		}
		public int col, row;
		public boolean stat;
	}

	// Attributes

	GSGame game_;
	GSPictureManager pictman_;
	GSIconManager iconman_;
	EventListenerList cellListeners_ = new EventListenerList();
	BufferedImage offscreen_;
	boolean[][] dirty_;
	/**
	 * Mouse buttons held, one bit a button (1 << MouseEvent.BUTTON1 and so on).
	 */
	int buttons_ = 0;
	/**
	 * The cell a chord was pressed on, until its release.
	 */
	Point exCell_ = null;
	/**
	 * After a chord, releasing the other button opens nothing.
	 */
	boolean chorded_ = false;
	/**
	 * The last cell opened by a click (range 0) or by a chord (range 1, its neighbours); a ghost
	 * there cursed the game.
	 */
	Point openCell_ = new Point(-1, -1);
	int openRange_ = 0;

	// Methods

	public GSCellPanel(GSGame game, GSPictureManager pictman, GSIconManager iconman) {
		setOpaque(true);

		game_ = game;
		pictman_ = pictman;
		iconman_ = iconman;

		Dimension pictureDim = pictman_.getPictureDim();
		setAllSize(pictureDim);
		offscreen_ = new BufferedImage(pictureDim.width, pictureDim.height, BufferedImage.TYPE_INT_RGB);
		dirty_ = new boolean[game_.getRows()][game_.getCols()];
		setAllDirty();

		game_.addMapListener(new GSGame.MapListener() {
			public int getCol() {
				return -1;
			}
			public int getRow() {
				return -1;
			}
			public void mapChanged(GSGame.MapEvent e) {
				synchronized (dirty_) {
					dirty_[e.row][e.col] = true;
				}
				repaint(game_.getCellRect(e.col, e.row));
			}
		});

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				buttons_ |= 1 << e.getButton();
				Point cell = getCell(e.getPoint());
				if (cell == null || exCell_ != null) return;
				if (e.getButton() == MouseEvent.BUTTON2 || buttons_ == ((1 << MouseEvent.BUTTON1) | (1 << MouseEvent.BUTTON3))) {
					exCell_ = cell;
					fireCellEvent(CELL_EXOPENING, cell, true);
				} else if (e.getButton() == MouseEvent.BUTTON3) {
					fireCellEvent(CELL_MARKED, cell, false);
				}
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				buttons_ &= ~(1 << e.getButton());
				if (exCell_ != null) {
					Point cell = exCell_;
					exCell_ = null;
					chorded_ = true;
					fireCellEvent(CELL_EXOPENING, cell, false);
					fireCellEvent(CELL_EXOPENED, cell, false);
				} else if (e.getButton() == MouseEvent.BUTTON1 && !chorded_) {
					Point cell = getCell(e.getPoint());
					if (cell != null) fireCellEvent(CELL_OPENED, cell, false);
				}
				if (buttons_ == 0) chorded_ = false;
			}
		});
	}

	public void addCellListener(CellListener listener) {
		cellListeners_.add(CellListener.class, listener);
	}

	public void setAllDirty() {
		synchronized (dirty_) {
			for (boolean[] dirtyRow: dirty_) {
				Arrays.fill(dirtyRow, true);
			}
		}
	}

	/**
	 * Changes made while hidden were not drawn, so every cell is drawn again when shown.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) setAllDirty();
		super.setVisible(visible);
	}

	/**
	 * @return the cell whose rectangle holds the point, or null outside the board
	 */
	protected Point getCell(Point point) {
		for (int row = 0; row < game_.getRows(); row++) {
			for (int col = 0; col < game_.getCols(); col++) {
				if (game_.getCellRect(col, row).contains(point)) return new Point(col, row);
			}
		}
		return null;
	}

	protected void fireCellEvent(int type, Point cell, boolean stat) {
		if (type == CELL_OPENED || type == CELL_EXOPENED) {
			openCell_ = cell;
			openRange_ = (type == CELL_EXOPENED) ? 1 : 0;
		}
		CellEvent e = new CellEvent(this, cell.x, cell.y, stat);
		for (CellListener listener: cellListeners_.getListeners(CellListener.class)) {
			switch (type) {
			case CELL_OPENED:
				listener.cellOpened(e);
				break;
			case CELL_MARKED:
				listener.cellMarked(e);
				break;
			case CELL_EXOPENED:
				listener.cellExOpened(e);
				break;
			case CELL_EXOPENING:
				listener.cellExOpening(e);
				break;
			}
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		BufferedImage picture = pictman_.buildCompositePicture(game_);
		Graphics og = offscreen_.getGraphics();
		synchronized (dirty_) {
			for (int row = 0; row < game_.getRows(); row++) {
				for (int col = 0; col < game_.getCols(); col++) {
					if (dirty_[row][col]) {
						dirty_[row][col] = false;
						drawCell(og, picture, col, row);
					}
				}
			}
		}
		og.dispose();
		g.drawImage(offscreen_, 0, 0, null);
	}

	protected void drawCell(Graphics g, BufferedImage picture, int col, int row) {
		Rectangle r = game_.getCellRect(col, row);
		g.drawImage(picture, r.x, r.y, r.x + r.width, r.y + r.height, r.x, r.y, r.x + r.width, r.y + r.height, null);
		int icon = -1;
		if (!game_.isOpened(col, row)) {
			(game_.isPrepared(col, row) ? LOWERED_BORDER : RAISED_BORDER).paintBorder(this, g, r.x, r.y, r.width, r.height);
			if (game_.isTalisman(col, row)) {
				icon = GSIconManager.ICON_TALISMAN;
			} else if (game_.isQuestion(col, row)) {
				icon = GSIconManager.ICON_QUESTION;
			}
		} else if (game_.isTalisman(col, row)) {
			icon = game_.isGhost(col, row) ? GSIconManager.ICON_TALISMAN : GSIconManager.ICON_BADTALISMAN;
		} else if (game_.isGhost(col, row)) {
			boolean cursing = game_.getGameMode() == GSGame.GAMEMODE_CURSED
				&& Math.abs(col - openCell_.x) <= openRange_ && Math.abs(row - openCell_.y) <= openRange_;
			icon = cursing ? GSIconManager.ICON_EXGHOST : GSIconManager.ICON_GHOST;
		} else if (game_.getAroundGhosts(col, row) > 0) {
			icon = GSIconManager.ICON_NUM1 - 1 + game_.getAroundGhosts(col, row);
		}
		BufferedImage iconImage = iconman_.getIcon(icon);
		if (iconImage != null) {
			g.drawImage(iconImage, r.x + (r.width - iconImage.getWidth()) / 2, r.y + (r.height - iconImage.getHeight()) / 2, null);
		}
	}
}
