/*
 * Check box icon drawn from the check-square SVG, marked as a UIResource.
 */
package com.mitavio.ui.laf.blueocean;

import javax.swing.plaf.UIResource;

public class NazcaCheckBoxSVGIcon extends NazcaButtonSVGIcon implements UIResource
{
	public NazcaCheckBoxSVGIcon() 
	{
		super("check-square.svg");
	}
}
