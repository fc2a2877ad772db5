/*
 * Holds the game settings and fills them from command-line style options, given either directly or
 * read one element per line from a bundled text resource. A static initializer derives the short
 * option string, the long option list, the parameter info and the help text from a single table.
 * decode(String[]) splits the strings with GetOpt and hands the options to decode(Iterable,
 * Iterable), which matches each option by short or long name and sets the public fields.
 * loadResource swaps in a temporary URI processor that resolves picture and next-page names to
 * class-path resources while decoding, then restores the original.
 */
package lorvato;

import getopt.GetOpt;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * パラメタ
 *
 * コマンドラインパラメタおよびパラメタのテキストファイルに従ってパラメタを設定する。
 * テキストファイルでは各行をコマンドラインパラメタの1要素として扱う。
 *
 */
class GSParameters {
	// 静的定数 ************************************************************************************************************************************
	/**
	 * パラメタデータ
	 * 各パラメタの短縮名、長縮名、引数タイプ、引数ラベル、説明をまとめた配列構造としている。
	 * なお引数ラベルをnullとすると引数なしとする。
	 * なお level, mixmode などはエイリアス(e, easy など類似文字列)も考慮されている。
	 *
	 */
	private static final String[][] PARAMETER_DATA = {
		{ "h", "help", null, null, "show help(this message)", null },
		{ "l", "level", "string", "<level>", "game level(easy/normal/hard, default: normal)", null },
		{ "c", "cols", "integer", "N", "cell column count(default: auto)", null },
		{ "r", "rows", "integer", "N", "cell row count(default: auto)", null },
		{ "g", "ghosts", "integer", "N", "ghost count(default: auto)", null },
		{ "t", "times", "integer", "N", "time limit in seconds(default: no limit)", null },
		{ "m", "mixmode", "string", "<mode>", "picture mixing mode(block/fade, default: block)", null },
		{ "1", "picture1", "url", "<filename>", "picture1 url", "picture1 filename" },
		{ "2", "picture2", "url", "<filename>", "picture2 url", "picture2 filename" },
		{ "n", "next", "url", "<url>", "next page", null },
		{ "s", "seed", "integer", "N", "random seed(default: used current time)", null },
	};
	/**
	 * リソース名
	 * 規定のパラメタリソースの名前を表す。
	 */
	public static final String DEFAULT_RESOURCE_NAME = "text/params.txt";
	/**
	 * アプリケーション名
	 */
	public static final String APP_NAME = "GhostSweeper";	// アプリケーション名
	/**
	 * バージョン
	 */
	public static final String VERSION = "1.00";			// バージョン
	/**
	 * 作者
	 */
	public static final String AUTHOR = "Sample Author";	// 作者
	/**
	 * アプリケーション情報
	 */
	public static final String APP_INFO = String.format("%s Ver. %s, Programmed by %s", APP_NAME, VERSION, AUTHOR);
	/**
	 * 短縮オプション文字列
	 * 短縮オプション文字列をPARAMETER_DATAから自動構築する。
	 */
	public static final String SHORT_OPTS;
	/**
	 * 長縮オプション文字列
	 * 長縮オプション文字列をPARAMETER_DATAから自動構築する。
	 */
	public static final String[] LONG_OPTS;
	/**
	 * パラメタ情報
	 * 引数付きのパラメタの情報をPARAMETER_DATAから自動構築する。
	 */
	public static final String[][] PARAMETER_INFO;
	/**
	 * 助けメッセージ
	 * 助けメッセージをPARAMETER_DATAから自動構築する。
	 */
	public static final String[] HELP_MESSAGE;
	// 静的イニシャライズ *************************************************************************************************************************
	/**
	 * 短縮オプション文字列、長縮オプション文字列、パラメタ情報、助けメッセージを構築する。
	 */
	static {
		// 変数の準備
		ArrayList<String[]> parameterInfo = new ArrayList<String[]>();
		// Short specs are concatenated, with a colon after each option that takes an argument, so
		// the table yields hl:c:r:g:t:m:1:2:n:s:.
		StringBuffer shortOpts = new StringBuffer();
		// Long specs end in = when the option takes an argument, e.g. help and level=.
		ArrayList<String> longOpts = new ArrayList<String>();
		ArrayList<String> helpMessage = new ArrayList<String>();

		// 助けメッセージの冒頭
		helpMessage.add(APP_INFO);
		helpMessage.add("");
		helpMessage.add("usage: java -jar lorvato.jar [opt...]");
		helpMessage.add("");
		helpMessage.add("Options:");

		// パラメタデータ走査
		for(String[] optInfo: PARAMETER_DATA) {
			// パラメタデータの取り出し
			String sopt = optInfo[0];
			String lopt = optInfo[1];
			String paramType = optInfo[2];
			String paramName = optInfo[3];
			String descApplet = optInfo[4];
			String descCommand = optInfo[5];

			// 補完
			if(descApplet == null && descCommand != null) {
				// When only one of the two descriptions is given, it fills the other. picture1 and
				// picture2 have both, and the help text uses the second one.
				descApplet = descCommand;
			} else if(descApplet != null && descCommand == null) {
				descCommand = descApplet;
			}

			// 短縮オプション構築
			boolean hasParam = paramName != null;
			// For level, the help line becomes four spaces, then -l <level>, --level=<level>,
			// followed by a description line indented by eight spaces.
			String helpLine = "    ";
			if(sopt != null) {
				String shortOptSpec = sopt;
				helpLine += "-" + sopt;
				if(hasParam) {
					shortOptSpec += ":";
					helpLine += " " + paramName;
				}
				shortOpts.append(shortOptSpec);
			}

			// 長縮オプション構築
			if(lopt != null) {
				String longOptSpec = lopt;
				if(sopt != null) {
					helpLine += ", ";
				}
				helpLine += "--" + lopt;
				if(hasParam) {
					longOptSpec += "=";
					helpLine += "=" + paramName;
				}
				longOpts.add(longOptSpec);

				// パラメタ情報構築
				if(paramType != null) {
					// Only entries with both a long name and a type are recorded, as {long name,
					// type, first description}; help has no type, so 10 of the 11 entries qualify.
					parameterInfo.add(new String[] { lopt, paramType, descApplet });
				}
			}

			// 助けメッセージの構築
			helpMessage.add(helpLine);
			helpMessage.add("        " + descCommand);
		}

		// 各作成結果の設定
		SHORT_OPTS = shortOpts.toString();
		LONG_OPTS = longOpts.toArray(new String[] {});
		PARAMETER_INFO = parameterInfo.toArray(new String[][] {});
		HELP_MESSAGE = helpMessage.toArray(new String[] {});
	}

