package com.mia.wholesale.module.personal.exclusivebrand;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExclusiveBrandActivityTest extends AppTestSupport {

    static List<View> rows(Activity activity) {
        return laidOutRows(find(activity.findViewById(R.id.list), ListView.class), View.class);
    }

    @Test
    public void tappingABrandTileAppliesAndShowsThePrompt() throws Exception {
        logInAs("13800000001", "123456");
        Activity brands = Robolectric.buildActivity(ExclusiveBrandActivity.class).setup().get();
        waitFor(() -> rows(brands).size() >= 3);
        assertTrue(rows(brands).get(0) instanceof SimpleDraweeView);
        assertEquals("b1", rows(brands).get(1).getTag());
        rows(brands).get(1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        String shown = String.join("|", shownTexts(prompt.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("贝乐"));
    }
}
