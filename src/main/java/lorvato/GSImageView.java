package lorvato;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

class GSImageView extends GSComponent
{
/* define class attributes.
 */
BufferedImage image_ = null; // image be displayed.

/* standard constructor and methods.
 */
public GSImageView() {}
/**
 * sizes the view to fit the image.
 */
public GSImageView(BufferedImage image)
{ image_ = image; shrink();}

public BufferedImage getImage() { return image_;}

/**
 * does not resize; call shrink() to fit a new image.
 */
public void setImage(BufferedImage image)
{ image_ = image; repaint();}

// resize view dimension to pack image.
// borderWidth and borderHeight are added on each side of the image.
public void shrink(int borderWidth, int borderHeight)
{
	if (image_ != null)
	{
		Dimension viewDim = new Dimension(
			image_.getWidth() + borderWidth * 2,
			image_.getHeight() + borderHeight * 2);
		// the border is counted on both sides, e.g. a 28x28 image with border 2 gives a 32x32
		// view.
		setAllSize(viewDim);
	}
}
public void shrink() { shrink(0, 0);}

@Override
public void paintComponent(Graphics g)
{
	// draw image at center of view.
	if (image_ != null)
	{
		Dimension viewDim = getSize(null);
		Dimension imageDim =
			new Dimension(image_.getWidth(), image_.getHeight());
		// if the view is smaller than the image, the offsets go negative and the image is cropped
		// equally on both sides.
		g.drawImage(image_, (viewDim.width - imageDim.width) / 2,
			(viewDim.height - imageDim.height) / 2, null);
	}
}
}
