/*
 * Draws a non-negative number as digit images on a black field inside a lowered bevel border,
 * sized for a fixed count of digit columns. The digit manager supplies both the digit size, which
 * fixes the component size at construction, and the image for each digit. setNumber stores the
 * value and repaints only on change. paintComponent keeps the lowest digits when the number is
 * longer than the column count and right-aligns the result.
 */
package lorvato;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * 数字表示パネル
 *
 * 数字を桁の指定ぶんだけ表示する（指定桁数を超える上位の桁は省略して表示される）。
 * 数字の周囲に枠を表示する。
 *
 */
class GSNumberView extends GSComponent {
	public static final int CX_BORDER = 4;										// 水平方向枠
	public static final int CY_BORDER = 4;										// 垂直方向枠

	public static final Color BORDER_HIGHLIGHT_COLOR = new Color(0xe0e0e0);		// 枠のハイライト色
	public static final Color BORDER_SHADOW_COLOR = new Color(0xa0a0a0);		// 枠のシャドウ色
	public static final Color BACKGROUND_COLOR = new Color(0x000000);			// 背景色

	public static final Border NUMBER_BORDER = new BevelBorder(BevelBorder.LOWERED, BORDER_HIGHLIGHT_COLOR, BORDER_SHADOW_COLOR);
																				// 数字パネルの枠

	// インスタンス変数
	GSDigitManager digitman_;													// 桁管理
	int cols_;																	// 桁数
	int number_;																// 数

	/**
	 * コンストラクタ
	 * @param digitman 桁管理
	 * @param cols 桁数
	 */
	public GSNumberView(GSDigitManager digitman, int cols) {
		setOpaque(true);

		digitman_ = digitman;
		cols_ = cols;
		// -1 marks that no number has been set yet; paintComponent draws only the black field for
		// any negative value.
		number_ = -1;
		setBorder(NUMBER_BORDER);

		setAllSize(getNumberDim());
	}
	/**
	 * 桁数の取得
	 * @return 桁数
	 */
	public int getCols() {
		return(cols_);
	}
	/**
	 * 数の取得
	 * @return 数
	 */
	public int getNumber() {
		return(number_);
	}
	/**
	 * 数の設定
	 * 数の変更時には再表示する。
	 * @param number 数
	 */
	public void setNumber(int number) {
		// Repainting is skipped when the value is unchanged.
		if(number == number_) return;
		number_ = number;
		repaint();
	}
	/**
	 * 数の表示サイズの算出
	 * 桁数に従って表示サイズを算出する。
	 * @return 表示サイズ
	 */
	public Dimension getNumberDim() {
		Dimension digitDim = digitman_.getDigitDim();
		// Example: 12x20 digits and 3 columns give 44x28, with the 4-pixel border counted on each
		// side.
		return(new Dimension(digitDim.width * cols_ + CX_BORDER * 2, digitDim.height + CY_BORDER * 2));
	}
	/**
	 * 表示
	 * 桁数と数に従って表示する。
	 * @param g グラフィックオブジェクト
	 */
	@Override
	public void paintComponent(Graphics g) {
		Color orgColor = g.getColor();

		// 大きさの算出
		Dimension digitDim = digitman_.getDigitDim();
		Dimension numberDim = getSize(null);

		// 表示する桁数に切り詰め
		String numberStr = String.valueOf(number_);
		if(numberStr.length() > cols_) {
			// Keeps only the lowest cols digits, so 12345 shown with 3 columns appears as 345.
			numberStr = numberStr.substring(numberStr.length() - cols_);
		}

		// 背景を黒で塗りつぶし
		Insets insets = getInsets();
		g.setColor(BACKGROUND_COLOR);
		g.fillRect(insets.left, insets.top, numberDim.width - (insets.left + insets.right), numberDim.height - (insets.top + insets.bottom));

		// 数が有効なら表示
		if(number_ >= 0) {
			// 表示位置の算出
			int x = (numberDim.width - digitDim.width * cols_) / 2 + digitDim.width * (cols_ - 1);
			int y = (numberDim.height - digitDim.height) / 2;

			// 右端の桁から順に表示
			for(int col = 0; col < numberStr.length(); col++) {
				int digit = Character.digit(numberStr.charAt(numberStr.length() - col - 1), 10);
				BufferedImage digitImage = digitman_.getDigitImage(digit);
				// A missing digit image leaves that column black, but the position still moves
				// left.
				if(digitImage != null) {
					g.drawImage(digitImage, x, y, null);
				}

				x -= digitDim.width;
			}
		}

		g.setColor(orgColor);
	}
}
