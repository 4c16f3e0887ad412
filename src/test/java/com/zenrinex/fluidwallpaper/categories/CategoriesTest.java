/*
 * Exercises the categories screen that Explore opens when no category is favourite; it holds 34
 * cells. Tapping a cell's picture or overlay toggles that category's favourite flag in Realm, and
 * the picture turns from grey to colour when the category is favoured. The confirm button follows
 * the number of favourites: hidden at zero, "Explore <name>" for one, "Done" for two. Clicking it
 * opens Explore. The picture check samples real pixels, so the class runs in NATIVE graphics mode.
 */
package com.zenrinex.fluidwallpaper.categories;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinex.fluidwallpaper.AppFixture;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.explore.FragmentExplore;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.zenrinex.fluidwallpaper.AppFixture.click;
import static com.zenrinex.fluidwallpaper.AppFixture.openExplore;
import static com.zenrinex.fluidwallpaper.AppFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoriesTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    private View cell(int position) {
        // A holder exists only for laid-out positions. For a position off screen this throws a
        // NullPointerException.
        return ((RecyclerView) activity.findViewById(R.id.rvCategories)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position, int viewId) {
        click(cell(position).findViewById(viewId));
    }

    /** Waits for the first cell's picture to be in colour, or grey. */
    private void waitForPicture(boolean colour) throws Exception {
        ImageView image = cell(0).findViewById(R.id.ivCategory);
        waitUntil("the picture", () -> {
            // The image may not be bound yet, so the poll continues.
            if (image.getDrawable() == null) {
                return false;
            }
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // Colour is judged by the centre pixel's spread between its largest and smallest
            // channel. Grey has near-equal channels, so a spread above 40 counts as colour. For
            // example, (200, 80, 60) spreads 140 and counts as colour, while (120, 118, 121)
            // spreads 3 and counts as grey.
            int p = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            int spread = Math.max(Color.red(p), Math.max(Color.green(p), Color.blue(p)))
                    - Math.min(Color.red(p), Math.min(Color.green(p), Color.blue(p)));
            return spread > 40 == colour;
        });
    }

    @Test
    public void tapsToggleFavouritesAndTheConfirmButtonOpensExplore() throws Exception {
        activity = openExplore();
        Realm realm = Realm.getDefaultInstance();
        Button confirm = activity.findViewById(R.id.btnConfirm);
        assertEquals(34, ((RecyclerView) activity.findViewById(R.id.rvCategories)).getAdapter().getItemCount());
        assertEquals("Abstract", ((TextView) cell(0).findViewById(R.id.tvCategory)).getText().toString());
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.notChecked).getVisibility());
        waitForPicture(false);
        assertEquals(View.GONE, confirm.getVisibility());

        // Tapping the first picture favours category 1, Abstract, so the button names it.
        tap(0, R.id.ivCategory);
        waitForPicture(true);
        assertEquals(View.GONE, cell(0).findViewById(R.id.notChecked).getVisibility());
        assertTrue(DataHelper.getCategory(realm, 1).isFavourite(realm));
        assertEquals("Explore Abstract", confirm.getText().toString());
        assertEquals(View.VISIBLE, confirm.getVisibility());

        // The second cell's overlay also toggles its category. With two favourites the label
        // changes to Done.
        tap(1, R.id.viewImage);
        assertEquals(2, DataHelper.getCategoryFavouritesCount(realm));
        assertEquals("Done", confirm.getText().toString());
        // Toggling both cells again brings the count back to zero. That hides the button and
        // restores the not-checked mark.
        tap(1, R.id.viewImage);
        tap(0, R.id.ivCategory);
        waitForPicture(false);
        assertEquals(0, DataHelper.getCategoryFavouritesCount(realm));
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.notChecked).getVisibility());
        assertEquals(View.GONE, confirm.getVisibility());

        // With a single favourite again, now Animal, the button names it. Clicking it replaces the
        // screen with Explore.
        tap(1, R.id.ivCategory);
        assertEquals("Explore Animal", confirm.getText().toString());
        click(confirm);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentExplore);
    }
}
