/*
 * Loads two pictures from URIs on a background thread, reports loading progress to listeners, and
 * draws a composite of them that reflects how far a game has got. The constructor reads the size
 * of the first readable picture into pictureDim_ and keeps that reader. It then starts a thread
 * running loadAllPictures, which reads each picture, fills any missing one with a gradient or a
 * grayscale copy and fires one completion event. pictures_ and the listener state are guarded by
 * sync_, and opens_ by compositeSync_. buildCompositePicture redraws only when the game's open
 * count differs from opens_, which loading completion and invalidateCompositePicture reset to -1.
 */
package lorvato;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;
import javax.imageio.stream.ImageInputStream;
import javax.swing.event.EventListenerList;

class GSPictureManager {
	// Constants
	
	public static final int MIXMODE_BLOCK = 0;
	/**
	 * Any mix mode other than MIXMODE_FADE takes the per-cell path in buildCompositePicture, as
	 * does a Graphics that is not a Graphics2D.
	 */
	public static final int MIXMODE_FADE = 1;
	
	/**
	 * Size kept in pictureDim_ when no picture's dimensions can be read.
	 */
	public static final int CX_DEFAULT_PICTURE = 400;
	public static final int CY_DEFAULT_PICTURE = 400;
	
	/**
	 * Progress notice sent to loading listeners; step is the overall progress computed in
	 * loadAllPictures, 1.0 at completion, and completed is true only on the event fired after both
	 * picture slots are filled.
	 */
	public class LoadingEvent extends EventObject {
	    float step;
        boolean completed;

	    public LoadingEvent(Object source, float step, boolean completed) {
	        super(source);
	        this.step = step;
            this.completed = completed;
	    }
	}

	public interface LoadingListener extends EventListener {
	    void loadingUpdated(LoadingEvent e);
	}

	public static Color DEFAULT_PICTURE_COLOR1 = new Color(0x0040ffff);
    public static Color DEFAULT_PICTURE_COLOR2 = new Color(0x0040ff80);

    // Attributes

    Object sync_ = new Object();
	Object compositeSync_ = new Object();
	/**
	 * Either entry may be null; setupReader returns null for a null slot, so it is never opened
	 * and buildDefaultPictures fills it.
	 */
	URI[] pictureURIs_ = new URI[2];
	/**
	 * Overwritten by the constructor with the size of the first picture whose reader opens, and
	 * stays 400 by 400 when neither opens; every default, gray and composite image is created at
	 * this size.
	 */
	Dimension pictureDim_ = new Dimension(CX_DEFAULT_PICTURE, CY_DEFAULT_PICTURE);
	BufferedImage[] pictures_ = new BufferedImage[2];
	/**
	 * Slot being loaded; the constructor advances it to 1 when picture 0 cannot be opened, and
	 * loadAllPictures then starts at slot 1.
	 */
	int loadingIndex_ = 0;
	/**
	 * Reader opened by the constructor and reused by loadAllPictures for that slot instead of
	 * opening the URI again; null between slots.
	 */
	ImageReader reader_ = null;
	/**
	 * URL stream under the reader most recently set up, held so closeStreams can close it after
	 * the picture is read; loading is sequential, so only one is open at a time.
	 */
	InputStream pictureStream_ = null;
    /**
     * Start and width of the current slot's share of overall progress, used by the read progress
     * listener.
     */
    float progressBase_ = 0.0F;
	float progressStep_ = 0.5F;
	EventListenerList loadingListeners_ = new EventListenerList();
	/**
	 * Set when the completion event fires, so addLoadingListener can replay completion to
	 * listeners added later.
	 */
	boolean completed_ = false;
	int mixMode_;
	BufferedImage compositePicture_ = null;
	/**
	 * Open count the composite was last drawn for; -1 marks the composite as stale.
	 */
	int opens_ = -1;

