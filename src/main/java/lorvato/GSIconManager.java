package lorvato;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

// holder of icons.
class GSIconManager
{
/* define icon constance.
 */
// icon border sizes inside a cell.
public static final int CX_ICONBORDER = 2;
public static final int CY_ICONBORDER = 2;

// icon numbers.
public static final int ICON_QUESTION = 0;
public static final int ICON_NUM1 = 1;
public static final int ICON_NUM2 = 2;
public static final int ICON_NUM3 = 3;
public static final int ICON_NUM4 = 4;
public static final int ICON_NUM5 = 5;
public static final int ICON_NUM6 = 6;
public static final int ICON_NUM7 = 7;
public static final int ICON_NUM8 = 8;
public static final int ICON_TALISMAN = 9;
public static final int ICON_BADTALISMAN = 10;
public static final int ICON_GHOST = 11;
public static final int ICON_EXGHOST = 12;

// all icon numbers.
public static final int ICON_COUNT = 13;

// all icon names.
private static final String[] ICON_NAMES = {
		"image/icon_question.png", "image/icon_num1.png", "image/icon_num2.png",
		"image/icon_num3.png", "image/icon_num4.png", "image/icon_num5.png",
		"image/icon_num6.png", "image/icon_num7.png", "image/icon_num8.png",
		"image/icon_talisman.png", "image/icon_badtalisman.png",
		"image/icon_ghost.png", "image/icon_exghost.png"
};

/* define classs attributes.
 */
BufferedImage icons_[] = new BufferedImage[ICON_COUNT]; // icon objects.

/* standard constructor and methods.
 */
public GSIconManager(int cols, int rows, Dimension pictureDim)
{
	// calculate icon size.
	Dimension cellDim = new Dimension(
		pictureDim.width / cols, pictureDim.height / rows);
	// the icon is the cell minus the border on each side, at least 1, made square on the smaller
	// side. A 320x256 picture at 10x8 gives 32x32 cells and 28x28 icons.
	Dimension iconDim = new Dimension(
		cellDim.width - CX_ICONBORDER * 2, cellDim.height - CY_ICONBORDER * 2);
	if (iconDim.width < 1) iconDim.width = 1;
	if (iconDim.height < 1) iconDim.height = 1;
	if (iconDim.width >= iconDim.height)
		iconDim.width = iconDim.height;
	else
		iconDim.height = iconDim.width;

	// load all icons.
	for (int i = 0; i < ICON_COUNT; i ++)
	{
		// scale an icon to fit given dimension.
		icons_[i] = GSImageUtility.loadResourceImage(ICON_NAMES[i]);
		// an icon that failed to load stays null, since a null image is returned unchanged.
		icons_[i] = GSImageUtility.getFittedImage(icons_[i], iconDim, true, true);
	}
}
public BufferedImage getIcon(int n)
{ return (n < 0 || n >= ICON_COUNT)? null: icons_[n];}
}
