/*
 * Draws one glyph from an icon font as a Swing Icon, rasterised into cached images. A static block
 * loads each icon font from resources once into fontMap, keyed by collection name, with the code
 * point range to scan. On first paint, or when the device scale or size changes, createCacheImg
 * scales the glyph outline to fit the icon box. It fills the outline twice: once in the icon
 * colour and once in the look-and-feel disabled-text colour. The colour, character and size
 * setters drop both images, so the next paint rebuilds them.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.UIManager;

public final class NFontIcon implements Icon
{
	public static final String FONTAWESOME="FONTAWESOME";
	public static final String FONTAWESOME_5_REGULAR="FONTAWESOME_5_REGULAR";
	public static final String FONTAWESOME_5_LIGHT="FONTAWESOME_5_LIGHT";
	public static final String FONTAWESOME_5_SOLID="FONTAWESOME_5_SOLID";
	public static final String FONTAWESOME_5_BRANDS="FONTAWESOME_5_BRANDS";
	public static final String FONTAWESOME_5_DUOTONE="FONTAWESOME_5_DUOTONE";
	public static final String MATERIAL_ICON="MATERIAL_ICON";
	public static final String FOUNDATION_ICONS="FOUNDATION_ICONS";
	public static final String WEATHER_ICONS="WEATHER_ICONS";
	public static final String ION_ICONS="ION_ICONS";
	public static final String METRIZE_ICONS="METRIZE_ICONS";
	/**
	 * This map is shared, mutable and public. A font that fails to load gets no entry, and the
	 * constructors then fail on the null lookup for that collection.
	 */
	public static final Map<String, FontIconInfo> fontMap=new HashMap<String, FontIconInfo>();
	private Color color=NLAFTheme.THEME_COLOR_DEFAULT;
	/**
	 * A negative size makes getIconWidth and getIconHeight compute the default on every call;
	 * every constructor replaces it with a fixed value.
	 */
	private int size=-1;//use default size
	private String collection=NFontIcon.FONTAWESOME;
	private Font font=null;
	private char iconUnicode=0xf000;
	private boolean sizeSetCustom=false;
	private boolean colorSetCustom=false;
	private BufferedImage rastedIcon=null;
	private BufferedImage rastedDisabledIcon=null;
	
	static
	{
		// Each load catches its own failure, so one bad font leaves the others registered.
		try
		{
			buildFontInfos(MATERIAL_ICON,"fonticons/MaterialIcons-Regular-20151124.ttf",(char)	0xe000,	(char)	0xeb4c);
			buildFontInfos(FONTAWESOME,"fonticons/fontawesome-4.7.ttf",(char)	0xf000,	(char)	0xf295);
			buildFontInfos(FOUNDATION_ICONS,"fonticons/foundation-icons-3.0.ttf",(char)	0xf100,	(char)	0xf21a);
			buildFontInfos(METRIZE_ICONS,"fonticons/Metrize-Icons-1.0.ttf",(char)	0xe000,	(char)	0xe12b);
			buildFontInfos(WEATHER_ICONS,"fonticons/weathericons-regular-webfont-2.0.10.ttf",(char)	0xf000,	(char)	0xf0eb);
			buildFontInfos(ION_ICONS,"fonticons/ionicons-1.1.0.ttf",(char)	0xf001,	(char)	0xf4f7);
			buildFontInfos(FONTAWESOME_5_REGULAR,"fonticons/fa-regular-400.ttf",(char)	0xe000,	(char)	0xf8ff);
			buildFontInfos(FONTAWESOME_5_LIGHT,"fonticons/fa-light-300.ttf",(char)	0xe000,	(char)	0xf8ff);
			buildFontInfos(FONTAWESOME_5_SOLID,"fonticons/fa-solid-900.ttf",(char)	0xe000,	(char)	0xf8ff);
			buildFontInfos(FONTAWESOME_5_BRANDS,"fonticons/fa-brands-400.ttf",(char)	0xe007,	(char)	0xf8e8);
			buildFontInfos(FONTAWESOME_5_DUOTONE,"fonticons/fa-duotone-900.ttf",(char)	0xe000,	(char)	0xf8ff);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public NFontIcon()
	{
		this.setCollection(this.collection);
		// The size is assigned directly rather than through setSize, so sizeSetCustom stays false
		// here, unlike in the four-argument constructor.
		this.size=NFontIcon.calDefaultSize();
		// The point size only shapes the outline before createCacheImg rescales it to the icon
		// box. The font is derived only in constructors, so later setSize or setCollection calls
		// leave it as is.
		this.font=fontMap.get(this.collection).getFont().deriveFont((float)this.size);
		this.setIconUnicode(fontMap.get(this.collection).getStartChar());
	}
	
	public NFontIcon(String collection,char ch)
	{
		this.setCollection(collection);
		this.size=NFontIcon.calDefaultSize();
		this.font=fontMap.get(collection).getFont().deriveFont((float)this.size);
		this.setIconUnicode(ch);		
	}
	
	public NFontIcon(String collection,char ch,Color c)
	{
		this.setCollection(collection);
		this.setColor(c);
		this.size=NFontIcon.calDefaultSize();
		this.font=fontMap.get(collection).getFont().deriveFont((float)this.size);
		this.setIconUnicode(ch);		
	}
	
	public NFontIcon(String collection,char ch,Color c,int size)
	{
		this.setCollection(collection);
		this.setColor(c);
		this.setSize(size);
		this.font=fontMap.get(collection).getFont().deriveFont((float)size);
		this.setIconUnicode(ch);
	}
	
	private static void buildFontInfos(String name,String fontname,char start,char end)
	{	
		try
		{
			Font font=Font.createFont(Font.TRUETYPE_FONT, NazcaResourceTool.readResStream(fontname));
			FontIconInfo fontinfo=new FontIconInfo(start,end,name, font);
			fontMap.put(name,fontinfo);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static Map<String, FontIconInfo> getFontIconMap()
	{
		return fontMap;
	}
	
	private static int calDefaultSize()
    {
        // For example, if getFontScaleDiffPix returns 4.6, the default is (int) 20.6 = 20, because
        // the cast truncates.
        return (int) (16+UIUtilities.getFontScaleDiffPix(NazcaLAFTool.getDefaultFont(), NazcaLAFTool.getUnScaledDefaultFont()));
    }

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
		colorSetCustom=true;
		rastedIcon=null;
		rastedDisabledIcon=null;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{	
		Graphics2D g2d=(Graphics2D)g.create();
		// The device's default transform carries the display scale, for example 2.0 on a HiDPI
		// screen, which is used to render at full device resolution.
		AffineTransform atf=g2d.getDeviceConfiguration().getDefaultTransform();
		
		// The cache is rebuilt when either image is missing or its size no longer equals the icon
		// size times the scale. For example, a 16-pixel icon on a 2.0 screen needs a 32 by 32
		// image.
		if(rastedIcon==null
				||rastedDisabledIcon==null
				||rastedIcon.getWidth()!=(int)(this.getIconWidth()*atf.getScaleX())
				||rastedIcon.getHeight()!=(int)(this.getIconHeight()*atf.getScaleY()))
			createCacheImg(atf.getScaleX());
		
		g2d.translate(x,y);
		// Undoing the device scale puts one image pixel on each device pixel, so a 32-pixel image
		// fills 16 logical pixels.
		g2d.scale(1/atf.getScaleX(), 1/atf.getScaleY());
		
		if(c.isEnabled())
		{
			g2d.drawImage(rastedIcon, 0, 0,c);
		}
		else
		{
			g2d.drawImage(rastedDisabledIcon, 0, 0,c);
		}
		
		g2d.scale(atf.getScaleX(), atf.getScaleY());
		g2d.dispose();
	}
	
	private void createCacheImg(double atScale)
	{
		int iconWidth=(int) (this.getIconWidth()*atScale);
		int iconHeight=(int) (this.getIconHeight()*atScale);
        
		this.rastedIcon=GraphicsTool.createCompatibleTranslucentImage(iconWidth, iconHeight);
		Graphics2D g2d=(Graphics2D)this.rastedIcon.getGraphics();
		GraphicsTool.setQuanlifiedGraphics(g2d);
		
		g2d.setFont(this.font);
		
		Shape shp=null;
		Rectangle vb=null;
		GlyphVector glyphVector=this.font.createGlyphVector(g2d.getFontRenderContext(), new char[]{this.iconUnicode});
		vb=glyphVector.getVisualBounds().getBounds();
		shp=glyphVector.getOutline();
		
		// Fits the glyph's visual bounds into the box while keeping its aspect: bounds of 28 by 20
		// in a 32 box give min(32/28, 32/20) = 1.143.
		double scale=Math.min(iconWidth/vb.getWidth(), iconHeight/vb.getHeight());
		
		AffineTransform at2=AffineTransform.getScaleInstance(scale, scale);
		Shape at2Shp=at2.createTransformedShape(shp);
		// Centres the scaled glyph and cancels its bounds offset. With x=2, width 28 and scale
		// 1.143, the shift is (32-32)/2 - 2.286 = -2.286, which moves the left edge to 0.
		AffineTransform at=AffineTransform.getTranslateInstance(((double)iconWidth-vb.getWidth()*scale)/2-vb.getX()*scale,((double)iconHeight-vb.getHeight()*scale)/2-vb.getY()*scale);
		Shape atShp=at.createTransformedShape(at2Shp);
		
		g2d.setColor(this.getColor());
		g2d.fill(atShp);
		
		this.rastedDisabledIcon=GraphicsTool.createCompatibleTranslucentImage(iconWidth, iconHeight);
		Graphics2D g2dd=(Graphics2D)this.rastedDisabledIcon.getGraphics();
		GraphicsTool.setQuanlifiedGraphics(g2dd);
		
		// The disabled copy reuses the same outline but reads its colour from UIManager when the
		// cache is built, so a later look-and-feel change shows only after a rebuild.
		g2dd.setColor((Color) UIManager.get("Button.disabledText"));
		g2dd.fill(atShp);		
	}
	
	public static List<Character> listIconChars(String collecion)
	{
		FontIconInfo f=fontMap.get(collecion);
		
		List<Character> chs=new ArrayList<Character>();
		// The bounds are inclusive and the counter is an int, and code points the font cannot
		// display are skipped. For example, a range from start to start+2 tests three code points;
		// the collection must be a key in fontMap.
		for(int i=f.getStartChar();i<f.getEndChar()+1;i++)
		{
			if(f.getFont().canDisplay(i))
				chs.add((char) i);
		}

		return chs;
	}

	@Override
	public int getIconWidth()
	{
		if(size<0)
			return NFontIcon.calDefaultSize();
		else
			return size;
	}

	@Override
	public int getIconHeight()
	{
		if(size<0)
			return NFontIcon.calDefaultSize();
		else
			return size;
	}

	public String getCollection()
	{
		return collection;
	}
	public void setCollection(String collection)
	{
		this.collection = collection;
	}

	public char getIconUnicode()
	{
		return iconUnicode;
	}
	public void setIconUnicode(char iconUnicode)
	{
		this.iconUnicode = iconUnicode;
		rastedIcon=null;
		rastedDisabledIcon=null;
	}

	public void setSize(int size)
	{
		this.size = size;
		sizeSetCustom=true;
		rastedIcon=null;
		rastedDisabledIcon=null;
	}

	public boolean isSizeSetCustom()
	{
		return sizeSetCustom;
	}

	public boolean isColorSetCustom()
	{
		return colorSetCustom;
	}

	
}
