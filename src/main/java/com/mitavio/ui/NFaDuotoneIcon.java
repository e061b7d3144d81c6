/*
 * Renders a duotone SVG icon whose two layers take colours and opacities that can change after
 * loading. When the superclass parses the SVG, it asks getCustomParserProvider for a
 * pre-processor. That call builds two SvgColorPaint objects from the current fields, plus an
 * FaDuotoneSVGProcessor that points the fill of each element classed fa-primary or fa-secondary at
 * one of them. The setters then update those live paint objects in place and call
 * setNeedRegenCache, with no reparse. The paint fields stay null until a parse has run, which is
 * why every setter checks them first.
 */
package com.mitavio.ui;

import com.github.weisj.jsvg.attributes.paint.SimplePaintSVGPaint;
import com.github.weisj.jsvg.parser.AttributeNode;
import com.github.weisj.jsvg.parser.DefaultParserProvider;
import com.github.weisj.jsvg.parser.DomProcessor;
import com.github.weisj.jsvg.parser.ParsedElement;
import com.github.weisj.jsvg.parser.ParserProvider;
import com.github.weisj.jsvg.parser.SeparatorMode;
import com.github.weisj.jsvg.parser.css.CssParser;
import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;
import java.awt.Paint;
import java.net.URL;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.Predicate;

public final class NFaDuotoneIcon extends NSVGIcon
{
	private Color primaryColor=NLAFTheme.THEME_COLOR_DEFAULT_DARK;
	private Color secondaryColor=NLAFTheme.GRAY_COLOR_B2;
	private float secondaryOpacity=1.0f;
	private float primaryOpacity=1.0f;
	private Color disabledPrimaryColor;
	private Color disabledSecondaryColor;
	private static final String CLASS_FA_SECONDARY="fa-secondary";
	private static final String CLASS_FA_PRIMARY="fa-primary";
	/**
	 * Both paints are created anew on each parse by createPreProcessor, each with a fresh UUID,
	 * and only the most recent pair is reachable from the setters.
	 */
	private SvgColorPaint primaryColorPaint;
	private SvgColorPaint secondaryColorPaint;
			
	public NFaDuotoneIcon()
	{
		super();
	}
	
	public NFaDuotoneIcon(URL url)
	{
		super(url);
		// super(url) parsed the SVG before the colour and opacity fields above were set, so the
		// paints were made with null colours; give them the fields now (no paints if the parse
		// failed).
		if(primaryColorPaint!=null)
		{
			primaryColorPaint.setColor(primaryColor);
			secondaryColorPaint.setColor(secondaryColor);
			primaryColorPaint.setOpacity(primaryOpacity);
			secondaryColorPaint.setOpacity(secondaryOpacity);
		}
	}
	
	public NFaDuotoneIcon(URL url,Color pc,Color sc)
	{
		// The colours go through the setters, so a colour equal to the current default changes
		// nothing and does not call setNeedRegenCache.
		this(url);
		setPrimaryColor(pc);
		setSecondaryColor(sc);
	}
	
	public NFaDuotoneIcon(URL url,Color pc)
	{
		this(url);
		setPrimaryColor(pc);
		setSecondaryColor(pc);
	}
	
	public NFaDuotoneIcon applyStyle(Color primaryColor, Color secondaryColor,float primaryOpacity,float secondaryOpacity)
	{
		setPrimaryColor(primaryColor);
		setSecondaryColor(secondaryColor);
		setPrimaryOpacity(primaryOpacity);
		setSecondaryOpacity(secondaryOpacity);
		return this;
	}
	
	public NFaDuotoneIcon applyStyle(Color primaryColor,Color secondaryColor)
	{
		setPrimaryColor(primaryColor);
		setSecondaryColor(secondaryColor);
		return this;
	}

	@Override
	protected ParserProvider getCustomParserProvider()
	{
		return new DefaultParserProvider() 
		{
			@Override
			public CssParser createCssParser()
			{
				return super.createCssParser();
			}
			
			@Override
			public DomProcessor createPreProcessor()
			{
				// This runs each time the parser is built, so every parse gets new paints seeded
				// from whatever the colour and opacity fields hold at that moment.
				primaryColorPaint=new SvgColorPaint(primaryColor);
				secondaryColorPaint=new SvgColorPaint(secondaryColor);
				primaryColorPaint.setOpacity(primaryOpacity);
				secondaryColorPaint.setOpacity(secondaryOpacity);
				return new FaDuotoneSVGProcessor();
			}
		};
	}
	
	
	public Color getPrimaryColor()
	{
		return primaryColor;
	}

	public void setPrimaryColor(Color primaryColor)
	{
		// The check uses equals, so an equal Color from elsewhere is a no-op. A changed colour is
		// pushed into the live paint, so the parsed document's fill follows it.
		if(!this.primaryColor.equals(primaryColor))
		{
			this.primaryColor = primaryColor;
			if(primaryColorPaint!=null)
				primaryColorPaint.setColor(primaryColor);
			setNeedRegenCache();
		}
	}

