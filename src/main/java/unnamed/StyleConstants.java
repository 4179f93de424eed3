/*
 * Holds shared style tables: font asset file names, packed ARGB color ints and color strings, plus
 * a mutable static index. fontFiles and colorValues have 33 entries each, so a position in one is
 * valid in the other, the pairing FontAdapter relies on.
 */
package unnamed;

public class StyleConstants {
	/**
	 * Bare file names with no folder, in the form FontAdapter joins to its fontfile/ asset prefix.
	 */
	public static String[] fontFiles = { "1.ttf", "2.ttf", "3.ttf", "4.ttf",
			"5.ttf", "6.ttf", "7.ttf", "8.ttf", "9.ttf", "10.ttf", "11.ttf",
			"12.ttf", "13.ttf", "14.ttf", "15.ttf", "16.ttf", "17.ttf",
			"18.ttf", "19.ttf", "20.ttf", "21.ttf", "22.ttf", "23.ttf",
			"24.ttf", "25.ttf", "26.ttf", "27.ttf", "28.ttf", "29.ttf",
			"30.ttf", "31.ttf", "32.ttf", "33.ttf" };

	/**
	 * Packed ARGB ints, all fully opaque.
	 */
	public static int[] colorValues = { 0xffa92d40, 0xff2da996, 0xff2d7ea9,
			0xffc8ebd0, 0xfff08080, 0xff794044, 0xff726890, 0xff9c466d, 0xff4c456e,
			0xff2da958, 0xffa9962d, 0xffa92d7e, 0xffa9582d, 0xff582da9, 0xffff005a,
			0xff301919, 0xff2e4053, 0xffff0040, 0xff1c1c1c, 0xfffa5858, 0xffff69b4,
			0xff962da9, 0xff7ea92d, 0xff9f9e7f, 0xffff0000, 0xffff8c00, 0xff7cfc00,
			0xff7fffd4, 0xff4b0082, 0xfff4a460, 0xff11252b, 0xff40a92d, 0xff5c5b5b };

	/**
	 * Sixty #rrggbb strings, the form Color.parseColor accepts, as ColorAdapter uses for its
	 * entries.
	 */
	public static String[] colorHexes = { "#ff8000", "#f0e68c", "#00eeee",
			"#ff83fa", "#e6cea8", "#a56b46", "#b55239", "#ffaeb9", "#8d4a43",
			"#eee9e9", "#91553d", "#eee0e5", "#ff4040", "#d02090", "#8e8e38",
			"#71635a", "#d8bfd8", "#71c671", "#977961", "#7d9ec0", "#ab82ff",
			"#ffb90f", "#fff5e1", "#4876ff", "#ffa07a", "#bcd2ee", "#7171c6",
			"#c1ffc1", "#b7a69e", "#bcee68", "#fe0101", "#fd7100", "#fe01ee",
			"#fed701", "#30ff00", "#3711f6", "#00ffd8", "#9e6c31", "#192e88",
			"#89db28", "#3b71b4", "#ff4bce", "#000000", "#2c68ff", "#5313d7",
			"#4f2a71", "#ffe465", "#1ac5d9", "#39b4ff", "#6d0005", "#f75959",
			"#462446", "#158b93", "#744c40", "#ff51a3", "#7e67a3", "#ae24ee",
			"#b19dfc", "#8d7d31", "#ffa0df" };

	/**
	 * Public, static and writable, so any code can change it and every reader sees the same value;
	 * it starts at 0.
	 */
	public static int index = 0;

}
