/*
 * Shows the logo image in the bottom-right corner of the picture area, 20 pixels in from the right
 * and bottom edges, using a null layout with explicit bounds.
 */
package lorvato;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * ロゴパネル
 *
 * ロゴ画像を画像領域の右下に表示する。
 *
 */
class GSLogoPanel extends GSPanel {
	public static final int CX_SPACE = 20;										// 水平方向内側隙間
	public static final int CY_SPACE = 20;										// 垂直方向内側隙間

	public static final String LOGO_NAME = "image/logo.png";					// ロゴ名

	// インスタンス変数
	GSImageView logoView_;														// ロゴ画像表示

	/**
	 * コンストラクタ
	 * @param game ゲーム
	 */
	public GSLogoPanel(GSGame game) {
		// 成分の配置
		Dimension pictureDim = game.getPictureDim();
		Dimension maxDim = new Dimension(pictureDim.width - CX_SPACE * 2, pictureDim.height - CY_SPACE * 2);

		// 大きさ設定
		setAllSize(pictureDim);

		// nullレイアウトとして構築
		setLayout(null);

		// ロゴ表示
		logoView_ = new GSImageView();
		BufferedImage logoImage = GSImageUtility.getHalfImage(GSImageUtility.loadResourceImage(LOGO_NAME), maxDim);
		// If getHalfImage returns no image, the view is still added below but gets neither an
		// image nor bounds.
		if(logoImage != null) {
			logoView_.setImage(logoImage);
			logoView_.shrink();
			// Example: a 640x480 picture and a 100x50 logo give bounds at x=520, y=410 with size
			// 100x50.
			logoView_.setBounds(pictureDim.width - logoImage.getWidth() - CX_SPACE, pictureDim.height - logoImage.getHeight() - CY_SPACE, logoImage.getWidth(), logoImage.getHeight());
		}
		add(logoView_);
		logoView_.setVisible(true);
	}
}
