/*
 * Checks, under Robolectric, where FlexLayout and FlexBoxView place plain child Views. Each test
 * measures with fixed specs, lays out, and compares each child's left, top, width and height with
 * the expected flexbox numbers. Tests add children through add, then change container or per-child
 * settings step by step and lay out again after each change, so every assertion depends on all
 * settings made above it. The last test measures a FlexBoxView under loose specs to check that it
 * sizes itself to its children.
 */
package com.dorrobex.mix.flexbox;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.dorrobex.mix.core.ui.flexbox.FlexBoxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlexLayoutTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new test object for each test method, so each test starts from a fresh
	 * FlexLayout, while settings within one test accumulate.
	 */
	private final FlexLayout flex = new FlexLayout(context, null);

	private View add(int width, int height) {
		View child = new View(context);
		flex.addView(child, new FlexLayout.FlexParams(width, height));
		return child;
	}

	private static FlexLayout.FlexParams params(View child) {
		return (FlexLayout.FlexParams) child.getLayoutParams();
	}

	private static void layout(ViewGroup group, int width, int height) {
		group.requestLayout(); // params are edited in place, which requests no layout
		group.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		group.layout(0, 0, width, height);
	}

	private static void assertBox(View v, int left, int top, int width, int height) {
		assertArrayEquals(new int[] {left, top, width, height},
				new int[] {v.getLeft(), v.getTop(), v.getWidth(), v.getHeight()});
	}

	@Test
	public void rowJustifyContentAndAlignItems() {
		View a = add(50, 20);
		View b = add(50, ViewGroup.LayoutParams.WRAP_CONTENT);
		View c = add(50, 20);
		layout(flex, 300, 100);
		assertBox(a, 0, 0, 50, 20);
		assertBox(b, 50, 0, 50, 100); // default align-items: stretch fills the line
		assertBox(c, 100, 0, 50, 20);

		flex.setJustifyContent(2);
		flex.setAlignItems(2);
		layout(flex, 300, 100);
		// Free space is 300 - 3 × 50 = 150, so the row starts at 150 / 2 = 75, and each 20 px item
		// sits (100 - 20) / 2 = 40 down the 100 px line.
		assertBox(a, 75, 40, 50, 20);
		assertBox(c, 175, 40, 50, 20);

		flex.setJustifyContent(3);
		params(c).setAlignSelf(1);
		flex.setPadding(10, 10, 10, 10);
		layout(flex, 320, 120);
		// Padding leaves a 300 × 100 content box at (10, 10). The 150 px left over becomes two
		// gaps of 75, giving x = 10, 135 and 260. c's align-self overrides the container and puts
		// c at 10 + 100 - 20 = 90.
		assertBox(a, 10, 50, 50, 20);
		assertBox(b, 135, 10, 50, 100); // a plain View takes all of an AT_MOST spec
		assertBox(c, 260, 90, 50, 20);

		flex.setFlexDirection(1); // row-reverse starts at the right edge
		flex.setJustifyContent(0);
		layout(flex, 320, 120);
		// Items now run from the right padding edge: a at 320 - 10 - 50 = 260, b at 210, c at 160.
		assertBox(a, 260, 50, 50, 20);
		assertBox(c, 160, 90, 50, 20);
	}

	@Test
	public void wrapInRowsAndColumns() {
		View a = add(80, 30);
		View b = add(80, 30);
		View c = add(80, 30);
		flex.setFlexWrap(1);
		layout(flex, 200, 200);
		// Two 80 px items fit in 200, but three would need 240, so c starts a second line.
		assertBox(b, 80, 0, 80, 30);
		assertBox(c, 0, 100, 80, 30); // align-content: stretch gives each line 100

		flex.setAlignContent(3);
		layout(flex, 200, 200);
		// Both 30 px lines are now packed so the last ends at the bottom edge, 200 - 30 = 170.
		assertBox(c, 0, 170, 80, 30);

		flex.setFlexWrap(2); // wrap-reverse: first line at the bottom
		flex.setAlignContent(0);
		layout(flex, 200, 200);
		// Lines pack up from the bottom: a's line at 170, c's at 140.
		assertBox(a, 0, 170, 80, 30);
		assertBox(c, 0, 140, 80, 30);

		flex.setFlexWrap(1);
		flex.setFlexDirection(2);
		layout(flex, 200, 70);
		// Direction 2 stacks items down a 70 px column; a and b use 60, so c wraps to a column 80
		// px to the right.
		assertBox(a, 0, 0, 80, 30);
		assertBox(b, 0, 30, 80, 30);
		assertBox(c, 80, 0, 80, 30);
	}

	@Test
	public void growShrinkBasisAndOrder() {
		View a = add(50, 20);
		View b = add(50, 20);
		View c = add(50, 20);
		params(a).setFlexGrow(1);
		params(b).setFlexGrow(2);
		params(c).setOrder(-1);
		layout(flex, 300, 50);
		// Order -1 moves c first; the 150 px free space goes 1 : 2 to a and b, making them 100 and
		// 150.
		assertBox(c, 0, 0, 50, 20);
		assertBox(a, 50, 0, 100, 20);
		assertBox(b, 150, 0, 150, 20);

		params(b).setMaxWidth(100); // b is frozen at its max, a takes the rest
		layout(flex, 300, 50);
		// With b held at 100, a alone gains 300 - 150 - 100 = 50 more, ending 150 wide.
		assertBox(a, 50, 0, 150, 20);
		assertBox(b, 200, 0, 100, 20);

		params(a).setFlexGrow(0);
		params(b).setFlexGrow(0);
		params(a).setWidth(400);
		params(b).setFlexBasisPercent(0.5f);
		params(c).setFlexShrink(0);
		layout(flex, 300, 50); // 250 too wide, shrunk by shrink * basis: 400 (a) to 100 (b, max)
		// b's basis, half of 300, is clamped to its max of 100. The 250 overflow comes 400 : 100
		// out of a and b (200 and 50), and c keeps 50.
		assertBox(a, 50, 0, 200, 20);
		assertBox(b, 250, 0, 50, 20);
	}

	@Test
	public void flexBoxViewWrapsContent() {
		FlexBoxView box = new FlexBoxView(context, null);
		box.setFlexDirection(2);
		View a = new View(context);
		box.addView(a, new ViewGroup.MarginLayoutParams(40, 30));
		View b = new View(context);
		b.setMinimumHeight(20);
		box.addView(b, new ViewGroup.LayoutParams(60, ViewGroup.LayoutParams.WRAP_CONTENT));
		((ViewGroup.MarginLayoutParams) a.getLayoutParams()).setMargins(5, 5, 5, 5);
		// Sized to content: the width is max(40 + 5 + 5, 60) = 60, and the height stacks 5 + 30 +
		// 5 for a plus b's minimum height of 20, giving 60.
		box.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
		assertArrayEquals(new int[] {60, 60}, new int[] {box.getWidth(), box.getHeight()});
		assertBox(a, 5, 5, 40, 30);
		assertBox(b, 0, 40, 60, 20);
	}
}