	public GSPictureManager(URI picture1URI, URI picture2URI, int mixMode) {
		
		pictureURIs_[0] = picture1URI;
		pictureURIs_[1] = picture2URI;
		mixMode_ = mixMode;
		
		loadingIndex_ = 0;
		// Opened here, before the thread starts, so pictureDim_ is known before the composite
		// image below is sized and before getPictureDim is called.
		reader_ = setupReader(pictureURIs_[loadingIndex_], pictureDim_);
        if (reader_ == null) {
            loadingIndex_++;
            // Falls back to picture 1's size; if this also fails the default size stays and
            // loadAllPictures retries slot 1.
            reader_ = setupReader(pictureURIs_[loadingIndex_], pictureDim_);
        }

		compositePicture_ = new BufferedImage(pictureDim_.width, pictureDim_.height, BufferedImage.TYPE_INT_ARGB);

		Thread thread = new Thread() {
			public void run() {
				loadAllPictures();
			}
		};
		// Loading now runs alongside the caller; composites requested before both slots are filled
		// get a black fill.
		thread.start();
		
	}

    public Dimension getPictureDim() {
        // Returns a copy so callers cannot change the shared size.
        return new Dimension(pictureDim_);
    }
    
    public BufferedImage getPicture(int index) {
		BufferedImage picture = null;
		// Indexes outside 0 to 1 return null, as do slots not yet loaded.
		if (index >= 0 && index < 2) {
		    synchronized(sync_) {
		        picture = pictures_[index];
		    }
		}
		return picture;
	}
	
	int getMixMode() {
		return mixMode_;
	}
	
	/**
	 * Returns the first reader that can report the size of image 0, with its input already set.
	 * Returns null if the URI is null or no reader succeeds, with the picture's streams closed.
	 * When pictureDim is non-null, that size is written into it.
	 */
	protected ImageReader setupReader(URI pictureURI, Dimension pictureDim) {
		if (pictureURI == null) return null;
		
		ImageReader reader = null;
		ImageInputStream is = null;
		
		try {
			// Kept in a field so the stream can still be closed by closeStreams after this method
			// returns a reader that is still reading from it.
			pictureStream_ = pictureURI.toURL().openStream();
			is = ImageIO.createImageInputStream(pictureStream_);
			Iterator<ImageReader> it = ImageIO.getImageReaders(is);
			while (it.hasNext()) {
				reader = it.next();
				try {
					reader.setInput(is);
					// Reading image 0's size tests whether this reader can decode the stream; any
					// exception disposes it and moves on to the next candidate.
					int width = reader.getWidth(0);
					int height = reader.getHeight(0);
					if (pictureDim != null) {
					    pictureDim.width = width;
					    pictureDim.height = height;
					}
					return reader;
				} catch (Exception e) {
					if (reader != null) {
						reader.dispose();
						reader = null;
					}
				}
			}
		} catch (Exception e) {
			if (reader != null) {
			    reader.dispose();
			    reader = null;
			}
		}
		// Reached only when no reader succeeded, so reader is null here and both streams get
		// closed.
		closeStreams(is);
		
		return reader;
	}

	/**
	 * Closes the image input stream and the URL stream under it, which reader.dispose() leaves open.
	 */
	protected void closeStreams(ImageInputStream is) {
		try {
			if (is != null) is.close();
			if (pictureStream_ != null) pictureStream_.close();
		} catch (IOException e) {
		}
		pictureStream_ = null;
	}
	
	protected void loadAllPictures() {
	    fireLoadingUpdated(0.0F, false);
        
        // Each slot gets half of the progress range, or all of it when either URI is null; with
        // both URIs, slot 1 at 40% reports 0.5 + 0.5 * 0.4 = 0.7.
        progressBase_ = 0.0F;
        progressStep_ = 0.5F;
        if (pictureURIs_[0] == null || pictureURIs_[1] == null) {
            progressStep_ = 1.0F;
        }
        
		for (; loadingIndex_ < 2; loadingIndex_++) {
			// The first slot reached reuses the constructor's reader; later slots open their own,
			// and passing null keeps pictureDim_ at the first picture's size.
			if (reader_ == null) {
				reader_ = setupReader(pictureURIs_[loadingIndex_], null);
			}
			if (reader_ != null) {
			    addReadProgressListener(reader_);
				BufferedImage picture;
				try {
					picture = reader_.read(0);
				} catch (Exception e) {
					// A failed read leaves the slot null, to be replaced by a default picture.
					picture = null;
				}
				synchronized(sync_) {
				    pictures_[loadingIndex_] = picture;
				}
				// Closed, disposed and cleared so the next index opens its own reader.
				closeStreams((ImageInputStream)reader_.getInput());
				reader_.dispose();
				reader_ = null;
			}
            // Advanced even for slots that could not be opened, so a later slot's progress starts
            // at its own offset.
            progressBase_ += progressStep_;
		}
		
		// Runs before the completion event so listeners see both slots filled.
		buildDefaultPictures();
		
		synchronized(compositeSync_) {
		    // Composites drawn during loading got the black fill; resetting makes the next request
		    // redraw with the final pictures.
		    opens_ = -1;
		}
		
		fireLoadingUpdated(1.0F, true);
	}

