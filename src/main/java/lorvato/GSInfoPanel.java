/*
 * Builds an overlay of status graphics sized to the picture area: a loading progress bar, a clear
 * message stacked above a next-page button, a game-over message and a time-limit message. The
 * constructor loads each message image, bounds it to the picture area less the inner margins, and
 * stacks the children over the same area with OverlayLayout. A listener registered on the picture
 * manager advances the progress bar and hides it once loading completes. updateVisible is driven
 * by the game mode and shows at most one of the three messages, or hides the whole panel.
 */
package lorvato;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.OverlayLayout;

/**
 * 情報パネル
 *
 * 読み込み中のプログレス、クリアメッセージ/ゲームオーバーメッセージを表示する。
 * クリア時は次ページボタンも表示する。
 *
 */
class GSInfoPanel extends GSClickablePanel {
	public static final int CY_GAP = 20;							// 垂直方向隙間
	public static final int CX_SPACE = 20;						// 水平方向内側隙間
	public static final int CY_SPACE = 20;						// 垂直方向内側隙間
	public static final int CX_PROGRESS = 200;					// プログレスバー幅
	public static final int CY_PROGRESS = 40;						// プログレスバー高
	public static final int CX_NPBUTTONBORDER = 10;				// 水平方向次ページボタン枠
	public static final int CY_NPBUTTONBORDER = 10;				// 垂直方向次ページボタン枠

	public static final String TEXT_CLEAR_NAME = "image/text_clear.png";
																// クリアメッセージ
	public static final String TEXT_GAMEOVER_NAME = "image/text_gameover.png";
																// ゲームオーバーメッセージ
	public static final String TEXT_TIMELIMIT_NAME = "image/text_timelimit.png";
																// 時間切れメッセージ
	public static final String TEXT_NEXTPAGE_NAME = "image/text_nextpage.png";
																// 次ページボタンメッセージ

	// インスタンス変数
	GSProgressBar loadingProgress_;								// 読み込み中プログレスバー
	GSImageView clearView_;										// クリアメッセージ
	GSButton nextPageButton_;										// 次ページボタン
	GSImageView gameOverView_;									// ゲームオーバーメッセージ
	GSImageView timeLimitView_;									// 時間切れメッセージ
	Box clearBox_;												// クリアメッセージ箱

