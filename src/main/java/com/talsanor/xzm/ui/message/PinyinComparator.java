/*
 * Sorts QuickContent entries for a contact list by a normalized index letter first and by the
 * pinyin string second. getPingYin is a separate static helper that writes Chinese text as
 * toneless pinyin.
 */
package com.talsanor.xzm.ui.message;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import com.talsanor.xzm.vo.home.QuickContent;

/**
 * Orders contacts by their index letter, A to Z with "#" (no letter) last, then by pinyin.
 */
public class PinyinComparator implements Comparator<QuickContent> {

	@Override
	public int compare(QuickContent o1, QuickContent o2) {
		String letter1 = sortLetter(o1.getLetter());
		String letter2 = sortLetter(o2.getLetter());
		int result = letter1.compareTo(letter2);
		if (result != 0) {
			return result;
		}
		// A null pinyin compares as empty, so it sorts first within its letter.
		String pinyin1 = o1.getPinyin() != null ? o1.getPinyin() : "";
		String pinyin2 = o2.getPinyin() != null ? o2.getPinyin() : "";
		return pinyin1.compareTo(pinyin2);
	}

	private String sortLetter(String letter) {
		if (letter == null || letter.length() == 0 || !Character.isLetter(letter.charAt(0))
				|| letter.charAt(0) > 'z') {
			// Missing or non-letter values, and letters above 'z' such as Chinese or accented
			// ones, become "{", which follows "Z" in char order, so they sort after A to Z; "b"
			// sorts as "B".
			return "{";
		}
		return letter.toUpperCase();
	}

	/**
	 * The text with each Chinese character written as its pinyin, lower case and without tones
	 * (e.g. "张三A" gives "zhangsana"); other characters stay, lower-cased.
	 */
	public static String getPingYin(String text) {
		if (text == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char c : text.trim().toCharArray()) {
			String[] pinyins = null;
			// Only this CJK range is converted; a character with several readings takes the first
			// one returned, e.g. "李 Lei" gives "li lei".
			if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
				try {
					pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					// On failure pinyins stays null and the character itself is appended below.
					e.printStackTrace();
				}
			}
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}