	public float getPrimaryOpacity()
	{
		return primaryOpacity;
	}

	public void setPrimaryOpacity(float primaryOpacity)
	{
		// The float comparison is exact: setting 0.5f twice is a no-op, while any differing value
		// updates the paint.
		if(this.primaryOpacity!=primaryOpacity)
		{
			this.primaryOpacity = primaryOpacity;
			if(primaryColorPaint!=null)
				primaryColorPaint.setOpacity(primaryOpacity);
			setNeedRegenCache();
		}
	}

	
	public Color getSecondaryColor()
	{
		return secondaryColor;
	}

	public void setSecondaryColor(Color secondaryColor)
	{
		if(!this.secondaryColor.equals(secondaryColor))
		{
			this.secondaryColor = secondaryColor;
			if(secondaryColorPaint!=null)
				secondaryColorPaint.setColor(secondaryColor);
			setNeedRegenCache();
		}
	}

	public float getSecondaryOpacity()
	{
		return secondaryOpacity;
	}

	public void setSecondaryOpacity(float secondaryOpacity)
	{
		if(this.secondaryOpacity!=secondaryOpacity)
		{
			this.secondaryOpacity = secondaryOpacity;
			if(secondaryColorPaint!=null)
				secondaryColorPaint.setOpacity(secondaryOpacity);
			setNeedRegenCache();
		}
	}

	public Color getDisabledPrimaryColor()
	{
		return disabledPrimaryColor;
	}

	public void setDisabledPrimaryColor(Color color)
	{
		// Unlike the main colours, this setter compares by reference. A distinct Color with the
		// same RGB still counts as a change, and from null any value, null included, calls
		// setNeedRegenCache.
		if(disabledPrimaryColor==null)
		{
			disabledPrimaryColor=color;
			setNeedRegenCache();
		}
		else if(!(disabledPrimaryColor==color))
		{
			disabledPrimaryColor=color;
			setNeedRegenCache();
		}
	}

	public Color getDisabledSecondaryColor()
	{
		return disabledSecondaryColor;
	}

	public void setDisabledSecondaryColor(Color color)
	{
		if(disabledSecondaryColor==null)
		{
			disabledSecondaryColor=color;
			setNeedRegenCache();
		}
		else if(!(disabledSecondaryColor==color))
		{
			disabledSecondaryColor=color;
			setNeedRegenCache();
		}
	}

	
	/**
	 * Walks the tree in pre-order, each element before its children, and redirects layer fills to
	 * the shared paints.
	 */
	class FaDuotoneSVGProcessor implements DomProcessor
	{
		@Override
    	public void process(ParsedElement root)
		{
			processImpl(root);
			root.children().forEach(this::process);
	    }
		private void processImpl(ParsedElement element)
		{
			AttributeNode attributeNode = element.attributeNode();
		    // The class attribute is split on whitespace and each token is compared whole, so
		    // class="fa-primary x" matches while fa-primary-x does not.
		    String[] stringList = attributeNode.getStringList("class", SeparatorMode.WHITESPACE_ONLY);
		    // Secondary is tested first, so an element carrying both classes gets the secondary
		    // paint.
		    if (Arrays.stream(stringList).anyMatch(Predicate.isEqual(CLASS_FA_SECONDARY)))
		    {
		    	// The paint is registered under its UUID and the fill attribute is set to that
		    	// same string, so the fill names this registered paint rather than a literal
		    	// colour.
		    	element.registerNamedElement(secondaryColorPaint.getUid(), secondaryColorPaint);
		    	attributeNode.attributes().put("fill",secondaryColorPaint.getUid());
		    }
		    else if (Arrays.stream(stringList).anyMatch(Predicate.isEqual(CLASS_FA_PRIMARY)))
		    {
		    	element.registerNamedElement(primaryColorPaint.getUid(), primaryColorPaint);
		    	attributeNode.attributes().put("fill",primaryColorPaint.getUid());
		    }
		}
	}


	class SvgColorPaint implements SimplePaintSVGPaint
	{
    	  private Color color;
    	  private float opacity = 1f;
    	  private final String uid = UUID.randomUUID().toString();

    	  SvgColorPaint(Color c) {
    	    color = c;
    	  }

    	  public String getUid() {
    	    return uid;
    	  }

    	  public void setColor(Color c) {
    	    color = c;
    	  }

    	  public void setOpacity(float o) {
    	    opacity = o;
    	  }

    	  public Color color() {
    	    return color;
    	  }

    	  /**
    	   * The colour with its alpha multiplied by the opacity.
    	   */
    	  @Override
    	  public Paint paint() {
    	    // For example, alpha 255 at opacity 0.4 gives round(102.0) = 102. Opacity must stay
    	    // within 0 to 1, because an alpha above 255 makes the Color constructor throw
    	    // IllegalArgumentException.
    	    return new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.round(color.getAlpha() * opacity));
    	  }
    	}
}
