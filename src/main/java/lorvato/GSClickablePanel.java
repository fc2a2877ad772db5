package lorvato;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.event.EventListenerList;

/**
 * A panel that tells its listeners when it is clicked. While disabled it still takes the clicks,
 * so they do not reach the panels beneath it, but tells no listener.
 */
class GSClickablePanel extends GSPanel {

	public interface PanelListener extends EventListener {
		void panelClicked(PanelEvent e);
	}

	public class PanelEvent extends EventObject {
		public PanelEvent(Object source) {
			super(source);
		}
	}

	EventListenerList panelListeners_ = new EventListenerList();

	/**
	 * @param clickable true to listen to mouse clicks on the panel
	 */
	public GSClickablePanel(boolean clickable) {
		if (clickable) {
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (isEnabled()) {
						firePanelClicked();
					}
				}
			});
		}
	}

	public void addPanelListener(PanelListener listener) {
		panelListeners_.add(PanelListener.class, listener);
	}

	protected void firePanelClicked() {
		PanelEvent e = new PanelEvent(this);
		for (PanelListener listener: panelListeners_.getListeners(PanelListener.class)) {
			listener.panelClicked(e);
		}
	}
}
