/*
 * Stand-in for the outside getopt.GetOpt class, which no package registry serves under that name.
 * It holds only what GSParameters calls, written from that caller: it parses short options
 * ("hl:c:", where ':' means the option takes an argument: "-leasy" or "-l easy", and flags may be
 * grouped as in "-hl easy") and long options ("level=", where '=' means the option takes an
 * argument: "--level=easy" or "--level easy"). "--" ends the options. Every other word is an
 * argument. An unknown option, or one whose argument is missing, is left out and never throws.
 */
package getopt;

import java.util.ArrayList;
import java.util.List;

public class GetOpt {

	/**
	 * The outcome of decode: each entry of opts is {option as written, e.g. "-l" or "--level",
	 * its argument or null}; args holds the words that are not options, in order.
	 */
	public static class Result {
		public List<String[]> opts = new ArrayList<String[]>();
		public List<String> args = new ArrayList<String>();
	}

	String shortOpts_;
	String[] longOpts_;

	public GetOpt(String shortOpts, String[] longOpts) {
		shortOpts_ = shortOpts;
		longOpts_ = longOpts;
	}

	public Result decode(String[] params) {
		Result result = new Result();
		int i = 0;
		while (i < params.length) {
			String word = params[i++];
			if (word.equals("--")) {
				break;
			} else if (word.startsWith("--")) {
				int eq = word.indexOf('=');
				String name = (eq < 0) ? word.substring(2) : word.substring(2, eq);
				String value = (eq < 0) ? null : word.substring(eq + 1);
				for (String spec: longOpts_) {
					boolean hasArg = spec.endsWith("=");
					if (!(hasArg ? spec.substring(0, spec.length() - 1) : spec).equals(name)) continue;
					if (hasArg && value == null && i < params.length) value = params[i++];
					if (hasArg == (value != null)) result.opts.add(new String[] { "--" + name, value });
					break;
				}
			} else if (word.startsWith("-") && word.length() > 1) {
				for (int k = 1; k < word.length(); k++) {
					char c = word.charAt(k);
					int at = (c == ':') ? -1 : shortOpts_.indexOf(c);
					if (at < 0) continue;
					if (at + 1 < shortOpts_.length() && shortOpts_.charAt(at + 1) == ':') {
						// The rest of the word, or else the next word, is the argument.
						String value = (k + 1 < word.length()) ? word.substring(k + 1) : (i < params.length) ? params[i++] : null;
						if (value != null) result.opts.add(new String[] { "-" + c, value });
						break;
					}
					result.opts.add(new String[] { "-" + c, null });
				}
			} else {
				result.args.add(word);
			}
		}
		while (i < params.length) {
			result.args.add(params[i++]);
		}
		return result;
	}
}
