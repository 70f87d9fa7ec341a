// Stand-in for the ByteDance game SDK's dp helper, used by ThemeManager to size a drawable's
// stroke: converts density-independent pixels to whole pixels with the context's display density.
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;

public class DpUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
