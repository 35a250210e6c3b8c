package com.oblalio.message.manager;

import com.oblalio.group.dd.R;

/**
 * The emoji of the input bar. Small emoji are codes such as "[smile]" written into the text and
 * drawn by EmojiSpans; big emoji are sent alone, by index (the message's emotion id), and drawn
 * from expression_cared_&lt;index&gt;. The big emoji come in four groups, one tab each.
 */
public final class EmojiCodeMapper {
	public static String[] smallNames;
	public static int[] smallResIds;
	public static String[] twoNames;
	public static int[] twoResIds;
	public static String[] threeNames;
	public static int[] threeResIds;
	public static String[] fourNames;
	public static int[] fourResIds;
	public static String[] fiveNames;
	public static int[] fiveResIds;

	/** Matches every small emoji code, for EmojiSpans. */
	public static final String CODE_REGEX = "\\[(smile|laugh|cry|angry|wink|love)\\]";

	/**
	 * Index i, counted from 1, maps to BIG_RES_IDS[i - 1]. The 16 entries make four groups of
	 * GROUP_SIZE.
	 */
	private static final int[] BIG_RES_IDS = { R.drawable.expression_cared_1, R.drawable.expression_cared_2,
			R.drawable.expression_cared_3, R.drawable.expression_cared_4, R.drawable.expression_cared_5,
			R.drawable.expression_cared_6, R.drawable.expression_cared_7, R.drawable.expression_cared_8,
			R.drawable.expression_cared_9, R.drawable.expression_cared_10, R.drawable.expression_cared_11,
			R.drawable.expression_cared_12, R.drawable.expression_cared_13, R.drawable.expression_cared_14,
			R.drawable.expression_cared_15, R.drawable.expression_cared_16 };

	/**
	 * Four groups times GROUP_SIZE must not exceed BIG_RES_IDS.length, or bigResIds throws.
	 */
	private static final int GROUP_SIZE = 4;

	private static EmojiCodeMapper instance;

	static {
		// Filled at class load, so the static arrays are set before any static method reads them.
		init();
	}

	private EmojiCodeMapper() {
	}

	public static synchronized EmojiCodeMapper getInstance() {
		if (instance == null) {
			instance = new EmojiCodeMapper();
		}
		return instance;
	}

	public static synchronized void init() {
		// Runs once; later calls keep the first tables.
		if (smallNames != null) {
			return;
		}
		// The order must match smallResIds, and each name must also appear in CODE_REGEX for
		// EmojiSpans to draw it.
		smallNames = new String[] { "[smile]", "[laugh]", "[cry]", "[angry]", "[wink]", "[love]" };
		smallResIds = new int[] { R.drawable.emoji_smile, R.drawable.emoji_laugh, R.drawable.emoji_cry,
				R.drawable.emoji_angry, R.drawable.emoji_wink, R.drawable.emoji_love };
		twoNames = bigNames(0);
		twoResIds = bigResIds(0);
		threeNames = bigNames(1);
		threeResIds = bigResIds(1);
		fourNames = bigNames(2);
		fourResIds = bigResIds(2);
		fiveNames = bigNames(3);
		fiveResIds = bigResIds(3);
	}

	/** Names of a big group are the indexes of its emoji, counted from 1. */
	private static String[] bigNames(int group) {
		String[] names = new String[GROUP_SIZE];
		for (int i = 0; i < GROUP_SIZE; i++) {
			// Example: group 1 gives "5" to "8".
			names[i] = String.valueOf(group * GROUP_SIZE + i + 1);
		}
		return names;
	}

	private static int[] bigResIds(int group) {
		int[] ids = new int[GROUP_SIZE];
		// Example: group 1 copies BIG_RES_IDS[4] to BIG_RES_IDS[7].
		System.arraycopy(BIG_RES_IDS, group * GROUP_SIZE, ids, 0, GROUP_SIZE);
		return ids;
	}

	/** The drawable of a small emoji code, 0 for an unknown code. */
	public static int getDrawableId(String code) {
		for (int i = 0; i < smallNames.length; i++) {
			// The match ignores case, so "[SMILE]" also finds the smile drawable.
			if (smallNames[i].equalsIgnoreCase(code)) {
				return smallResIds[i];
			}
		}
		return 0;
	}

	/** The drawable of the big emoji of this index, 0 when there is none. */
	public int getResId(int index) {
		// An index below 1 or above 16 gives 0 instead of throwing.
		return index >= 1 && index <= BIG_RES_IDS.length ? BIG_RES_IDS[index - 1] : 0;
	}
}
