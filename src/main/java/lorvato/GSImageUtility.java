package lorvato;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

// image helper functions.
class GSImageUtility
{
// load an image from resource file.
public static BufferedImage loadResourceImage(String name)
{
	BufferedImage image;
	try
	{
		URL url = GSImageUtility.class.getClassLoader().getResource(name);
		image = ImageIO.read(url);
	} catch (IOException e) { image = null;}
	return image;
}

// scale an image to fit given dimension, keeping its aspect ratio.
// if expandable is false and the image is not bigger than fittingDim, or
// shrinkable is false and the image is not smaller than fittingDim,
// orgImage is returned.
// orgImage is also returned if it is null, fittingDim is null or empty,
// or the sizes are already the same.
public static BufferedImage getFittedImage(BufferedImage orgImage,
										   Dimension fittingDim,
										   boolean expandable,
										   boolean shrinkable)
{
	// check degenerate cases.
	if (orgImage == null || fittingDim == null ||
		fittingDim.width <= 0 || fittingDim.height <= 0)
		return orgImage;

	if ((orgImage.getWidth() == fittingDim.width &&
		 orgImage.getHeight() == fittingDim.height) ||
		(!expandable && orgImage.getWidth() <= fittingDim.width &&
		 orgImage.getHeight() <= fittingDim.height) ||
		(!shrinkable && orgImage.getWidth() >= fittingDim.width &&
		 orgImage.getHeight() >= fittingDim.height))
		return orgImage;

	// scale image to fit given dimension.
	Dimension orgDim = new Dimension(orgImage.getWidth(), orgImage.getHeight());
	// computes both candidates: the width that fits the height, and the height that fits the
	// width. The one that stays inside is kept. 200x100 into 50x50: width 100 is too wide, so the
	// result is 50x25.
	Dimension newDim = new Dimension(fittingDim.height * orgDim.width /
									 orgDim.height,
									 fittingDim.width * orgDim.height /
									 orgDim.width);
	if (newDim.width > fittingDim.width)
		newDim.width = fittingDim.width;
	else
		newDim.height = fittingDim.height;
	// very thin images still get at least one pixel on each side.
	if (newDim.width < 1) newDim.width = 1;
	if (newDim.height < 1) newDim.height = 1;
	// a custom or palette layout cannot be made again from its type alone, so it is fitted into ARGB.
	int type = orgImage.getType();
	if (type == BufferedImage.TYPE_CUSTOM || orgImage.getColorModel() instanceof IndexColorModel)
		type = BufferedImage.TYPE_INT_ARGB;
	BufferedImage fittedImage =
		new BufferedImage(newDim.width, newDim.height, type);
	Graphics g = fittedImage.getGraphics();
	g.drawImage(orgImage.getScaledInstance(
		newDim.width, newDim.height, Image.SCALE_AREA_AVERAGING), 0, 0, null);
	g.dispose();
	return fittedImage;
}

// shrink an image to half its size, limited to maxDim.
public static BufferedImage getHalfImage(BufferedImage orgImage, Dimension maxDim)
{
	// calculate new size.
	Dimension fittingDim = maxDim;
	if (orgImage != null && maxDim != null)
	{
		// halves each side, then caps it to maxDim. 100x60 with max 40x40 gives 50x30, then 40x30,
		// then an aspect-kept 40x24.
		fittingDim = new Dimension(orgImage.getWidth() / 2,
				orgImage.getHeight() / 2);
		if (fittingDim.width > maxDim.width) fittingDim.width = maxDim.width;
		if (fittingDim.height > maxDim.height) fittingDim.height = maxDim.height;
		if (fittingDim.width < 1) fittingDim.width = 1;
		if (fittingDim.height < 1) fittingDim.height = 1;
	}

	// expansion is off, so the result is never larger than the original.
	return getFittedImage(orgImage, fittingDim, false, true);
}
}
