/*
 * Horizontal tool bar holding, left to right, a start button, the talisman icon and count, the
 * stopwatch icon and time, and a scope button, with fixed-width gaps between the groups. Icons are
 * resource images fitted to 32 by 32, and both number views draw their digits through the shared
 * digit manager. getToolsDim derives the bar's width from these same parts.
 */
package lorvato;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;

class GSToolPanel extends GSPanel {
	
	public static final int CX_BUTTON = 40;
	public static final int CY_BUTTON = 40;
	
	public static final int CY_TOOLS = 40;
	
	public static final int CX_GAP = 10;
    public static final int CX_BUTTONBORDER = 4;
    public static final int CY_BUTTONBORDER = 4;
    public static final int CX_MARK = 32;
    public static final int CY_MARK = 32;

    public static final String ICON_START_NAME = "image/icon_start.png";
    public static final String ICON_SCOPE_NAME = "image/icon_scope.png";
    public static final String ICON_TALISMAN_NAME = "image/icon_talisman.png";
    public static final String ICON_STOPWATCH_NAME = "image/icon_stopwatch.png";

    // Attributes

    GSButton startButton_;
    GSButton scopeButton_;
	GSNumberView talismansView_;
	GSNumberView timeView_;

	// Methods

	public GSToolPanel(GSGame game, GSDigitManager digitman) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		Dimension markDim = new Dimension(CX_MARK, CY_MARK);

		startButton_ = new GSButton(false, GSImageUtility.getFittedImage(GSImageUtility.loadResourceImage(ICON_START_NAME), markDim, true, true));
        add(startButton_);
        startButton_.setVisible(true);

        add(Box.createHorizontalStrut(CX_GAP));

		GSImageView talismanMark = new GSImageView(GSImageUtility.getFittedImage(GSImageUtility.loadResourceImage(ICON_TALISMAN_NAME), markDim, true, true));
		add(talismanMark);
        talismanMark.setVisible(true);

		talismansView_ = new GSNumberView(digitman, GSDigitManager.adjustCols(3, game.getGhosts()));
        add(talismansView_);
        talismansView_.setVisible(true);
        
        add(Box.createHorizontalStrut(CX_GAP));

        GSImageView stopwatchMark = new GSImageView(GSImageUtility.getFittedImage(GSImageUtility.loadResourceImage(ICON_STOPWATCH_NAME), markDim, true, true));
        add(stopwatchMark);
        stopwatchMark.setVisible(true);

		int times = game.getTimes();
		// A negative time value is clamped to 0 before it sizes the time view's columns.
		if (times < 0) times = 0;
		timeView_ = new GSNumberView(digitman, GSDigitManager.adjustCols(3, times));
		add(timeView_);
		timeView_.setVisible(true);

        add(Box.createHorizontalStrut(CX_GAP));

        scopeButton_ = new GSButton(true, GSImageUtility.getFittedImage(GSImageUtility.loadResourceImage(ICON_SCOPE_NAME), markDim, true, true));
        add(scopeButton_);
        scopeButton_.setVisible(true);
	}

	GSButton getStartButton() {
	    return startButton_;
	}

	GSButton getScopeButton() {
        return scopeButton_;
    }

	GSNumberView getTalismansView() {
		return talismansView_;
	}
	
	GSNumberView getTimeView() {
		return timeView_;
	}
	
	Dimension getToolsDim() {
		Dimension talismansDim = talismansView_.getNumberDim();
		Dimension timeDim = timeView_.getNumberDim();
		// Sum of both number widths, two buttons, two marks and the three struts added in the
		// constructor; number views 60 and 80 wide give 60 + 80 + 80 + 64 + 30 = 314, by a height
		// of 40.
		return new Dimension(talismansDim.width + timeDim.width + CX_BUTTON * 2 + CX_MARK * 2 + CX_GAP * 3, CY_TOOLS);
	}
	
}
