package com.tellefen.batterycalibration.common.prefs;

import android.content.Context;

public class DensityUtils {

	/**
	 * dp value to pixels at the display's density, rounded.
	 */
	public static int dipToPx(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 1.3 dp at density 2.0 gives 2.6, then 3.1,
		// then 3.
		return (int) (dpValue * scale + 0.5f);
	}

}
