package controller;

/**
 * Small helpers of the token browser.
 */
public class CUtil
{
	public static String booleanToString(boolean value)
	{
		return Application.tr(value ? "yes" : "no");
	}
}
