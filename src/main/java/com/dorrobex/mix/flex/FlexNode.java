package com.dorrobex.mix.flex;

/**
 * Flex item properties of a child, as set by LayoutBuilder.
 */
public interface FlexNode {

	void setOrder(int order);

	void setFlexGrow(float flexGrow);

	void setFlexShrink(float flexShrink);

	/**
	 * Uses the numbering of FlexLayout's align-items, with -1 for auto.
	 */
	void setAlignSelf(int alignSelf);

	/**
	 * A fraction from 0 to 1, or -1 for unset.
	 */
	void setFlexBasisPercent(float percent);
}
