/*
 * Progress bar that paints, inside a lowered bevel border, a gray background and a left-aligned
 * gradient fill whose width is step_ times the interior width. setStep stores the fraction and
 * repaints only when it changes.
 */
package lorvato;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

class GSProgressBar extends GSComponent {
    
    public static final Color BORDER_HIGHLIGHT_COLOR = new Color(0x00e0e0e0);
    public static final Color BORDER_SHADOW_COLOR = new Color(0x00a0a0a0);
    public static final Color BACKGROUND_COLOR = new Color(0x00808080);
    public static final Color PROGRESS_COLOR1 = new Color(0x004040ff);
    public static final Color PROGRESS_COLOR2 = new Color(0x0080c0ff);
    public static final Border PROGRESS_BORDER = new BevelBorder(BevelBorder.LOWERED, BORDER_HIGHLIGHT_COLOR, BORDER_SHADOW_COLOR);

    float step_ = 0.0F;

    public GSProgressBar() {
        setOpaque(true);
        setBorder(PROGRESS_BORDER);
    }
    
    public float getStep() {
        return step_;
    }
    
    public void setStep(float step) {
        if (step != step_) {
            step_ = step;
            repaint();
        }
    }
    
    public void paintComponent(Graphics g) {
        Color orgColor = g.getColor();
        Dimension progressDim = getSize(null);
        Insets insets = getInsets();
        // The interior excludes the border's insets.
        Rectangle drawRect = new Rectangle(
            insets.left,
            insets.top,
            progressDim.width - (insets.left + insets.right),
            progressDim.height - (insets.top + insets.bottom)
        );
        g.setColor(BACKGROUND_COLOR);
        g.fillRect(drawRect.x, drawRect.y, drawRect.width, drawRect.height);
        // Rounds to the nearest pixel: width 200 and step 0.333 give (int)(66.6 + 0.5) = 67. A
        // step above 1 is clamped to the full width, and a negative step draws no fill.
        int progressWidth = (int)(drawRect.width * step_ + 0.5);
        if (progressWidth > drawRect.width) progressWidth = drawRect.width;
        if (progressWidth > 0) {
            if (g instanceof Graphics2D) {
                Graphics2D g2 = (Graphics2D)g;
                Paint orgPaint = g2.getPaint();
                // The gradient spans the whole interior, not just the fill, so each pixel keeps
                // its color as the fill grows.
                g2.setPaint(new GradientPaint(
                    drawRect.x,
                    drawRect.y,
                    PROGRESS_COLOR1,
                    drawRect.x + drawRect.width,
                    drawRect.y,
                    PROGRESS_COLOR2));
                g.fillRect(drawRect.x, drawRect.y, progressWidth, drawRect.height);
                g2.setPaint(orgPaint);
            } else {
                g.setColor(PROGRESS_COLOR1);
                g.fillRect(drawRect.x, drawRect.y, progressWidth, drawRect.height);
            }
        }
        g.setColor(orgColor);
    }

}
