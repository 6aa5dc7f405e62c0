package model;

import javax.swing.ImageIcon;

/**
 * The token browser's icons, from model/icons (blank placeholders until the real images are added).
 */
public class MIcon
{
	private static MIcon instance;

	public final ImageIcon CERTIFICATE = load("certificate.png");
	public final ImageIcon CERTIFICATE_DEFAULT = load("certificate_default.png");

	public static synchronized MIcon getInstance()
	{
		if (instance == null)
		{
			instance = new MIcon();
		}
		return instance;
	}

	private static ImageIcon load(String name)
	{
		return new ImageIcon(MIcon.class.getResource("/model/icons/" + name));
	}
}
