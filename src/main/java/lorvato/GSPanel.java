package lorvato;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * パネル
 *
 * 共通するパネルの設定を行う。
 *
 */
class GSPanel extends JPanel {
	// インスタンス変数
	boolean optimizedDrawingEnabled_ = true;										// 描画最適化フラグ

	/**
	 * コンストラクタ
	 */
	public GSPanel() {
		// Transparent so the main panel's gradient shows through every panel.
		setOpaque(false);
		// Centered alignment on both axes makes all OverlayLayout children center on one another,
		// and centers panels in the vertical BoxLayout.
		setAlignmentX(0.5f);
		setAlignmentY(0.5f);
	}
	/**
	 * 描画最適化フラグの取得
	 * @return 描画最適化フラグ
	 */
	@Override
	public boolean isOptimizedDrawingEnabled() {
		// Swing reads this to decide whether children may overlap. Returning false makes repaints
		// of overlapping children draw the siblings too.
		return(optimizedDrawingEnabled_);
	}
	/**
	 * 描画最適化フラグの設定
	 *
	 * 成分を重ねて表示する場合は描画最適化フラグを無効にする。
	 *
	 * @param optimizedDrawingEnabled 描画最適化フラグ
	 */
	public void setOptimizedDrawingEnabled(boolean optimizedDrawingEnabled) {
		optimizedDrawingEnabled_ = optimizedDrawingEnabled;
	}
	/**
	 * 大きさの設定
	 * 各種大きさ(minimum, maximum, preferred)を設定する。
	 * レイアウトによっては成分の大きさは必ずしも保証されないため、
	 * 各種大きさを設定する必要がある場合がある。
	 * @param dim 設定する大きさ
	 */
	public void setAllSize(Dimension dim) {
		// All three sizes are set so layouts that read any one of them cannot stretch or shrink
		// the panel.
		setMinimumSize(dim);
		setMaximumSize(dim);
		setPreferredSize(dim);
	}
}
