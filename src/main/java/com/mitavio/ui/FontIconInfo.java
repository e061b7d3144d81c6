package com.mitavio.ui;

import java.awt.Font;

/**
 * One icon font collection of NFontIcon: its font and the inclusive range of chars that hold its
 * icons.
 */
public class FontIconInfo
{
	private final char startChar;
	private final char endChar;
	private final String name;
	private final Font font;

	public FontIconInfo(char start, char end, String name, Font font)
	{
		this.startChar = start;
		this.endChar = end;
		this.name = name;
		this.font = font;
	}

	public Font getFont()
	{
		return font;
	}

	public char getStartChar()
	{
		return startChar;
	}

	public char getEndChar()
	{
		return endChar;
	}
}
