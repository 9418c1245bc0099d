/*
 * Checks the exclusive brand screen, where tapping a brand tile asks to join that brand and shows
 * a prompt naming it. It also checks the product detail page, whose action button sends a shop not
 * approved for a product's brand to that screen.
 */
package com.mia.wholesale.module.personal.exclusivebrand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.module.product.detail.ProductDetailActivity;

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
        // Rows come from the ListView under R.id.list in laid-out order. Index 0 is the image
        // header and the brand tiles follow it.
        return laidOutRows(find(activity.findViewById(R.id.list), ListView.class), View.class);
    }

    @Test
    public void tappingABrandTileAppliesAndShowsThePrompt() throws Exception {
        logInAs("13800000001", "123456");
        Activity brands = Robolectric.buildActivity(ExclusiveBrandActivity.class).setup().get();
        // At least three rows means the header and two tiles are laid out before indexes 0 and 1
        // are read.
        waitFor(() -> rows(brands).size() >= 3);
        assertTrue(rows(brands).get(0) instanceof SimpleDraweeView);
        // The tile carries its brand id as its view tag.
        assertEquals("b1", rows(brands).get(1).getTag());
        rows(brands).get(1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The texts are joined with "|" so that a failed check prints everything the dialog
        // showed.
        String shown = String.join("|", shownTexts(prompt.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("贝乐"));
    }

    @Test
    public void buyingABrandTheShopIsNotApprovedForOpensTheBrands() throws Exception {
        logInAs("13800000003", "111111"); // approved for 贝乐 only
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("product_id", "i3")).setup().get();
        TextView action = (TextView) detail.findViewById(R.id.action_button);
        // The label turning to "申请加盟" shows the page has loaded for this shop. Tapping the same
        // button then opens ExclusiveBrandActivity.
        waitFor(() -> "申请加盟".equals(action.getText().toString()));
        action.performClick();
        assertEquals(ExclusiveBrandActivity.class, next(detail).getClass());
    }
}