	/**
	 * パラメタデータ
	 */
	public boolean help = false;				// 助け
	public int level = GSGame.LEVEL_NORMAL;		// 難易度(0: easy, 1: normal, 2: hard)
	/**
	 * -1 in cols, rows, ghosts and times means the option was not given; the option descriptions
	 * call these auto or no limit.
	 */
	public int cols = -1;						// 横マス数(有効な場合のみ取扱注意)
	public int rows = -1;						// 縦マス数(有効な場合のみ取扱注意)
	public int ghosts = -1;						// お化け数(有効な場合のみ取扱注意)
	public int times = -1;						// 時間(有効な場合のみ取扱注意)
	public int mixMode = GSPictureManager.MIXMODE_BLOCK;	// 画像混合モード(0: block, 1: fade)
	public String picture1 = null;				// 画像1
	/**
	 * The URI fields are set only when a URI processor is present at decode time; otherwise only
	 * the raw strings are stored.
	 */
	public URI picture1URI = null;				// 画像1
	public String picture2 = null;				// 画像2
	public URI picture2URI = null;				// 画像2
	public String next = null;					// 次
	public URI nextURI = null;					// 次
	/**
	 * Stays null unless --seed parses as a long.
	 */
	public Long randomSeed = null;				// ランダムシード
	public GSURIProcessor uriProcessor = null;	// URIプロセッサ
	/**
	 * パラメタ解釈
	 * パラメタデータに含まれている各項目をパラメタ情報に従って解釈する。
	 * @param opts 解釈オプションデータ
	 * @param args 解釈引数データ
	 */
	public void decode(Iterable<String[]> opts, Iterable<String> args) {
		// 解釈オプション審査
		for(String[] opt: opts) {
			// opt[0] holds the option as written, with its dashes, and opt[1] holds its argument.
			// Options are applied in order, so a repeated option keeps its last valid value.
			if(opt[0].equals("-h") || opt[0].equals("--help")) {
				// 助けフラグ
				help = true;
			} else if(opt[0].equals("-l") || opt[0].equals("--level")) {
				// 難易度
				if(opt[1].equalsIgnoreCase("e") || opt[1].equalsIgnoreCase("easy") || opt[1].equalsIgnoreCase("1")) {
					level = GSGame.LEVEL_EASY;
				} else if(opt[1].equalsIgnoreCase("n") || opt[1].equalsIgnoreCase("normal") || opt[1].equalsIgnoreCase("2")) {
					level = GSGame.LEVEL_NORMAL;
				} else if(opt[1].equalsIgnoreCase("h") || opt[1].equalsIgnoreCase("hard") || opt[1].equalsIgnoreCase("3")) {
					level = GSGame.LEVEL_HARD;
				}
			} else if(opt[0].equals("-c") || opt[0].equals("--cols")) {
				// 横マス数
				try {
					// A non-numeric value is silently ignored and the previous value kept. No
					// range check is done, so zero or negative numbers pass through.
					cols = Integer.valueOf(opt[1]);
				} catch(NumberFormatException e) {
				}
			} else if(opt[0].equals("-r") || opt[0].equals("--rows")) {
				// 縦マス数
				try {
					rows = Integer.valueOf(opt[1]);
				} catch(NumberFormatException e) {
				}
			} else if(opt[0].equals("-g") || opt[0].equals("--ghosts")) {
				// お化け数
				try {
					ghosts = Integer.valueOf(opt[1]);
				} catch(NumberFormatException e) {
				}
			} else if(opt[0].equals("-t") || opt[0].equals("--times")) {
				// 時間
				try {
					times = Integer.valueOf(opt[1]);
				} catch(NumberFormatException e) {
				}
			} else if(opt[0].equals("-m") || opt[0].equals("--mixmode")) {
				// 画像混合モード
				if(opt[1].equalsIgnoreCase("b") || opt[1].equalsIgnoreCase("block")) {
					// As with level, an unrecognized mode leaves the previous value.
					mixMode = GSPictureManager.MIXMODE_BLOCK;
				} else if(opt[1].equalsIgnoreCase("f") || opt[1].equalsIgnoreCase("fade")) {
					mixMode = GSPictureManager.MIXMODE_FADE;
				}
			} else if(opt[0].equals("-1") || opt[0].equals("--picture1")) {
				// 画像1
				picture1 = opt[1];
				// Without a processor, picture1URI keeps its earlier value, possibly null.
				if(uriProcessor != null) {
					picture1URI = uriProcessor.createURI(picture1);
				}
			} else if(opt[0].equals("-2") || opt[0].equals("--picture2")) {
				// 画像2
				picture2 = opt[1];
				if(uriProcessor != null) {
					picture2URI = uriProcessor.createURI(picture2);
				}
			} else if(opt[0].equals("-n") || opt[0].equals("--next")) {
				// 次
				next = opt[1];
				if(uriProcessor != null) {
					nextURI = uriProcessor.createURI(next);
				}
			} else if(opt[0].equals("-s") || opt[0].equals("--seed")) {
				// ランダムシード
				try {
					randomSeed = Long.valueOf(opt[1]);
				} catch(NumberFormatException e) {
				}
			}
		}

		// 引数は使用しない
	}
	/**
	 * パラメタ解釈
	 * パラメタ文字列をパラメタ情報に従って解釈する。
	 * @param params パラメタ文字列
	 */
	public void decode(String[] params) {
		// GetOpt parses against the specs built in the static initializer; the non-option
		// arguments it returns are passed on but not used.
		GetOpt getopt = new GetOpt(SHORT_OPTS, LONG_OPTS);
		GetOpt.Result goresult = getopt.decode(params);
		decode(goresult.opts, goresult.args);
	}
	/**
	 * リソースのロード
	 * 指定名のパラメタ文字列付きテキストファイルからパラメタをデコードする。
	 * パラメタ文字列はコマンドラインパラメタのようにテキストファイルの各行に記述しておく。
	 * @param name リソース名
	 * @return 成功時はtrue,失敗時はfalse
	 */
	public boolean loadResource(String name) {
		LinkedList<String> args = new LinkedList<String>();

		// テキストファイルの読込
		try {
			// getResource returns null for a missing name; nothing is read in that case, and false
			// is returned below.
			URL url = GSParameters.class.getClassLoader().getResource(name);
			if(url != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
				String line = reader.readLine();
				while(line != null) {
					// Each line, blank ones included, becomes one argument string; any stray CR or
					// LF characters are stripped.
					args.add(line.replaceAll("[\r\n]", ""));
					line = reader.readLine();
				}
				reader.close();
			}
		} catch(IOException e) {
		}
		// If nothing was read, because the resource is missing, empty or failed at once, no field
		// is changed and false is returned.
		if(args.size() <= 0) {
			return(false);
		}

		// 一時URIプロセッサの生成と解釈
		GSURIProcessor orgURIProcessor = uriProcessor;
		// While the file is decoded, names are resolved as class-path resources, so a picture
		// listed in the file refers to a bundled file; the caller's processor is put back
		// afterwards.
		uriProcessor = new GSURIProcessor() {
			@Override
			public URI createURI(String uriStr) {
				URI uri;
				// Null or empty names give null. A missing resource makes url null, and the
				// resulting exception is caught so that null is returned as well.
				if(uriStr == null || uriStr.length() <= 0) return(null); 
				try {
					URL url = GSParameters.class.getClassLoader().getResource(uriStr);
					uri = url.toURI();
				} catch(Exception e) {
					uri = null;
				}
				return(uri); 
			}
			@Override
			public void browseURI(URI uri) {
				try {
					// Opens the URI with the desktop's default browser; any failure, including an
					// unsupported desktop, is ignored.
					Desktop.getDesktop().browse(uri);
				} catch(Exception e) {
				}
			}
		};
		decode(args.toArray(new String[] {}));
		uriProcessor = orgURIProcessor;

		return(true);
	}
	/**
	 * リソースのロード
	 * 規定名のリソースからパラメタをロードする。
	 * @return 成功時はtrue,失敗時はfalse
	 */
	public boolean loadResource() {
		return(loadResource(DEFAULT_RESOURCE_NAME));
	}

}
