/*
 * Panel that shows the picture manager's composite, sized to the picture dimensions, and repaints
 * when the game's open count changes or picture loading completes. Each paint asks the manager for
 * the composite, which is only redrawn when the open count has moved.
 */
package lorvato;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

class GSPictureView extends GSClickablePanel {

	// Attributes

	Object sync_ = new Object();
    GSGame game_;
	GSPictureManager pictman_;
    
    // Methods

    public GSPictureView(GSGame game, GSPictureManager pictman) {

    	super(true);
    	
        setOpaque(true);

        game_ = game;
        pictman_ = pictman;

        setAllSize(pictman_.getPictureDim());

        game_.addStatusListener(new GSGame.StatusListener() {
            public void modeChanged(GSGame.StatusEvent e) {
            }
            public void opensChanged(GSGame.StatusEvent e) {
                if (isVisible()) {
                    repaint();
                }
            }
            public void talismansChanged(GSGame.StatusEvent e) {
            }
        });
        
        pictman_.addLoadingListener(new GSPictureManager.LoadingListener() {
            public void loadingUpdated(GSPictureManager.LoadingEvent e) {
                // Progress events are ignored; only completion repaints, since that is when the
                // final pictures replace the black fill.
                if (e.completed && GSPictureView.this.isVisible()) {
                    repaint();
                }
            }
        });

	}

	public void paintComponent(Graphics g) {
		BufferedImage compositePicture = pictman_.buildCompositePicture(game_);
		if (compositePicture != null) {
			g.drawImage(compositePicture, 0, 0, null);
		}
	}
    
}
