package com.dorrobex.mix.core.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

/**
 * Applies percentage sizes and margins to the host's children. adjustChildren overwrites the
 * children's params, needsSecondMeasure checks them after measuring, and restoreChildren puts back
 * the cached originals.
 */
public class PercentLayoutHelper {

	private final ViewGroup host;

	/**
	 * @param host
	 *            the group to which this helper instance is attached
	 */
	public PercentLayoutHelper(ViewGroup host) {
		if (host == null) {
			throw new IllegalArgumentException("host must be non-null");
		}
		this.host = host;
	}

	/**
	 * Reads width and height values from a TypedArray.
	 */
	public static void readDimensions(LayoutParams params, TypedArray array,
			int widthAttr, int heightAttr) {
		// A missing attribute yields 0, which applyDimensions treats as an unset dimension that an
		// aspect ratio may fill.
		params.width = array.getLayoutDimension(widthAttr, 0);
		params.height = array.getLayoutDimension(heightAttr, 0);
	}

	/**
	 * No attributes are read here: every percentage value stays unset, so
	 * the result is always null.
	 */
	public static PercentInfo parsePercentInfo(Context context, AttributeSet attrs) {
		PercentInfo info = null;

		float pw = -1;
		if (pw != -1) {
			if (info == null) {
				info = new PercentInfo();
			}
			info.widthPercent = pw;
		}

		float ph = -1;
		if (ph != -1) {
			if (info == null) {
				info = new PercentInfo();
			}
			info.heightPercent = ph;
		}

		float mPercent = -1;
		if (mPercent != -1) {
			if (info == null) {
				info = new PercentInfo();
			}
			info.leftMarginPercent = mPercent;
			info.topMarginPercent = mPercent;
			info.rightMarginPercent = mPercent;
			info.bottomMarginPercent = mPercent;
		}
		float mlPercent = -1;
		if (mlPercent != -1) {
			if (info == null) {
				info = new PercentInfo();
			}
			info.leftMarginPercent = mlPercent;
		}
		float mtPercent = -1;
		if (mtPercent != -1) {
			if (info == null) {
				info = new PercentInfo();
			}
			info.topMarginPercent = mtPercent;
		}
		float mrPercent = -1;
		if (mrPercent != -1) {
			if (info == null) {
				info = new PercentInfo();
			}
			info.rightMarginPercent = mrPercent;
		}
		float mbPercent = -1;
		if (mbPercent != -1) {
			if (info == null) {
				info = new PercentInfo();
			}
			info.bottomMarginPercent = mbPercent;
		}

		float mStartPercent = -1;
		if (mStartPercent != -1) {
			if (info == null) {
				info = new PercentInfo();
			}
			info.startMarginPercent = mStartPercent;
		}

		float mEndPercent = -1;
		if (mEndPercent != -1) {
			if (info == null) {
				info = new PercentInfo();
			}
			info.endMarginPercent = mEndPercent;
		}
		
		float aspecPer = -1;
		if (aspecPer != -1) {
			if (info == null) {
				info = new PercentInfo();
			}
			info.aspectRatio = aspecPer;
		}
		return info;
	}

	/**
	 * Container class for percentage dimensions and margins of a child view.
	 * <p>
	 * A percentage that is >= 0 is applied relative to the host layout's size;
	 * the original dimensions and margins are cached so they can be restored.
	 */
	public static class PercentInfo {
		/**
		 * Values are fractions of the parent content size: 0.5 of a 600px parent gives 300. -1
		 * means unset, and any negative value is skipped.
		 */
		public float widthPercent = -1;

		public float heightPercent = -1;

		public float leftMarginPercent = -1;

		public float topMarginPercent = -1;

		public float rightMarginPercent = -1;

		public float bottomMarginPercent = -1;

		public float startMarginPercent = -1;

		public float endMarginPercent = -1;

		/**
		 * Width divided by height. It defaults to 0, not -1, so unlike the percentages the default
		 * already passes the aspectRatio >= 0 check.
		 */
		public float aspectRatio;

		/**
		 * Snapshot of the child's own width, height and margins from the last apply. Restore reads
		 * it, and the second-measure check looks for WRAP_CONTENT in it.
		 */
		final PercentMarginParams cachedParams = new PercentMarginParams(0, 0);

