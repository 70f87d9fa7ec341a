package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ResourceHelper looks layouts and views up by name and binds @ViewId fields.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceHelperTest {

    static class BaseScreen {
        @ViewId("pay_toast_message_tv")
        TextView inheritedMessage;
    }

    static class ToastScreen extends BaseScreen {
        @ViewId("pay_toast_message_tv")
        private TextView message;

        @ViewId("no_such_view_id")
        private View missing;

        private TextView notAnnotated;
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void inflatesLayoutAndFindsViewByName() {
        ResourceHelper helper = ResourceHelper.getInstance(context);
        assertNotEquals(0, helper.getLayoutId("toast_bg_layout"));

        View root = helper.getLayoutView("toast_bg_layout");
        assertNotNull(root);

        View found = helper.findView(root, "pay_toast_message_tv");
        assertTrue(found instanceof TextView);
        assertEquals(helper.getId("pay_toast_message_tv"), found.getId());

        TextView byName = helper.findViewByName(root, "pay_toast_message_tv");
        assertSame(found, byName);
        assertNull(helper.findView(root, "no_such_view_id"));
    }

    @Test
    public void bindViewsFillsViewIdFields() {
        ResourceHelper helper = ResourceHelper.from(context);
        View root = helper.inflateLayout("toast_bg_layout");
        View expected = root.findViewById(helper.getId("pay_toast_message_tv"));
        ToastScreen screen = new ToastScreen();

        helper.bindViews(root, screen);

        assertSame(expected, screen.message);
        assertSame(expected, screen.inheritedMessage);
        assertNull(screen.missing);
        assertNull(screen.notAnnotated);
    }
}
