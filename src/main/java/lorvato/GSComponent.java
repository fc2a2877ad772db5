package lorvato;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Base of the views that are not panels (image, number, progress bar), set up like GSPanel.
 */
class GSComponent extends JComponent {
	/**
	 * Centered on both axes like GSPanel, so the component sits centered in BoxLayout and
	 * OverlayLayout.
	 */
	public GSComponent() {
		setAlignmentX(0.5f);
		setAlignmentY(0.5f);
	}
	/**
	 * Sets the minimum, maximum and preferred size together, as GSPanel.setAllSize does.
	 * @param dim the size
	 */
	public void setAllSize(Dimension dim) {
		setMinimumSize(dim);
		setMaximumSize(dim);
		setPreferredSize(dim);
	}
}
