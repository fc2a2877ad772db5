/*
 * Builds the whole game screen from the parameters. The picture manager comes first because its
 * picture size feeds the game and the icon manager; then come the digit manager, the tool panel
 * and a bordered overlay stack of logo, info, cell and picture views. A vertical BoxLayout places
 * the tools and the overlay between glue, and the final size is computed from the picture and tool
 * sizes. The controller is created last, once every view it receives exists, and paintComponent
 * fills the background with a vertical gradient.
 */
package lorvato;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.OverlayLayout;
import javax.swing.border.LineBorder;

/**
 * メインパネル
 *
 * パラメタに従って画像管理を構築してから、ゲーム、アイコン管理、桁管理を構築する。
 * その後、各成分表示パネルと制御を構築する。
 *
 */
class GSMainPanel extends GSPanel {
	public static final int CX_GAP = 10;								// 水平方向隙間
	public static final int CY_GAP = 10;								// 垂直方向隙間

	public static final Color BACKGROUND_COLOR1 = new Color(0xa0a0a0);	// 背景色1
	public static final Color BACKGROUND_COLOR2 = new Color(0x606060);	// 背景色2

	// インスタンス変数
	GSGame game_;														// ゲーム
	GSController controller_;											// 制御
	GSPictureManager pictman_;											// 画像管理
	GSIconManager iconman_;												// アイコン管理
	GSDigitManager digitman_;											// 桁管理

	/**
	 * コンストラクタ
	 * @param params パラメタ
	 */
	public GSMainPanel(GSParameters params) {
		// レイアウト設定
		setOpaque(true);

		// 情報管理の構築
		pictman_ = new GSPictureManager(params.picture1URI, params.picture2URI, params.mixMode);
		Dimension pictureDim = pictman_.getPictureDim();
		game_ = new GSGame(params.level, params.cols, params.rows, params.ghosts, params.times, pictureDim);
		iconman_ = new GSIconManager(game_.getCols(), game_.getRows(), pictureDim);
		digitman_ = new GSDigitManager();

		// ボックスレイアウトとして構築
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// 上部スペースの配置
		add(Box.createVerticalGlue());
		
		// ツールパネルの配置
		GSToolPanel tools = new GSToolPanel(game_, digitman_);
		add(tools);
		tools.setVisible(true);

		// 中間スペースの配置
		add(Box.createVerticalGlue());

		// オーバーレイパネルの設定
		GSPanel overlays = new GSPanel();
		overlays.setOptimizedDrawingEnabled(false);
		// In Swing the earliest added child is painted on top, so the logo sits above the info
		// panel, which sits above the cells, with the initially hidden picture view at the bottom.
		overlays.setLayout(new OverlayLayout(overlays));
		overlays.setBorder(new LineBorder(Color.BLACK));

		// ロゴパネル
		GSLogoPanel logos = new GSLogoPanel(game_);
		overlays.add(logos);
		logos.setVisible(true);

		// 情報パネル
		GSInfoPanel infos = new GSInfoPanel(pictman_);
		overlays.add(infos);
		infos.setVisible(true);

		// セルパネル
		GSCellPanel cells = new GSCellPanel(game_, pictman_, iconman_);
		overlays.add(cells);
		cells.setVisible(true);

		// 画像パネル
		GSPictureView pictureView = new GSPictureView(game_, pictman_);
		overlays.add(pictureView);
		pictureView.setVisible(false);

		// オーバーレイパネルの配置
		add(overlays);
		overlays.setVisible(true);

		// 下部スペースの配置
		add(Box.createVerticalGlue());

		// レイアウト確定大きさの計算
		Dimension toolsDim = tools.getToolsDim();
		// Width adds one gap on each side, and height adds the tool bar plus three gaps (above the
		// tools, between the tools and the overlay, and below). A 640x480 picture gives a width of
		// 660, which is widened to the tools' width plus 20 when that is larger.
		Dimension mainDim = new Dimension(pictureDim.width + CX_GAP * 2, pictureDim.height + GSToolPanel.CY_TOOLS + CY_GAP * 3);
		toolsDim.width += CX_GAP * 2;
		if(toolsDim.width > mainDim.width) { mainDim.width = toolsDim.width; }
		setMinimumSize(mainDim);
		setPreferredSize(mainDim);

		// 制御の構築
		controller_ = new GSController(game_, pictman_, tools, logos, infos, cells, pictureView, params.uriProcessor, params.nextURI, params.randomSeed);
	}
	/**
	 * 表示
	 * 背景色グラデーションで塗りつぶす。
	 * @param g グラフィックオブジェクト
	 */
	@Override
	public void paintComponent(Graphics g) {
		Dimension mainDim = getSize();
		if(g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D)g;
			Paint orgPaint = g2.getPaint();
			// The gradient runs from the lighter color at the top to the darker one at the bottom.
			// The previous paint is restored so that later drawing with this Graphics is
			// unaffected.
			g2.setPaint(new GradientPaint(0.0f, 0.0f, BACKGROUND_COLOR1, 0.0f, mainDim.height, BACKGROUND_COLOR2));
			g2.fill(new Rectangle(0, 0, mainDim.width, mainDim.height));
			g2.setPaint(orgPaint);
		} else {
			// Without Graphics2D there is no gradient, so the first color is used as a flat fill.
			Color orgColor = g.getColor();
			g.setColor(BACKGROUND_COLOR1);
			g.fillRect(0, 0, mainDim.width, mainDim.height);
			g.setColor(orgColor);
		}
	}
}