		/**
		 * Fills {@code ViewGroup.LayoutParams} dimensions based on percentage
		 * values.
		 */
		public void applyDimensions(LayoutParams params, int parentWidthSize,
				int parentHeightSize) {
			// The snapshot must be taken before the writes below. Apply and restore must
			// alternate, or the next snapshot holds computed values.
			cachedParams.width = params.width;
			cachedParams.height = params.height;

			// A dimension counts as unset when its own value is 0 or was ratio-filled on the last
			// pass, and no percentage covers it.
			boolean widthNotSet = (cachedParams.widthFromRatio || cachedParams.width == 0)
					&& widthPercent < 0;
			boolean heightNotSet = (cachedParams.heightFromRatio || cachedParams.height == 0)
					&& heightPercent < 0;

			if (widthPercent >= 0) {
				params.width = Math.round(parentWidthSize * widthPercent);
			}
			if (heightPercent >= 0) {
				params.height = Math.round(parentHeightSize * heightPercent);
			}

			if (aspectRatio >= 0) {
				// Width is derived from the final height, so a height percentage is applied first.
				// For example, height 200 with ratio 1.5 gives width 300.
				if (widthNotSet) {
					params.width = Math.round(params.height * aspectRatio);
					// we need to fix that the dimension to fall back to the
					// next time we are measuring
					cachedParams.widthFromRatio = true;
				}
				if (heightNotSet) {
					// Uses the width after any percentage or ratio fill above: width 300 with
					// ratio 1.5 gives height 200.
					params.height = Math.round(params.width / aspectRatio);
					// we need to fix that the dimension to fall back to the
					// next time we are measuring
					cachedParams.heightFromRatio = true;
				}
			}
		}

		/**
		 * Fills {@code ViewGroup.MarginLayoutParams} margins based on percentage
		 * values.
		 */
		public void applyDimensionsAndMargins(View view, MarginLayoutParams params,
				int parentWidthSize, int parentHeightSize) {
			// Dimensions come first. Margins are then cached before being overwritten.
			applyDimensions(params, parentWidthSize, parentHeightSize);
			cachedParams.leftMargin = params.leftMargin;
			cachedParams.topMargin = params.topMargin;
			cachedParams.rightMargin = params.rightMargin;
			cachedParams.bottomMargin = params.bottomMargin;
			// The compat helpers read and write start/end margins even on platforms without
			// relative margins.
			MarginLayoutParamsCompat.setMarginStart(cachedParams,
					MarginLayoutParamsCompat.getMarginStart(params));
			MarginLayoutParamsCompat.setMarginEnd(cachedParams,
					MarginLayoutParamsCompat.getMarginEnd(params));
			if (leftMarginPercent >= 0) {
				params.leftMargin = Math.round(parentWidthSize * leftMarginPercent);
			}
			if (topMarginPercent >= 0) {
				params.topMargin = Math.round(parentHeightSize * topMarginPercent);
			}
			if (rightMarginPercent >= 0) {
				params.rightMargin = Math.round(parentWidthSize * rightMarginPercent);
			}
			if (bottomMarginPercent >= 0) {
				params.bottomMargin = Math.round(parentHeightSize
						* bottomMarginPercent);
			}
			// Only start/end percentages need a layout-direction resolve, which maps them onto
			// left/right for the view's direction.
			boolean marginsUpdated = false;
			if (startMarginPercent >= 0) {
				MarginLayoutParamsCompat.setMarginStart(params,
						Math.round(parentWidthSize * startMarginPercent));
				marginsUpdated = true;
			}
			if (endMarginPercent >= 0) {
				MarginLayoutParamsCompat.setMarginEnd(params,
						Math.round(parentWidthSize * endMarginPercent));
				marginsUpdated = true;
			}

			if (marginsUpdated && view != null) {

				MarginLayoutParamsCompat.resolveLayoutDirection(params,
						ViewCompat.getLayoutDirection(view));
			}
		}

		@Override
		public String toString() {
			return String
					.format("percent width: %f height %f, margins (%f, %f,  %f, %f, %f, %f)",
							widthPercent, heightPercent, leftMarginPercent,
							topMarginPercent, rightMarginPercent,
							bottomMarginPercent, startMarginPercent,
							endMarginPercent);
		}

		/**
		 * Reverses applyDimensionsAndMargins from the snapshot, starting with width and height.
		 */
		public void restoreMarginParams(MarginLayoutParams params) {
			restoreDimensions(params);
			params.leftMargin = cachedParams.leftMargin;
			params.topMargin = cachedParams.topMargin;
			params.rightMargin = cachedParams.rightMargin;
			params.bottomMargin = cachedParams.bottomMargin;
			MarginLayoutParamsCompat.setMarginStart(params,
					MarginLayoutParamsCompat.getMarginStart(cachedParams));
			MarginLayoutParamsCompat.setMarginEnd(params,
					MarginLayoutParamsCompat.getMarginEnd(cachedParams));
		}

		public void restoreDimensions(LayoutParams params) {
			// dimensions derived from the aspect ratio are kept
			if (!cachedParams.widthFromRatio) {
				params.width = cachedParams.width;
			}
			if (!cachedParams.heightFromRatio) {
				params.height = cachedParams.height;
			}

			// Each ratio flag protects its dimension from only one restore, so the next apply
			// decides again.
			cachedParams.widthFromRatio = false;
			cachedParams.heightFromRatio = false;
		}
	}

