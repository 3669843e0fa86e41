/*
 * Draws text that may span lines as a node holding one cocos2d label per line, stacked top-down
 * and aligned left, center or right. setString splits the text and rebuilds the children, and the
 * setters for alignment, dimensions and auto-scale mark the render dirty so setString rebuilds
 * even for unchanged text. setAutoScaleString uses the nested measurer to shrink the font until
 * the text fits the given box, builds the lines at that size, then restores fontSize. Opacity and
 * color are kept on the node and pushed to every child label.
 */
package com.velvovan.cocos2DiPhoneToAndroid;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.velvovan.utilities.Utilities;

import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel_iPhone extends CCNode implements CCRGBAProtocol{
	public String defaultFont;
	public CCLabel.TextAlignment alignment;
	public int fontSize;
	public String text;
	public CCLabel[] labels;
	/**
	 * A zero width or height in dimensions makes that side follow the text; see isWidthDynamic use
	 * in setString.
	 */
	private boolean isWidthDynamic = false;
	private boolean isHeightDynamic = false;
	
	public CGSize dimensions = CGSize.make(0,0);
	public int opacity = 255;
	protected boolean bAutoScale = false;
	
	public int minFontSize = 10;
	private boolean opacityModifyRGB = true;
	
	public ccColor3B color = ccColor3B.ccWHITE;

	/**
	 * Forces setString to rebuild even when the text has not changed.
	 */
	private boolean bRenderDirty;
	
	public static CCLabel_iPhone makeLabel(String str, String font, int size)
	{
		return makeLabel(str, CGSize.zero(), CCLabel.TextAlignment.CENTER, font, size);
	}
	
	public static CCLabel_iPhone makeLabel(String str, CGSize dimensions, CCLabel.TextAlignment alignment, String font, int size)
	{
		return new CCLabel_iPhone(str, dimensions, alignment, font, size);
	}
	
	public CCLabel_iPhone(String str, CGSize dimensions, CCLabel.TextAlignment alignment, String font, int size) {
		this.alignment = alignment;
		this.defaultFont = font;
		
		this.fontSize = size;
		
		this.dimensions = dimensions;
		if ( dimensions.width == 0 )
		{
			isWidthDynamic = true;
		}
		if ( dimensions.height == 0 )
		{
			isHeightDynamic = true;
		}
		
		setContentSize(dimensions);
		
		this.setString(str);
		
		if ( bAutoScale == true )
		{
			setAutoScaleString(str);
		}
		
	}

	public void setAutoScale(boolean bAuto)
	{
		bAutoScale = bAuto;
		bRenderDirty = true;
		setAutoScaleString(text);
	}
	
	/**
	 * Spacing between lines; font size 20 gives 26.
	 */
	public float getLineHeight()
	{
		return 1.3f * fontSize;
	}
	
	public void setAutoScaleString(String str)
	{
		// A box without width has nothing to fit, so the text is set at the current size.
		if ( dimensions.width == 0 )
		{
			setString(str);
			return;
		}

		int originalFontSize = fontSize;
		
		// Parent scale only counts when both box sides are set; otherwise measuring uses scale 1.
		boolean willScale = dimensions.width > 0 && dimensions.height > 0;
		
		float sx = Utilities.getAllParentScaleX(this);
		float sy = Utilities.getAllParentScaleY(this);
		if ( willScale == false )
		{
			sx = 1.0f;
		}
		if ( willScale == false )
		{
			sy = 1.0f;
		}
		TextSizeCalculator calc = new TextSizeCalculator(str,defaultFont,sx,sy);
		
		CGSize textSize = calc.calculateTextSize(fontSize);
		
		// Text that already fits keeps its font size and only goes through setString.
		if ( textSize.width > dimensions.width )
		{
			boolean tooBig = true;
			
			// shrink the font until the text fits or the minimum size is reached
			while ( tooBig )
			{
				this.fontSize--;
				textSize = calc.calculateTextSize(fontSize);
				float width = textSize.width;
				float height = textSize.height;
				
				// Counts how many box widths the text would need, which is used only with a set
				// box height.
				int lines = (int) Math.ceil((width) / (dimensions.width));
				
				// Shrinking stops at minFontSize even if the text is still too large, e.g. a box
				// 100 by 30 where size 19 measures 95 by 22 gives one line of 22 and stops at 19.
				tooBig = (((lines * height) > dimensions.height && dimensions.height > 0) || width > dimensions.width)
						&& fontSize > minFontSize;
			}
			
		}

		// Children are built, and getLineHeight computed, with the shrunk size; a same text
		// without bRenderDirty is not rebuilt here.
		setString(str);
		
		// The field goes back to the requested size, so later plain setString calls use it again.
		fontSize = originalFontSize;
	}
	
	public void setAlignment(CCLabel.TextAlignment newAlignment)
	{
		alignment = newAlignment;
		bRenderDirty = true;
		setString(text);
	}
	
	public void setDimensions(CGSize newDimensions)
	{
		dimensions = newDimensions;
		bRenderDirty = true;
		isWidthDynamic = dimensions.width == 0;
		isHeightDynamic = dimensions.height == 0;
		setContentSize(dimensions);
		setString(text);
	}
	
	public void setString(String str)
	{
		// Rebuilds only on first use, new text or a dirty render.
		if ( text == null || text.equals(str) == false || bRenderDirty )
		{
			this.removeAllChildren(true);
		
			text = str;
			
			String[] labelStrings = text.split("\\n");
			// Also splits on the two-character sequence backslash-n; whichever split yields more
			// pieces is used.
			String[] labelStringsAlt = text.split("\\\\n");
			
			if ( labelStringsAlt.length > labelStrings.length )
				labelStrings = labelStringsAlt;
			
			labels = new CCLabel[labelStrings.length];
			float maxWidth = 0;
			float maxHeight = 0;
			
			CGPoint position = null;
			
			for ( int i = 0; i < labelStrings.length; i++)
			{
				String currentString = labelStrings[i];
				if ( currentString.equals("") )
				{
					// An empty line gets a space so it still makes a label and keeps its line
					// slot.
					currentString = " ";
				}
				
				CCLabel insertLabel = CCLabel.makeLabel(currentString, CGSize.make(0,0), alignment, defaultFont,fontSize);
				this.addChild(insertLabel);
				labels[i] = insertLabel;
				
				CGSize textSize = insertLabel.getContentSize();
				if ( textSize.width > maxWidth )
				{
					maxWidth = textSize.width;
				}
				
				// Every line gets the same height, whatever the measured glyph height.
				textSize.height = getLineHeight();

				insertLabel.setContentSize(textSize);
				
				maxHeight += getLineHeight();
			}
			
			CGSize contentSize = getContentSize();
			// Fixed sides keep the size given by dimensions; only dynamic sides take the measured
			// values.
			if ( isWidthDynamic )
				contentSize.width = maxWidth;
			if ( isHeightDynamic )
			{
				contentSize.height = maxHeight;
			}
		
			setContentSize(contentSize);
			
			for ( int i = 0; i < labels.length; i++ )
			{
				switch ( alignment )
				{
				case LEFT:
					position = CGPoint.make(0, 0);
					labels[i].setAnchorPoint(0, 1);
					break;
					
				case CENTER:
					position = CGPoint.make(contentSize.width / 2, 0);
					labels[i].setAnchorPoint(0.5f, 1);
					break;
					
				case RIGHT:
					position = CGPoint.make(contentSize.width, 0);
					labels[i].setAnchorPoint(1, 1);
					break;
					
				default:
					Log.e("CCLabel_iPhone","Invalid Alignment");
					position = CGPoint.make(0, 0);
					labels[i].setAnchorPoint(0, 1);
					break;
				}
				
				// Lines hang from the top edge, each one getLineHeight lower than the previous.
				position.y = contentSize.height - (i * getLineHeight());
				labels[i].setPosition(position.x, position.y);
			}
			
			setAnchorPoint(0.5f, 0.5f);
			
			// New children take on the node's current opacity and color.
			updateOpacity(opacity);
			updateColor(this.color);
			
			bRenderDirty = false;	
		}
	}
	
	public int getOpacity()
	{
		return opacity;
	}
	
	/**
	 * Pushes the alpha to every child label without changing the stored opacity.
	 */
	private void updateOpacity(int op)
	{
		int loop;
		for(loop = 0;loop<labels.length;loop++)
		{
			labels[loop].setOpacity(op);
		}
	}
	public void setOpacity(int opacity) {
		try
		{
			// Unchanged values skip the walk over the children; errors are printed, not thrown.
			if ( this.opacity != opacity)
			{
				this.opacity = opacity;
				updateOpacity(this.opacity);
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Built from position and content size only, ignoring anchor point and scale.
	 */
	public CGRect getTextureRect()
	{
		CGSize s = getContentSize();
		CGPoint pos = getPosition();
		return CGRect.make(pos.x,pos.y,s.width,s.height);
	}
	
	private void updateColor(ccColor3B col)
	{
		int loop;
		for(loop = 0;loop<labels.length;loop++)
		{
			labels[loop].setColor(col);
		}
	}
	
	public void setColor(ccColor3B col) {
		try
		{
			// Compares by equals, so an equal color object does not repaint the children.
			if ( this.color.equals(col) == false )
			{
				this.color = col;
				updateColor(this.color);
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	public ccColor3B getColor() {
		return this.color;
	}
	
	private static class TextSizeCalculator
	{
		/**
		 * Shared by all measurers so each font name is loaded once per process.
		 */
		static HashMap<String,Typeface> fontMap = new HashMap<String,Typeface>();
		Paint textPaint;
		String text;
		String fontname;
		Typeface typeface;
		float scaleX;
		float scaleY;
		
		public TextSizeCalculator(String text, String fontname, float scaleX, float scaleY)
		{
			this.text = text;
			this.fontname = fontname;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
		}
		
		public CGSize calculateTextSize(float fontSize)
		{
			// Font and paint are set up on the first call and reused when the font size changes.
			if ( typeface == null )
			{
				if ( fontMap.containsKey(fontname) )
				{
					typeface = fontMap.get(fontname);
				}
				else
				{
					try
					{
						typeface = Typeface.createFromAsset(CCDirector.theApp.getAssets(),fontname);
					}
					catch ( Exception e )
					{
						// A font not found in assets is requested as a system family of that name.
						typeface = Typeface.create(fontname, Typeface.NORMAL);
					}
					
					fontMap.put(fontname, typeface);
				}
				
				
				textPaint = new Paint();
				
				textPaint.setTypeface(typeface);
				textPaint.setAntiAlias(true);
			}
			
			textPaint.setTextSize(fontSize);
			
			int textHeight;
			int textWidth;
			
		    // Height is ascent plus descent, each rounded up; width is the rounded measured
		    // advance.
		    textHeight = (int) Math.ceil(-textPaint.ascent());
		    textHeight += Math.ceil(textPaint.descent());
	
		    textWidth = (int) Math.ceil(textPaint.measureText(text));
		    
		    // Scaling by the parents compares on-screen size with the box.
		    float width = textWidth * scaleX;
		    float height = textHeight * scaleY;
		    
		    return CGSize.make(width,height);
		}
	}
	

	/**
	 * Only changes the children that exist now.
	 */
	public void setOpacityModifyRGB(boolean modify) {
		if ( this.opacityModifyRGB != modify )
		{
			this.opacityModifyRGB = modify;
			int loop;
			for(loop = 0;loop<labels.length;loop++)
			{
				labels[loop].setOpacityModifyRGB(modify);
			}
		}
	}

	public boolean doesOpacityModifyRGB() {
		return this.opacityModifyRGB;
	}

	/**
	 * Gives the box size after setString, which for fixed sides is the given dimensions, not the
	 * text size.
	 */
	public CGSize getTextSize() {
		return getContentSize();
	}
}
