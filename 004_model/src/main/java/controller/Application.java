package controller;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * The token browser's shared logger and its texts (model/messages.properties).
 */
public class Application
{
	public static final Logger logger = Logger.getLogger("model");

	private static final ResourceBundle messages = ResourceBundle.getBundle("model.messages");

	/** The text for a key; a key with no text stands for itself. */
	public static String tr(String key)
	{
		try
		{
			return messages.getString(key);
		} catch (MissingResourceException e)
		{
			return key;
		}
	}
}
