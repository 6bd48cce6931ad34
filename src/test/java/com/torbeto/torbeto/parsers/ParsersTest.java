/*
 * Feeds JSON bodies to the cart, product, category, checkout, order and list parsers and checks
 * the models each parser builds. Fixtures are written with single quotes, and json() turns them
 * into double-quoted UTF bytes, so they need no escaping in Java strings. ITEM and TOTAL are
 * shared pieces spliced into several bodies, so a change to them affects every test that asserts
 * on milk or on the grand total. pickRegion runs before each test.
 */
package com.torbeto.torbeto.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torbeto.torbeto.TestApp;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.CartCollectionItems;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Lists;
import com.torbeto.torbeto.models.OrderItem;
import com.torbeto.torbeto.models.Price;
import com.torbeto.torbeto.models.Product;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Bodies shaped as the API sends them (notes/api.md §4-5), read by the parsers the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    /**
     * Numbers come as strings here: qty '2' is expected back as cart quantity 2, promo_price
     * '2.90' as 2.9, on_sale 1 as isOnSale() true, and 'promo' as ApplicableDiscountType.PROMO.
     */
    private static final String ITEM = "{'id':11,'title':'Milk','qty':'2','sub_total':'6.20',"
            + "'pricing':{'price':'3.10','promo_price':'2.90','on_sale':1,'applicable_discount':'promo'}}";
    /**
     * grand_total is a JSON number while sub_total is a string, so the parsers must read both
     * forms; 15.9 is asserted in three tests.
     */
    private static final String TOTAL = "{'sub_total':'12.40','grand_total':15.9,'discount_type':1}";

    /**
     * Each test starts from TestApp.withRegion(); none of them sets up a region of its own.
     */
    @Before
    public void pickRegion() {
        TestApp.withRegion();
    }

    @Test
    public void cartKeepsItemsTotalsQuantitiesAndSession() {
        // The cart id arrives as the string '77' and must be read as the number 77.
        CartCollectionItems cart = (CartCollectionItems) new CartDetailsParser(json("{'session':'tok-1',"
                + "'status':{'title':'','msg':'','code':2330},'cart':{'id':'77','state':2,'credit':{'amount':'5.5'},"
                + "'total':" + TOTAL + ",'items':[" + ITEM + "],'qty_global':[{'id':11,'qty':2,'qty_in_stock':9}],"
                + "'unavailable_items':[{'reason':'ATP','item_id':12}]}}")).getParserResponse();

        assertEquals(2330, cart.getStatus().getCode());
        assertEquals(77, cart.getId());
        assertEquals(2, cart.getState());
        assertEquals(5.5, cart.getCredit().getAmount().getDoubleValue(), 0);
        assertEquals(15.9, cart.getTotalPrice().getGrandTotal().getDoubleValue(), 0);
        Product milk = cart.getItems().get(0);
        assertEquals(2, milk.getCartDetailQuantity());
        assertEquals(2.9, milk.getPrice().getPromoPrice().getDoubleValue(), 0);
        // The qty_global entry carries qty 2, yet the allotted quantity is expected to stay -1;
        // only qty_in_stock (9) is expected through.
        assertEquals(-1, cart.getGlobalQtyCollection().get(11L).getQuantityAllotted());
        assertEquals(9, cart.getGlobalQtyCollection().get(11L).getQuantityInStock());
        // The unavailable product takes its id from 'item_id', not from 'id'.
        assertEquals(12, cart.getUnavailableProducts().get(0).getId());
        // The body's 'session' must end up stored on the app, not only in the parsed cart.
        assertEquals("tok-1", TorbetoApp.get().getSession());
    }

    @Test
    public void productPageKeepsCountProductsAndPrices() {
        // The second product has no 'pricing' block, so the parser has to cope with a missing
        // price.
        CollectionItems<?> page = new ProductsParser(json("{'total':'42','suggestion':'milk','inexact':true,"
                + "'products':[" + ITEM + ",{'id':12,'title':'Eggs'}]}")).getParserResponse();

        // The count comes from 'total' ('42'), while the list holds only the two products sent.
        assertEquals(42, page.getTotalItemCount());
        assertEquals(2, page.getTotalItems().size());
        Product milk = (Product) page.getTotalItems().get(0);
        assertEquals("Milk", milk.getTitle());
        assertTrue(milk.getPrice().isOnSale());
        assertEquals(Price.ApplicableDiscountType.PROMO, milk.getPrice().getApplicableDiscountType());
        assertTrue(page.isInexact());
    }

    @Test
    public void categoriesComeSortedByPositionWithChildrenUnderTheirParent() {
        // Drinks has position 5 and Fruit 3, so Fruit sorts first; inside Drinks, Juice (1) comes
        // before Tea (2). Top-level entries use 'title' and children use 'name', and both are
        // expected back through getTitle.
        CollectionItems<?> menu = new CategoriesParser(json("{'categories':["
                + "{'id':2,'title':'Drinks','position':5,'is_leaf':0,'children':[{'id':21,'name':'Tea','position':2,'is_leaf':1},"
                + "{'id':20,'name':'Juice','position':1,'is_leaf':1}]},{'id':1,'title':'Fruit','position':3}]}"))
                .getParserResponse();

        Category first = (Category) menu.getTotalItems().get(0);
        Category drinks = (Category) menu.getTotalItems().get(1);
        assertEquals("Fruit", first.getTitle());
        assertEquals("Juice", drinks.getSubCategory().get(0).getTitle());
        // The child has no parent field of its own; the 2 must come from the Drinks entry it sits
        // under.
        assertEquals(2, drinks.getSubCategory().get(0).getParentCategoryId());
        assertTrue(drinks.getSubCategory().get(0).isLeaf());
        // is_leaf 0 reads as false; Fruit sends no is_leaf at all.
        assertEquals(false, drinks.isLeaf());
    }

    @Test
    public void checkoutCartKeepsItemsTotalSlotAndPayment() {
        // The credit amount '4' is a string, and the slot's hourId 9 sits in 'delivery' next to
        // the slot text.
        CheckoutReview checkout = (CheckoutReview) new CheckoutRedeemParser(json("{'status':{'code':2360},"
                + "'cart':{'id':5,'state':3,'anonymous_token':'anon-5','total_measurements':{'total_weight':'2.5',"
                + "'total_volume':'1.2'},'items':[" + ITEM + "],'total':" + TOTAL + ",'payment_category':'CREDITS',"
                + "'delivery':{'slot':'2019-03-05','hourId':9,'duration':120},'credit':{'applied_amount':'4'}}}"))
                .getParserResponse();

        assertEquals(2360, checkout.getStatus().getCode());
        assertEquals("anon-5", checkout.getAnonymousToken());
        assertEquals("Milk", checkout.getItemsList().get(0).getTitle());
        assertEquals(15.9, checkout.getTotal().getGrandTotal().getDoubleValue(), 0);
        assertEquals(9, checkout.getSelectedSlot().getHourId());
        assertTrue(checkout.getPaymentCategory().isCredits());
        assertEquals(4, checkout.getCredit().getAppliedAmount().getDoubleValue(), 0);
    }

    @Test
    public void lastOrderKeepsTotalDeliveryAndTimeline() {
        // The public id is compared exactly as sent, with no parsing.
        OrderItem order = new OrderItemParser(json("{'order':{'publicId':'SG20190301000101','items':[" + ITEM + "],"
                + "'total':" + TOTAL + ",'delivery':{'slot':'2019-03-05','hourId':9},'timeline_status':'preparing',"
                + "'is_amendable':true}}")).getParserResponse();

        assertEquals("SG20190301000101", order.getPublicId());
        assertEquals(1, order.getItems().size());
        assertEquals(15.9, order.getTotal().getGrandTotal().getDoubleValue(), 0);
        assertEquals("2019-03-05", order.getDelivery().getSlot());
        // The lowercase 'preparing' maps to the PREPARING constant.
        assertEquals(OrderItem.TimelineStatus.PREPARING, order.getTimelineStatus());
        assertTrue(order.isOrderAmendable());
    }

    @Test
    public void listsKeepTheirOwnItems() {
        // member_id '8' is a string; the second list has only id and title, so is_default must
        // default to false.
        Lists lists = new MyListsParser(json("{'status':{'code':2230},'lists':[{'id':1,'title':'Weekly','is_default':true,"
                + "'member_id':'8','total':'1','items':[" + ITEM + "]},{'id':2,'title':'Party'}]}")).getParserResponse();

        List<ListCollectionItems> all = lists.getLists();
        assertEquals(2, all.size());
        assertTrue(all.get(0).isDefault());
        assertEquals("Milk", all.get(0).getItems().get(0).getTitle());
        assertEquals(8, all.get(0).getMemberId());
        assertEquals("Party", all.get(1).getTitle());
        assertEquals(false, all.get(1).isDefault());
    }

    private static byte[] json(String singleQuoted) {
        // Every apostrophe becomes a double quote, so no fixture value can contain an apostrophe.
        return singleQuoted.replace('\'', '"').getBytes();
    }
}
