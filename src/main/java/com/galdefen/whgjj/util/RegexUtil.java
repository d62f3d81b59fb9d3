/*
 * Validates form input: non-blank text, mobile numbers, 15- or 18-digit ID numbers and e-mail
 * addresses, each returning false for null.
 */
package com.galdefen.whgjj.util;

/**
 * 输入校验
 */
public class RegexUtil {

	public static boolean checkNotNull(String str) {
		// Text made only of whitespace counts as empty.
		return str != null && str.trim().length() > 0;
	}

	/** 与登录页相同的手机号规则 */
	public static boolean isPhone(String phone) {
		// Accepts 11 digits starting with 13x, with 15x where x is not 4, or with 18x where x is 0
		// or 5-9; for example, 13800000001 passes and 15412345678 fails.
		return phone != null && phone.length() == 11
				&& phone.matches("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
	}

	/** 15 位或 18 位身份证号，18 位时校验末位 */
	public static boolean checkIDCard(String id) {
		if (id == null)
			return false;
		if (id.matches("^\\d{15}$"))
			return true;
		if (!id.matches("^\\d{17}[\\dXx]$"))
			return false;
		// The first 17 digits are weighted and summed, and sum % 11 indexes codes to get the
		// expected last character; a remainder of 2 expects X, and a lower-case x also matches.
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		String codes = "10X98765432";
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (id.charAt(i) - '0') * w[i];
		return codes.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	public static boolean checkEmail(String email) {
		return email != null
				&& email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}
}
