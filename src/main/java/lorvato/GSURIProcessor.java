/*
 * Declares how link text becomes a URI and how a URI is opened.
 */
package lorvato;

import java.net.URI;

interface GSURIProcessor {
	
	URI createURI(String href);
	
	void browseURI(URI uri);

}
