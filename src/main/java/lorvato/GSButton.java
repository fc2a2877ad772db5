package lorvato;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;

/**
 * An image button with a border on each side of the image, drawn raised, and sunken while the left
 * button is held on it or while a toggle button is pushed. A click (left button pressed and
 * released on it) flips a toggle button's pushed state and tells the listeners.
 */
class GSButton extends GSImageView {

	public static final int CX_BORDER = 4;
	public static final int CY_BORDER = 4;

	public static final Color BORDER_HIGHLIGHT_COLOR = new Color(0xe0e0e0);
	public static final Color BORDER_SHADOW_COLOR = new Color(0xa0a0a0);
	public static final Border RAISED_BORDER = new BevelBorder(BevelBorder.RAISED, BORDER_HIGHLIGHT_COLOR, BORDER_SHADOW_COLOR);
	public static final Border LOWERED_BORDER = new BevelBorder(BevelBorder.LOWERED, BORDER_HIGHLIGHT_COLOR, BORDER_SHADOW_COLOR);

	public interface ButtonListener extends EventListener {
		void buttonClicked(ButtonEvent e);
	}

	/**
	 * stat is the pushed state after the click; it stays false for a button that is not a toggle.
	 */
	public class ButtonEvent extends EventObject {
		public ButtonEvent(Object source, boolean stat) {
			super(source);
			this.stat = stat;
		}
		public boolean stat;
	}

	boolean toggle_;
	boolean pushed_ = false;
	boolean pressed_ = false;
	EventListenerList buttonListeners_ = new EventListenerList();

	public GSButton(boolean toggle, BufferedImage image) {
		this(toggle, image, new Dimension(CX_BORDER, CY_BORDER));
	}

	public GSButton(boolean toggle, BufferedImage image, Dimension border) {
		toggle_ = toggle;
		setImage(image);
		shrink(border.width, border.height);
		updateBorder();
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					pressed_ = true;
					updateBorder();
				}
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.getButton() != MouseEvent.BUTTON1 || !pressed_) return;
				pressed_ = false;
				// Released off the button, the press is dropped with no click.
				if (contains(e.getPoint())) {
					if (toggle_) pushed_ = !pushed_;
					fireButtonClicked();
				}
				updateBorder();
			}
		});
	}

	public void addButtonListener(ButtonListener listener) {
		buttonListeners_.add(ButtonListener.class, listener);
	}

	/**
	 * Sets the pushed state and its look, and tells no listener.
	 */
	public void setPushed(boolean pushed) {
		pushed_ = pushed;
		updateBorder();
	}

	protected void updateBorder() {
		setBorder((pressed_ || pushed_) ? LOWERED_BORDER : RAISED_BORDER);
	}

	protected void fireButtonClicked() {
		ButtonEvent e = new ButtonEvent(this, pushed_);
		for (ButtonListener listener: buttonListeners_.getListeners(ButtonListener.class)) {
			listener.buttonClicked(e);
		}
	}
}
