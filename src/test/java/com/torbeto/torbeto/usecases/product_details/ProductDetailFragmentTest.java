/*
 * Tests product detail and category pages opened by deep link into HomeActivity. The cases cover
 * the image pager and similar products, press-and-hold repeat on the plus button, notify-me on a
 * product out of stock, and the server's message for an unknown product. Indexing is checked by
 * reading private AppIndexing fields through reflection. get reads a named field declared on a
 * given class, and pager searches the view tree depth-first for the first shown ViewPager.
 */
package com.torbeto.torbeto.usecases.product_details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.app_indexing.AppIndexing;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.ui.views.buttons.AddToCartProductDetailPage;
import com.torbeto.torbeto.usecases.browsing.BrowseFragment;
import com.torbeto.torbeto.usecases.browsing.data_source.ProductsDataSource;
import com.torbeto.torbeto.usecases.cart.Shopper;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailFragmentTest {
    @Test
    public void productShowsItsImagesAndRelatedProducts() {
        HomeActivity home = Visit.open("https://shop.example/product/strawberries");
        Visit.until(() -> Visit.shown(home).contains("250 g"));
        // Two pager pages means two product images.
        assertEquals(2, pager(home.getWindow().getDecorView()).getAdapter().getCount());
        RecyclerView cards = home.findViewById(R.id.productDetailsRecyclerView);
        // Scrolling to the last card makes the recycler bind the similar-products section, which
        // is not laid out at first.
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        Visit.until(() -> Visit.shown(home).contains("Similar products") && Visit.shown(home).contains("Blueberries"));
    }

    @Test
    public void plusHeldThenReleasedAddsOnlyItsRepeats() {
        HomeActivity home = Visit.open("https://shop.example/product/green-pears");
        Visit.until(() -> Visit.shown(home).contains("Green Pears"));
        AddToCartProductDetailPage button = Shopper.near(home.getWindow().getDecorView(), "Green Pears", AddToCartProductDetailPage.class);
        // The first tap adds the product; only then does the stepper with plus and count appear.
        Visit.tap(() -> button.findViewById(R.id.addToCartLayout));
        View plus = button.findViewById(R.id.right);
        TextView count = button.findViewById(R.id.center);
        Visit.until(() -> plus.isShown() && plus.isEnabled() && "1".contentEquals(count.getText()));
        // The same down time is used for both events, so the release ends this same gesture.
        long down = SystemClock.uptimeMillis();
        plus.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Held until the first repeat step (after 500 ms), then released.
        while ("1".contentEquals(count.getText())) {
            // Runs one main-looper task at a time so the loop stops at the first change of count.
            // Idling for a span would let several repeats fire and overshoot.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Releases at the current time, after the first repeat has fired.
        plus.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling a further second after release checks that no repeat stays scheduled. The count
        // must still be 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void notifyMeOnAnOutOfStockProductIsNoted() {
        HomeActivity home = Visit.open("https://shop.example/product/blueberries");
        // Checks for null first, because the view may not be inflated until the product loads.
        Visit.until(() -> home.findViewById(R.id.notifyMe) != null && home.findViewById(R.id.notifyMe).isShown());
        home.findViewById(R.id.notifyMe).performClick();
        Visit.until(() -> Visit.shown(home).contains("We will let you know when it is back in stock."));
    }

    @Test
    public void anUnknownProductShowsTheServerError() {
        HomeActivity home = Visit.open("https://shop.example/product/no-such-thing");
        // Joining the shown texts allows a substring match, since the message may not equal any
        // single text exactly.
        Visit.until(() -> String.join(" ", Visit.shown(home)).contains("Product not found: no-such-thing."));
    }

    @Test
    public void viewedProductsAndCategoriesAreIndexed() throws Exception {
        HomeActivity home = Visit.open("https://shop.example/product/green-pears");
        Visit.until(() -> Visit.shown(home).contains("Green Pears"));
        ProductDetailFragment detail = (ProductDetailFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // mItem is private, so the indexed product is read by reflection.
        assertEquals("Green Pears", ((Product) get(detail.mAppIndexing, AppIndexing.class, "mItem")).getTitle());

        HomeActivity browse = Visit.open("https://shop.example/dairy-eggs");
        Visit.until(() -> Visit.shown(browse).contains("Fresh Milk"));
        Fragment category = browse.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The category fragment holds a list of data sources, and the first one carries the
        // indexing.
        Object source = ((List<?>) get(category, BrowseFragment.class, "mBrowseDataSource")).get(0);
        Object indexing = get(source, ProductsDataSource.class, "mGoogleIndexing");
        // The indexed category's URI must match the path of the link that opened it.
        assertEquals("dairy-eggs", ((Category) get(indexing, AppIndexing.class, "mItem")).getUri());
    }

    private static Object get(Object from, Class<?> type, String name) throws ReflectiveOperationException {
        // Looks the field up on the given type, not on from's runtime class, so a field declared
        // in a superclass is found when that superclass is passed.
        Field field = type.getDeclaredField(name);
        // Needed to read private fields.
        field.setAccessible(true);
        return field.get(from);
    }

    private static ViewPager pager(View view) {
        // Hidden pagers are skipped, so only the one on screen counts.
        if (view instanceof ViewPager && view.isShown()) return (ViewPager) view;
        // The instanceof test in the loop condition stops leaf views from being cast to ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        // Returned when no shown pager exists in this subtree.
        return null;
    }
}