	/**
	 * コンストラクタ
	 * @param pictman 画像管理
	 */
	public GSInfoPanel(GSPictureManager pictman) {
		super(true);

		// レイアウト設定
		setOptimizedDrawingEnabled(false);

		// 成分の配置
		Dimension pictureDim = pictman.getPictureDim();
		// Messages may use the picture size less a 20-pixel margin on each side, so a 640x480
		// picture gives 600x440; the button image loses a further 10 pixels, giving 590x430.
		Dimension maxDim = new Dimension(pictureDim.width - CX_SPACE * 2, pictureDim.height - CY_SPACE * 2);
		Dimension npBtnMaxDim = new Dimension(maxDim.width - CX_NPBUTTONBORDER, maxDim.height - CY_NPBUTTONBORDER);
		Dimension progressDim = new Dimension(CX_PROGRESS, CY_PROGRESS);
		// A picture narrower or shorter than the margins would give zero or negative bounds, e.g.
		// a width of 30 gives -10, so each bound is raised to at least 1.
		if(maxDim.width < 1) { maxDim.width = 1; }
		if(maxDim.height < 1) { maxDim.height = 1; }
		if(npBtnMaxDim.width < 1) { npBtnMaxDim.width = 1; }
		if(npBtnMaxDim.height < 1) { npBtnMaxDim.height = 1; }
		if(progressDim.width < 1) { progressDim.width = 1; }
		if(progressDim.height < 1) { progressDim.height = 1; }

		// 大きさ設定
		setAllSize(pictureDim);

		// オーバーレイレイアウトとして構築
		setLayout(new OverlayLayout(this));

		// 読み込み中プログレスバー
		loadingProgress_ = new GSProgressBar();
		loadingProgress_.setAllSize(progressDim);
		add(loadingProgress_);
		loadingProgress_.setVisible(true);

		// クリアメッセージ
		clearBox_ = Box.createVerticalBox();
		clearView_ = new GSImageView();
		clearView_.setImage(GSImageUtility.getHalfImage(GSImageUtility.loadResourceImage(TEXT_CLEAR_NAME), maxDim));
		clearView_.shrink();
		clearBox_.add(clearView_);
		clearView_.setVisible(true);
		clearBox_.add(Box.createVerticalStrut(CY_GAP));
		// The button image is bounded by the smaller button limit and paired with a border
		// dimension equal to the amount subtracted from that limit.
		nextPageButton_ = new GSButton(false, GSImageUtility.getHalfImage(GSImageUtility.loadResourceImage(TEXT_NEXTPAGE_NAME), npBtnMaxDim), new Dimension(CX_NPBUTTONBORDER, CY_NPBUTTONBORDER));
		clearBox_.add(nextPageButton_);
		// The button starts hidden inside the clear box; updateVisible toggles only the box and
		// not the button, so showing the box alone leaves the button hidden.
		nextPageButton_.setVisible(false);
		add(clearBox_);
		clearBox_.setVisible(false);

		// ゲームオーバーメッセージ
		gameOverView_ = new GSImageView();
		gameOverView_.setImage(GSImageUtility.getHalfImage(GSImageUtility.loadResourceImage(TEXT_GAMEOVER_NAME), maxDim));
		gameOverView_.shrink();
		add(gameOverView_);
		gameOverView_.setVisible(false);

		// 時間切れメッセージ
		timeLimitView_ = new GSImageView();
		timeLimitView_.setImage(GSImageUtility.getHalfImage(GSImageUtility.loadResourceImage(TEXT_TIMELIMIT_NAME), maxDim));
		timeLimitView_.shrink();
		add(timeLimitView_);
		timeLimitView_.setVisible(false);

		// 画像読込リスナ
		pictman.addLoadingListener(new GSPictureManager.LoadingListener() {
			@Override
			public void loadingUpdated(GSPictureManager.LoadingEvent e) {
				// Each loading event sets the bar's step, and the bar is hidden once an event
				// reports completion; nothing in this class shows it again.
				loadingProgress_.setStep(e.step);
				if(e.completed) {
					loadingProgress_.setVisible(false);
				}
			}
		});
	}
	/**
	 * 読み込み中プログレスバーの取得
	 * @return 読み込み中プログレスバー
	 */
	GSProgressBar getLoadingProgress() {
		return(loadingProgress_);
	}
	/**
	 * 次ページボタンの取得
	 * @return 次ページボタン
	 */
	GSButton getNextPageButton() {
		return(nextPageButton_);
	}
	/**
	 * 表示状態の設定
	 * ゲームモードに従ってクリアメッセージやゲームオーバーメッセージの表示状態を変更する。
	 * @param gameMode ゲームモード
	 */
	public void updateVisible(int gameMode) {
		// Only the three end modes make the panel visible, each with exactly one message shown.
		// Any other mode hides all three messages and the panel itself. The progress bar is never
		// touched here.
		switch(gameMode) {
		default:
			clearBox_.setVisible(false);
			gameOverView_.setVisible(false);
			timeLimitView_.setVisible(false);
			setVisible(false);
			break;
		case GSGame.GAMEMODE_COMPLETED:		// クリア
			clearBox_.setVisible(true);
			gameOverView_.setVisible(false);
			timeLimitView_.setVisible(false);
			setVisible(true);
			break;
		case GSGame.GAMEMODE_CURSED:		// ゲームオーバー
			clearBox_.setVisible(false);
			gameOverView_.setVisible(true);
			timeLimitView_.setVisible(false);
			setVisible(true);
			break;
		case GSGame.GAMEMODE_TIMELIMIT:		// 時間切れ
			clearBox_.setVisible(false);
			gameOverView_.setVisible(false);
			timeLimitView_.setVisible(true);
			setVisible(true);
			break;
		}
	}
}
