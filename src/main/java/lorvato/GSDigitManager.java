/*
 * Loads a digit image laid out as five columns by two rows and cuts it into ten sub-images for the
 * digits 0 to 9. The cell size is derived from the image size. If loading returns null, every
 * digit image stays null and the size stays 1x1.
 */
package lorvato;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

///////////////////////////////////////////////////////////////////////////////
//                    Handles Image for Number Views
///////////////////////////////////////////////////////////////////////////////
class GSDigitManager {
    //-------------------------------------------------------------------------
    // Constants
    //-------------------------------------------------------------------------
    private static final String DIGITS_NAME = "image/digits.png";
    
    //-------------------------------------------------------------------------
    // Members
    //-------------------------------------------------------------------------
    BufferedImage allDigitsImage_;
    BufferedImage[] digitImages_ = new BufferedImage[10];
    Dimension digitDim_ = new Dimension(1, 1);
    
    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------
    public GSDigitManager() {
        allDigitsImage_ = GSImageUtility.loadResourceImage(DIGITS_NAME);
        if (allDigitsImage_ == null)
            return;
        
        // For example, a 200x80 image gives 40x40 cells, and digit 7 is cut from x=(7%5)*40=80,
        // y=(7/5)*40=40. Integer division drops any leftover pixels at the right or bottom.
        digitDim_.width = allDigitsImage_.getWidth() / 5;
        digitDim_.height = allDigitsImage_.getHeight() / 2;
        for (int digit = 0; digit < 10; digit++) {
            int x = (digit % 5) * digitDim_.width;
            int y = (digit / 5) * digitDim_.height;
            digitImages_[digit] = allDigitsImage_.getSubimage(
                x, y, digitDim_.width, digitDim_.height);
        }
    }
    
    //-------------------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------------------
    public BufferedImage getAllDigitsImage() { return allDigitsImage_; }
    public BufferedImage getDigitImage(int digit) {
        // Values outside 0 to 9 return null instead of throwing.
        return (digit >= 0 && digit <= 9) ? digitImages_[digit] : null;
    }
    /**
     * Returns a copy, so callers cannot change the stored size.
     */
    public Dimension getDigitDim() { return new Dimension(digitDim_); }
    
    /**
     * Widens cols to the number of characters in maxValue's decimal form and never narrows it. For
     * example, cols 2 with 999 gives 3, and a minus sign counts as a character.
     */
    public static int adjustCols(int cols, int maxValue) {
        String maxStr = String.valueOf(maxValue);
        if (maxStr.length() > cols)
            cols = maxStr.length();
        return cols;
    }
}
