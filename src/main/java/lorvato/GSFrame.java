/*
 * Creates the titled application window, which exits the process on close and holds a single main
 * panel built from the parameters, sized by pack().
 */
package lorvato;

import java.awt.Container;

import javax.swing.JFrame;

// Game Frame
class GSFrame extends JFrame {
    // Constructor
    public GSFrame(GSParameters params) {
        super("GhostSweeper"); // title
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        Container contentPane = getContentPane();
        GSMainPanel mainPanel = new GSMainPanel(params);
        contentPane.add(mainPanel);
        mainPanel.setVisible(true); 
        pack();
    }
}