    protected void addReadProgressListener(ImageReader reader) {
        reader.addIIOReadProgressListener(new IIOReadProgressListener() {
            public void imageProgress(ImageReader source, float percentageDone) {
                // Maps the reader's 0 to 100 percentage into the current slot's share; called on
                // the loading thread.
                fireLoadingUpdated((progressBase_ + progressStep_ * (percentageDone / 100.0F)), false);
            }

            public void sequenceComplete(ImageReader source) {
            }

            public void sequenceStarted(ImageReader source, int minIndex) {
            }

            public void thumbnailComplete(ImageReader source) {
            }

            public void thumbnailProgress(ImageReader source, float percentageDone) {
            }

            public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {
            }

            public void imageComplete(ImageReader source) {
            }

            public void imageStarted(ImageReader source, int imageIndex) {
            }

            public void readAborted(ImageReader source) {
            }
        });
    }

    protected void buildDefaultPictures() {
        // With only slot 0 loaded, slot 1 becomes a gray copy of it; with neither loaded, slot 1
        // becomes a vertical gradient from DEFAULT_PICTURE_COLOR1 to DEFAULT_PICTURE_COLOR2 and
        // slot 0 a gray copy of that gradient.
        BufferedImage picture1 = getPicture(0);
        BufferedImage picture2 = getPicture(1);
		if (picture1 == null && picture2 == null) {
			picture2 = new BufferedImage(pictureDim_.width, pictureDim_.height, BufferedImage.TYPE_INT_ARGB);
			Graphics g = picture2.getGraphics();
            if (g instanceof Graphics2D) {
                Graphics2D g2 = (Graphics2D)g;
                g2.setPaint(new GradientPaint(0, 0, DEFAULT_PICTURE_COLOR1,
                        0, pictureDim_.height, DEFAULT_PICTURE_COLOR2));
            } else {
                // Without Graphics2D the default picture is a flat fill in the first color.
                g.setColor(DEFAULT_PICTURE_COLOR1);
            }
			g.fillRect(0, 0, pictureDim_.width, pictureDim_.height);
            g.dispose();
		}
		if (picture1 == null || picture2 == null) {
			// The gray copy is made at pictureDim_, the size of the first readable picture.
			BufferedImage grayPicture = new BufferedImage(pictureDim_.width, pictureDim_.height, BufferedImage.TYPE_INT_ARGB);
			ColorConvertOp ccOp = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_sRGB), ColorSpace.getInstance(ColorSpace.CS_GRAY), null);
			ccOp.filter(((picture1 != null) ? picture1 : picture2), grayPicture);
			if (picture1 == null) {
				picture1 = grayPicture;
			} else {
				picture2 = grayPicture;
			}
		}
		synchronized(sync_) {
            pictures_[0] = picture1;
            pictures_[1] = picture2;
		}
	}

	public BufferedImage buildCompositePicture(GSGame game) {
	    boolean dirty = false;
	    synchronized(compositeSync_) {
	        // The new count is recorded before drawing, so a later call with the same count skips
	        // the redraw.
	        dirty = (opens_ != game.getOpens());
	        opens_ = game.getOpens();
	    }
	    if (dirty) {
            BufferedImage picture1 = getPicture(0);
            BufferedImage picture2 = getPicture(1);
            int opens = game.getOpens();
            // For example, totals of 100 and ghosts of 20 give 80, and reaching 80 opens shows
            // picture 2 alone.
            int maxOpens = game.getTotals() - game.getGhosts();
            Graphics g = compositePicture_.getGraphics();
            if (picture1 != null && picture2 != null) {
                if (opens <= 0) {
                    g.drawImage(picture1, 0, 0, null);
                } else if (opens >= maxOpens) {
                    g.drawImage(picture2, 0, 0, null);
                } else {
                    // Picture 1 is the base, and picture 2 is laid over it either per cell or with
                    // alpha.
                    g.drawImage(picture1, 0, 0, null);
                    if (mixMode_ != MIXMODE_FADE || !(g instanceof Graphics2D)) {
                        for (int row = 0; row < game.getRows(); row++) {
                            for (int col = 0; col < game.getCols(); col++) {
                                // An opened cell whose talisman and ghost flags are equal copies
                                // picture 2's pixels for that cell's rectangle to the same place
                                // on the composite.
                                if (game.isOpened(col, row) && (game.isTalisman(col, row) == game.isGhost(col, row))) {
                                    Rectangle cellRect = game.getCellRect(col, row);
                                    int x1 = cellRect.x;
                                    int y1 = cellRect.y;
                                    int x2 = cellRect.x + cellRect.width;
                                    int y2 = cellRect.y + cellRect.height;
                                    g.drawImage(picture2, x1, y1, x2, y2, x1, y1, x2, y2, null);
                                }
                            }
                        }
                    } else {
                        final float ALPHA_BASE = 0.0F;
                        Graphics2D g2 = (Graphics2D)g;
                        // ALPHA_BASE is 0, so alpha is opens / maxOpens; 20 of 80 opens draws
                        // picture 2 at 0.25 opacity, and maxOpens is positive here since 0 < opens
                        // < maxOpens.
                        float alpha = ALPHA_BASE +
                            (1.0f - ALPHA_BASE) * ((maxOpens > 0) ? ((float)opens / maxOpens) : ALPHA_BASE);
                        Composite orgComposite = g2.getComposite();
                        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                        g.drawImage(picture2, 0, 0, null);
                        g2.setComposite(orgComposite);
                    }
                }
            } else {
                // A missing picture means the slots are not yet filled; the composite stays black
                // until the completion reset forces a redraw.
                Color orgColor = g.getColor();
                g.setColor(Color.BLACK);
                g.fillRect(0, 0, pictureDim_.width, pictureDim_.height);
                g.setColor(orgColor);
            }
            g.dispose();
	    }
		// The same image object is returned on every call and is redrawn in place.
		return compositePicture_;
	}

	public void invalidateCompositePicture() {
	    synchronized(compositeSync_) {
	        // Makes the next buildCompositePicture redraw even if the open count has not changed.
	        opens_ = -1;
	    }
	}
	
	public void addLoadingListener(LoadingListener listener) {
	    boolean completed;
        synchronized(sync_) {
            // Reading completed_ and adding under the same lock that fireLoadingUpdated uses for
            // its snapshot gives each listener the completion event exactly once: either in the
            // fired list or replayed below.
            completed = completed_;
            loadingListeners_.add(LoadingListener.class, listener);
        }
        if (completed) {
            LoadingEvent e = new LoadingEvent(this, 1.0F, true); 
            listener.loadingUpdated(e);
        }
    }
	
	public void removeLoadingListener(LoadingListener listener) {
        synchronized(sync_) {
            loadingListeners_.remove(LoadingListener.class, listener);
        }
    }

    protected void fireLoadingUpdated(float step, boolean completed) {
        LoadingListener[] listeners;
        synchronized(sync_) {
            if (completed) completed_ = true;
            // Copied under the lock and called outside it, on the calling thread, which is the
            // loading thread for every event fired by loadAllPictures.
            listeners = loadingListeners_.getListeners(LoadingListener.class);
        }
        LoadingEvent e = new LoadingEvent(this, step, completed); 
        for (LoadingListener listener: listeners) {
            listener.loadingUpdated(e);
        }
    }
    
}