	/**
	 * Iterates over children and changes their width and height to one
	 * calculated from percentage values.
	 *
	 * @param widthMeasureSpec
	 *            Width MeasureSpec of the parent ViewGroup.
	 * @param heightMeasureSpec
	 *            Height MeasureSpec of the parent ViewGroup.
	 */
	public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
		// Percentages are taken of the content area. A spec size of 1000 with padding 20 and 30
		// gives a hint of 950.
		int widthHint = View.MeasureSpec.getSize(widthMeasureSpec)
				- host.getPaddingLeft() - host.getPaddingRight();
		int heightHint = View.MeasureSpec.getSize(heightMeasureSpec)
				- host.getPaddingTop() - host.getPaddingBottom();

		final int N = host.getChildCount();
		for (int i = 0; i < N; i++) {
			View view = host.getChildAt(i);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Children whose params carry no PercentInfo, or a null one, are left untouched.
			if (params instanceof PercentInfoProvider) {
				PercentInfo info = ((PercentInfoProvider) params)
						.getPercentLayoutInfo();
				if (info != null) {
					// Margin params get margins too; plain params get only width and height.
					if (params instanceof MarginLayoutParams) {
						info.applyDimensionsAndMargins(view,
								(MarginLayoutParams) params, widthHint, heightHint);
					} else {
						info.applyDimensions(params, widthHint, heightHint);
					}
				}
			}
		}
	}

	/**
	 * Iterates over children and restores their original dimensions that were
	 * changed for percentage values. Calling this method only makes sense if
	 * you previously called
	 * {@link PercentLayoutHelper#adjustChildren(int, int)}.
	 */
	public void restoreChildren() {
		final int N = host.getChildCount();
		for (int i = 0; i < N; i++) {
			View view = host.getChildAt(i);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params instanceof PercentInfoProvider) {
				PercentInfo info = ((PercentInfoProvider) params)
						.getPercentLayoutInfo();
				if (info != null) {
					if (params instanceof MarginLayoutParams) {
						info.restoreMarginParams((MarginLayoutParams) params);
					} else {
						info.restoreDimensions(params);
					}
				}
			}
		}
	}

	/**
	 * Iterates over children and checks if any of them would like to get more
	 * space than it received through the percentage dimension. Such children
	 * get {@link ViewGroup.LayoutParams#WRAP_CONTENT} for that dimension.
	 *
	 * @return True if the measure phase needs to be rerun because one of the
	 *         children would like to expand more.
	 */
	public boolean needsSecondMeasure() {
		// Scans every child without stopping early, so each too-small child gets WRAP_CONTENT in
		// this one pass.
		boolean measureAgain = false;
		final int N = host.getChildCount();
		for (int i = 0; i < N; i++) {
			View view = host.getChildAt(i);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params instanceof PercentInfoProvider) {
				PercentInfo info = ((PercentInfoProvider) params)
						.getPercentLayoutInfo();
				if (info != null) {
					if (widthNeedsSecondMeasure(view, info)) {
						measureAgain = true;
						params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					}
					if (heightNeedsSecondMeasure(view, info)) {
						measureAgain = true;
						params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					}
				}
			}
		}
		return measureAgain;
	}

	/**
	 * True only when measuring reported the width too small, a width percentage was applied, and
	 * the child's own width was WRAP_CONTENT. Only then may its content grow past the percentage.
	 */
	private static boolean widthNeedsSecondMeasure(View view, PercentInfo info) {
		return (view.getMeasuredWidthAndState() & View.MEASURED_STATE_MASK) == View.MEASURED_STATE_TOO_SMALL
				&& info.widthPercent >= 0
				&& info.cachedParams.width == ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Same test as the width check, for height.
	 */
	private static boolean heightNeedsSecondMeasure(View view, PercentInfo info) {
		return (view.getMeasuredHeightAndState() & View.MEASURED_STATE_MASK) == View.MEASURED_STATE_TOO_SMALL
				&& info.heightPercent >= 0
				&& info.cachedParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Implemented by LayoutParams that carry a {@link PercentInfo}.
	 */
	public static interface PercentInfoProvider {
		/**
		 * May return null; the helper's loops then skip the child.
		 */
		public PercentInfo getPercentLayoutInfo();
	}

	/**
	 * MarginLayoutParams used only as storage for the snapshot. Its flags mark which dimension
	 * came from the aspect ratio on the last apply.
	 */
	static class PercentMarginParams extends MarginLayoutParams {

		private boolean widthFromRatio;

		private boolean heightFromRatio;

		public PercentMarginParams(int width, int height) {
			super(width, height);
		}
	}
}
