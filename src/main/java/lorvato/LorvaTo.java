/*
 * Program entry: takes parameters from a bundled resource when one loads, else from the command
 * line with a desktop-based URI processor, then either prints the help text or shows the main
 * frame.
 */
package lorvato;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

public class LorvaTo {

	public static void main(String[] args) {
	    GSParameters params = new GSParameters();
	    // Command-line arguments are used only when the resource cannot be loaded.
	    if (!params.loadResource()) {
	        initParameters(params, args);
	    }
	    if (params.help) {
            for (String helpLine: GSParameters.HELP_MESSAGE) {
                System.out.println(helpLine);
            }
            return;
	    }
	    GSFrame frame = new GSFrame(params);
		frame.setVisible(true);
	}

    protected static void initParameters(GSParameters params, String[] args) {
        params.uriProcessor = new GSURIProcessor() {
            public URI createURI(String uriStr) {
                // Null or empty text yields null.
                if (uriStr != null && uriStr.length() > 0) {
                    URI uri = null;
                    try { uri = new URI(uriStr); } catch (Exception e) { uri = null; }
                    // Text that is not a valid URI, e.g. "my pic.png" with its space, or has no
                    // scheme, e.g. "photo.png", is taken as a file path.
                    if (uri == null || uri.getScheme() == null) try { uri = new File(uriStr).toURI(); } catch (Exception e) { uri = null; }
                    return uri;
                }
                return null;
            }
            public void browseURI(URI uri) {
                // Any browse failure, including a platform without Desktop support, is ignored.
                try { Desktop.getDesktop().browse(uri); } catch (Exception e) { }
            }
        };
        params.decode(args);
    }

}
