/*
 * Opens the home screen with 1 under the tab extra and walks the category pages through their
 * shown texts. It waits for the top list and the default grid, then taps the food category and
 * expects the grid to switch to its entries. It then taps a grid cell and expects the product
 * search screen to list that cell's product and not another one.
 */
package com.mia.wholesale.module.category;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mia.wholesale.AppTestSupport;
import com.mia.wholesale.R;
import com.mia.wholesale.module.home.HomeActivity;
import com.mia.wholesale.module.search.HomeSearchProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The category tab: top categories on the left, the chosen one's grid on the right, a cell to its products. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest extends AppTestSupport {

    @Test
    public void topCategoryShowsItsGridAndACellOpensItsProducts() throws Exception {
        logInAs("13800000003", "111111");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", 1)).setup().get();
        View left = home.findViewById(R.id.topRV);
        View right = home.findViewById(R.id.secondRV);
        waitFor(() -> viewWithText(left, "食品") != null && viewWithText(right, "奶粉") != null);

        ((View) viewWithText(left, "食品").getParent()).performClick();
        waitFor(() -> viewWithText(right, "零食") != null);
        // The earlier grid entry must be gone, so the grid was replaced, not added to.
        assertEquals(null, viewWithText(right, "奶粉"));

        ((View) viewWithText(right, "零食").getParent()).performClick();
        Activity results = next(home);
        assertEquals(HomeSearchProductActivity.class, results.getClass());
        waitFor(() -> shownTexts(results.getWindow().getDecorView()).contains("好滋味坚果礼盒 750g"));
        assertFalse(shownTexts(results.getWindow().getDecorView()).contains("好滋味橙汁 1L"));
    }
}
