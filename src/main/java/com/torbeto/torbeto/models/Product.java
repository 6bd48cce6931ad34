/*
 * Holds one product's catalogue, stock, pricing, cart and review data for the Android app, and
 * makes it Parcelable so it can be handed between components. writeToParcel and the Parcel
 * constructor walk the fields in one fixed order, after the superclass's own fields, and they must
 * stay in step. Derived checks such as isSoldOut, hasAnyProductImageLabel and shouldShowAtpSlots
 * combine the stock flags, promos, price and labels. CartHelper supplies the live cart quantities
 * that isInCartOrInStock and updateProductQuantityFromCart read. copy builds a shallow copy:
 * lists, Price, Money, Store and Image objects are shared with the source.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.torbeto.torbeto.usecases.browsing.product_detail_utils.ProductPriceSavingsFormatter;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.torbeto.utils.product_pricing.ProductPricingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Data model for products
 */
@SuppressWarnings({"MagicNumber", "unused"})
public class Product extends UniqueBaseModel {

    // Sentinel -1; quantityAllotted and purchaseFrequency start at this same number until a setter
    // or the parcel supplies a real value.
    public static final int NOT_SET = -1;

    // Matched in hasFrozenLabel with List.contains, so it must equal a label exactly, case
    // included.
    private static final String FROZEN_LABEL = "frozen";

    private String barcode;
    private String title;
    private String description;
    private int productRanking;
    // Starts as an empty array rather than null, so a fresh product writes a zero-length array to
    // the parcel; either setTypes overload replaces it wholesale.
    private int[] mTypes = new int[0];
    // Kept as an ArrayList; copy hands the same list instance to the new product rather than
    // duplicating it.
    private ArrayList<Integer> category = new ArrayList<>();
    private Image listViewImage;
    private List<Image> displayImage = new ArrayList<>();
    private List<Promo> promos = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private List<ProductDescriptionSection> descriptionSections = new ArrayList<>();
    private boolean isNew;
    // Defaults to true, so a product built without an active flag counts as active.
    private boolean isActive = true;
    private String slugUrl;
    // Starts as an empty Price so the price-based checks (hasSavingsText, hasMembershipDiscount,
    // getFinalPrice) can dereference it on a freshly built product.
    private Price price = new Price();
    private String weightVolume;
    private String size;
    private int quantityInStock;
    private int quantityInCart;
    // One of the two inputs to isSoldOut, and the only stock input that isInCartOrInStock reads.
    private boolean stockStatus;
    private int maximumSaleQuantity;
    private boolean limitedStockStatus;
    private String nextAvailableDate;
    private List<ProductAtpSlot> atpSlots = new ArrayList<>(); // atp stands for available to promise
    private int quantity;
    // -1 until set; updateProductQuantityFromCart resets it to 0 when the cart holds none of this
    // product.
    private int quantityAllotted = -1;
    // Starts as Money.noValue() rather than null, as does total below.
    private Money subTotal = Money.noValue();
    private Money total = Money.noValue();
    private int productType;
    private int detailStatus;
    private String uri;
    private boolean productLife;
    private boolean productLifeIsMinimum;
    private String productLifeMetric;
    private int productLifeTime;
    private int productLifeTimeIncludingDelivery;
    private int maxDaysOnShelf;
    private boolean reqAnimation;
    private String lastPurchase;

    // Neither written to the parcel nor carried over by copy, so it reads false after either.
    private boolean mOnPriceWatch;

    // Detailed product info
    private final CartDetail cartDetail = new CartDetail();
    // Defaults to an empty Store; hasStore reports true only once the store also has a non-empty
    // name.
    private Store store = new Store();

    // Backs every rating and review accessor below; copy does not carry it over, so a copy starts
    // with a fresh ReviewList.
    private ReviewList reviewList = new ReviewList();

    // -1 until set, the same number as NOT_SET.
    private int purchaseFrequency = -1;

    // END detailed product info

    // Assigned if this is a low price skuSet item
    private boolean lowPriceOption;
    // Together with the low-price flag, the sooner-delivery pair and the seller counts below, this
    // is neither written to the parcel nor carried over by copy, so it reverts to its default
    // after either.
    private String lowPriceProductUri;

    // Assigned if this is a sooner delivery item
    private boolean soonerDeliveryOption;
    private String soonerDeliveryUri;

    // Assigned if this is a sellerProduct
    private int sellerCount;

    // Set independently of sellerCount; nothing in this class keeps the two in step.
    private int sellers;

    // Relies entirely on the field initializers for defaults (empty lists, empty Price and Store,
    // -1 counters, active).
    public Product() {
    }

    public boolean isOnPriceWatch() {
        return mOnPriceWatch;
    }

    public void setOnPriceWatch(boolean onPriceWatch) {
        mOnPriceWatch = onPriceWatch;
    }

    public int getProductRanking() {
        return productRanking;
    }

    public void setProductRanking(int productRanking) {
        this.productRanking = productRanking;
    }

    // Order here must match Product(Parcel) field for field; writing the superclass first mirrors
    // super(in) reading first, and any insertion must be made at the same position in both.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(barcode);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(productRanking);
        // writeIntArray writes the length and then the elements, which createIntArray reads back
        // into a new array.
        dest.writeIntArray(mTypes);
        dest.writeList(category);
        dest.writeParcelable(listViewImage, flags);
        dest.writeList(displayImage);
        // Booleans travel as one byte, 1 or 0, and the constructor reads any non-zero byte back as
        // true.
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeString(slugUrl);
        dest.writeParcelable(price, flags);
        dest.writeString(weightVolume);
        dest.writeString(size);
        dest.writeInt(quantityInStock);
        dest.writeInt(quantityInCart);
        dest.writeByte((byte) (stockStatus ? 1 : 0));
        dest.writeInt(maximumSaleQuantity);
        dest.writeByte((byte) (limitedStockStatus ? 1 : 0));
        dest.writeString(nextAvailableDate);
        dest.writeList(atpSlots);
        dest.writeInt(quantity);
        dest.writeInt(quantityAllotted);
        dest.writeParcelable(subTotal, flags);
        dest.writeParcelable(total, flags);
        dest.writeInt(productType);
        dest.writeInt(detailStatus);
        dest.writeString(uri);
        dest.writeByte((byte) (productLife ? 1 : 0));
        dest.writeByte((byte) (productLifeIsMinimum ? 1 : 0));
        dest.writeString(productLifeMetric);
        dest.writeInt(productLifeTime);
        dest.writeInt(productLifeTimeIncludingDelivery);
        dest.writeInt(maxDaysOnShelf);
        dest.writeList(promos);
        dest.writeList(labels);
        dest.writeList(descriptionSections);
        // CartDetail is not Parcelable itself, so its quantity and two Money values are written
        // one by one; updatedTime is not written.
        dest.writeInt(cartDetail.quantity);
        dest.writeParcelable(cartDetail.subTotal, flags);
        dest.writeParcelable(cartDetail.total, flags);
        dest.writeParcelable(store, flags);
        dest.writeParcelable(reviewList, flags);
        dest.writeInt(purchaseFrequency);
        dest.writeString(lastPurchase);
    }

    // super(in) must run first because the superclass wrote its fields first; the field
    // initializers have already run when the body starts.
    public Product(Parcel in) {
        super(in);

        this.barcode = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.productRanking = in.readInt();
        this.mTypes = in.createIntArray();

        // readList appends to the list it is given, so a fresh empty list is put in place before
        // each such read.
        this.category = new ArrayList<>();
        in.readList(this.category, Category.class.getClassLoader());

        this.listViewImage = in.readParcelable(Image.class.getClassLoader());

        this.displayImage = new ArrayList<>();
        in.readList(this.displayImage, Image.class.getClassLoader());

        this.isNew = in.readByte() != 0;
        this.isActive = in.readByte() != 0;
        this.slugUrl = in.readString();
        this.price = in.readParcelable(Price.class.getClassLoader());
        this.weightVolume = in.readString();
        this.size = in.readString();
        this.quantityInStock = in.readInt();
        this.quantityInCart = in.readInt();
        this.stockStatus = in.readByte() != 0;
        this.maximumSaleQuantity = in.readInt();
        this.limitedStockStatus = in.readByte() != 0;
        this.nextAvailableDate = in.readString();
        // Reads into the empty list made by the field initializer, which runs before this body.
        in.readList(this.atpSlots, ProductAtpSlot.class.getClassLoader());
        this.quantity = in.readInt();
        this.quantityAllotted = in.readInt();
        this.subTotal = in.readParcelable(Money.class.getClassLoader());
        this.total = in.readParcelable(Money.class.getClassLoader());
        this.productType = in.readInt();
        this.detailStatus = in.readInt();
        this.uri = in.readString();
        this.productLife = in.readByte() != 0;
        this.productLifeIsMinimum = in.readByte() != 0;
        this.productLifeMetric = in.readString();
        this.productLifeTime = in.readInt();
        this.productLifeTimeIncludingDelivery = in.readInt();
        this.maxDaysOnShelf = in.readInt();

        this.promos = new ArrayList<>();
        in.readList(this.promos, Promo.class.getClassLoader());

        this.labels = new ArrayList<>();
        in.readList(labels, String.class.getClassLoader());

        this.descriptionSections = new ArrayList<>();
        in.readList(this.descriptionSections, ProductDescriptionSection.class.getClassLoader());

        // cartDetail is final, so its fields are filled in place instead of replacing the object.
        this.cartDetail.quantity = in.readInt();
        this.cartDetail.subTotal = in.readParcelable(Money.class.getClassLoader());
        this.cartDetail.total = in.readParcelable(Money.class.getClassLoader());

        this.store = in.readParcelable(Store.class.getClassLoader());

        this.reviewList = in.readParcelable(ReviewList.class.getClassLoader());

        this.purchaseFrequency = in.readInt();
        this.lastPurchase = in.readString();
    }

    // Setters store references, so the copy shares the source's lists, Price, Money, Image and
    // Store objects; adding to the copy's labels or promos also changes the source.
    // productRanking, the price-watch flag, description sections, reviews and the low-price,
    // sooner-delivery and seller fields keep their defaults on the copy.
    public Product copy() {
        Product product = new Product();
        product.setId(this.getId());
        product.setBarcode(this.getBarcode());
        product.setTitle(this.getTitle());
        product.setDescription(this.getDescription());
        product.setTypes(this.getTypes());
        product.setCategory(this.getCategory());
        product.setListViewImage(this.getListViewImage());
        product.setDisplayImage(this.getDisplayImage());
        product.setPromos(this.getPromos());
        // setNew takes an int where only 1 means true, so the boolean is turned back into 1 or 0;
        // the stock flags below use the same conversion.
        product.setNew(this.isNew() ? 1 : 0);
        product.setActive(this.isActive());
        product.setSlugUrl(this.getSlugUrl());
        product.setPrice(this.getPrice());
        product.setWeightVolume(this.getWeightVolume());
        product.setSize(this.getSize());
        product.setQuantityInStock(this.getQuantityInStock());
        product.setQuantityInCarts(this.getQuantityInCarts());
        // Each product owns its final CartDetail, so the three cart values are copied into the new
        // product's own instance rather than sharing the object.
        product.setCartDetailQuantity(this.getCartDetailQuantity());
        product.setCartDetailSubTotal(this.getCartDetailSubTotal());
        product.setCartDetailTotal(this.getCartDetailTotal());
        product.setStockStatus(this.isStockStatus() ? 1 : 0);
        product.setMaximumSaleQuantity(this.getMaximumSaleQuantity());
        product.setLimitedStockStatus(this.isLimitedStockStatus() ? 1 : 0);
        product.setNextAvailableDate(this.getNextAvailableDateAsString());
        product.setAtpSlots(this.getAtpSlots());
        product.setQuantity(this.getQuantity());
        product.setQuantityAllotted(this.getQuantityAllotted());
        product.setSubTotal(this.getSubTotal());
        product.setTotal(this.getTotal());
        product.setProductType(this.getProductType());
        product.setDetailStatus(this.getDetailStatus());
        product.setUri(this.getUri());
        product.setProductLife(this.hasProductLife());
        product.setProductLifeIsMinimum(this.isProductLifeIsMinimum());
        product.setProductLifeMetric(this.getProductLifeMetric());
        product.setProductLifeTime(this.getProductLifeTime());
        product.setProductLifeTimeIncludingDelivery(this.getProductLifeTimeIncludingDelivery());
        product.setMaxDaysOnShelf(this.getMaxDaysOnShelf());
        product.setReqAnimation(this.isReqAnimation());
        product.setStore(this.getStore());
        product.setLabels(this.getLabels());
        product.setPurchaseFrequency(this.getPurchaseFrequency());
        product.setLastPurchase(this.getLastPurchase());

        return product;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // A null description comes back as "", so callers can measure or append it without a null
    // check.
    public String getDescription() {
        return this.description == null ? "" : this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // Private overload used by copy; it stores the given array reference itself, so both products
    // share one array.
    private void setTypes(int[] types) {
        this.mTypes = types;
    }

    private int[] getTypes() {
        return this.mTypes;
    }

    // Each Integer is unboxed into the array; an empty list gives an empty array and a null
    // element throws NullPointerException.
    public void setTypes(List<Integer> types) {
        this.mTypes = new int[types.size()];
        for (int index = 0; index < types.size(); ++index) {
            mTypes[index] = types.get(index);
        }
    }

    public ArrayList<Integer> getCategory() {
        return this.category;
    }

    public void setCategory(ArrayList<Integer> category) {
        this.category = category;
    }

    public Image getListViewImage() {
        return this.listViewImage;
    }

    public void setListViewImage(Image listViewImage) {
        this.listViewImage = listViewImage;
    }

    public List<Image> getDisplayImage() {
        return this.displayImage;
    }

    public void setDisplayImage(List<Image> displayImage) {
        this.displayImage = displayImage;
    }

    public List<Promo> getPromos() {
        return this.promos;
    }
    
    public boolean isNew() {
        return this.isNew;
    }

    // Only exactly 1 gives true: 0, 2 or -1 all give false. setStockStatus and
    // setLimitedStockStatus follow the same rule.
    public void setNew(int isNew) {
        this.isNew = (isNew == 1);
    }

    public boolean isActive() {
        return this.isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    private String getSlugUrl() {
        return this.slugUrl;
    }

    private void setSlugUrl(String slugUrl) {
        this.slugUrl = slugUrl;
    }

    public Price getPrice() {
        return this.price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }
    
    public String getWeightVolume() {
        return this.weightVolume;
    }

    public void setWeightVolume(String weightVolume) {
        this.weightVolume = weightVolume;
    }

    private String getSize() {
        return this.size;
    }

    public int getQuantityInStock() {
        return this.quantityInStock;
    }

    public void setQuantityInStock(int quantityInStock) {
        this.quantityInStock = quantityInStock;
    }

    private int getQuantityInCarts() {
        return this.quantityInCart;
    }

    // Read from the cart-detail block, not from the separate quantity or quantityInCart fields.
    public int getCartDetailQuantity() {
        return this.cartDetail.quantity;
    }

    public void setCartDetailQuantity(int cartDetailQuantity) {
        this.cartDetail.quantity = cartDetailQuantity;
    }

    private Money getCartDetailSubTotal() {
        return this.cartDetail.subTotal;
    }

    public void setCartDetailSubTotal(Money cartDetailSubTotal) {
        this.cartDetail.subTotal = cartDetailSubTotal;
    }

    private Money getCartDetailTotal() {
        return this.cartDetail.total;
    }

    public void setCartDetailTotal(Money cartDetailTotal) {
        this.cartDetail.total = cartDetailTotal;
    }

    public boolean isStockStatus() {
        return this.stockStatus;
    }



    public void setStockStatus(int stockStatus) {
        this.stockStatus = (stockStatus == 1);
    }

    public int getMaximumSaleQuantity() {
        return this.maximumSaleQuantity;
    }

    public void setMaximumSaleQuantity(int maximumSaleQuantity) {
        this.maximumSaleQuantity = maximumSaleQuantity;
    }

    public boolean isLimitedStockStatus() {
        return this.limitedStockStatus;
    }

    public void setLimitedStockStatus(int limitedStockStatus) {
        this.limitedStockStatus = (limitedStockStatus == 1);
    }
    
    public void setNextAvailableDate(String nextAvailableDate) {
        this.nextAvailableDate = nextAvailableDate;
    }
    
    public String getNextAvailableDateAsString() {
        return this.nextAvailableDate;
    }

    // Never return null.
    @NonNull
    public List<ProductAtpSlot> getAtpSlots() {
        return this.atpSlots;
    }

    // Marked @NonNull because getAtpSlots promises never to return null and hands this list back
    // directly.
    public void setAtpSlots(@NonNull List<ProductAtpSlot> atpSlots) {
        this.atpSlots = atpSlots;
    }
    
    public int getQuantity() {
        return this.quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantityAllotted() {
        return this.quantityAllotted;
    }

    public void setQuantityAllotted(int quantity_allotted) {
        this.quantityAllotted = quantity_allotted;
    }

    public Money getSubTotal() {
        return this.subTotal;
    }

    public void setSubTotal(Money subTotal) {
        this.subTotal = subTotal;
    }
    
    public Money getTotal() {
        return this.total;
    }

    public void setTotal(Money total) {
        this.total = total;
    }

    private int getProductType() {
        return this.productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    // TODO change to enumeration (object)
    private int getDetailStatus() {
        return this.detailStatus;
    }

    public void setDetailStatus(int detailStatus) {
        this.detailStatus = detailStatus;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setProductLife(boolean productLife) {
        this.productLife = productLife;
    }

    public boolean hasProductLife() {
        return this.productLife;
    }

    public boolean isProductLifeIsMinimum() {
        return this.productLifeIsMinimum;
    }

    public void setProductLifeIsMinimum(boolean productLifeIsMinimum) {
        this.productLifeIsMinimum = productLifeIsMinimum;
    }

    public String getProductLifeMetric() {
        return this.productLifeMetric;
    }

    public void setProductLifeMetric(String productLifeMetric) {
        this.productLifeMetric = productLifeMetric;
    }

    public int getProductLifeTime() {
        return productLifeTime;
    }

    public void setProductLifeTime(int productLifeTime) {
        this.productLifeTime = productLifeTime;
    }

    public int getProductLifeTimeIncludingDelivery() {
        return productLifeTimeIncludingDelivery;
    }

    public void setProductLifeTimeIncludingDelivery(int productLifeTimeIncludingDelivery) {
        this.productLifeTimeIncludingDelivery = productLifeTimeIncludingDelivery;
    }

    public int getMaxDaysOnShelf() {
        return maxDaysOnShelf;
    }

    public void setMaxDaysOnShelf(int maxDaysOnShelf) {
        this.maxDaysOnShelf = maxDaysOnShelf;
    }

    // Carried over by copy but not written to the parcel.
    private boolean isReqAnimation() {
        return this.reqAnimation;
    }

    private void setReqAnimation(boolean reqAnimation) {
        this.reqAnimation = reqAnimation;
    }

    public Store getStore() {
        return this.store;
    }

    public List<String> getLabels() {
        return this.labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public int getPurchaseFrequency() {
        return this.purchaseFrequency;
    }

    public void setPurchaseFrequency(int purchaseFrequency) {
        this.purchaseFrequency = purchaseFrequency;
    }

    private void setStore(Store store) {
        this.store = store;
    }

    public void setQuantityInCarts(int quantityInCarts) {
        this.quantityInCart = quantityInCarts;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPromos(List<Promo> promos) {
        this.promos = promos;
    }

    public void setLastPurchase(String lastPurchase) {
        this.lastPurchase = lastPurchase;
    }

    public String getLastPurchase() {
        return this.lastPurchase;
    }

    // True when the Price carries savings text that StringUtils.isEmptyString does not treat as
    // empty; unlike hasSavingsProductImageLabel, it reads the Price's own text without formatting.
    public boolean hasSavingsText() {
        return !StringUtils.isEmptyString(getPrice().getSavingsText());
    }

    // The null check comes first so getName is not called on a null store; TextUtils.isEmpty
    // treats both null and "" as empty.
    public boolean hasStore() {
        return getStore() != null && !TextUtils.isEmpty(getStore().getName());
    }

    // stockStatus alone is enough, and quantityInStock is not consulted, unlike isSoldOut.
    // Example: stockStatus false with 2 allotted in the cart gives true; stockStatus false with 0
    // allotted gives false.
    public boolean isInCartOrInStock(CartHelper cartHelper) {
        return  this.isStockStatus() || cartHelper.getProductQtyAllottedInCart(this) > 0;
    }

    // With a positive cart quantity only the cart detail is updated; otherwise the allotted
    // quantity and the cart detail quantity are both reset to 0.
    public void updateProductQuantityFromCart(CartHelper cartHelper) {
        // The cart count is read once; zero and negative counts both take the reset branch.
        int qtyInCart = cartHelper.getProductQtyInCart(this);
        if (qtyInCart > 0) {
            this.setCartDetailQuantity(qtyInCart);
        } else {
            this.setCartDetailQuantity(0);
            this.setQuantityAllotted(0);
        }
    }


    // The double from ReviewList is narrowed to float for display, which can drop precision.
    public float getAverageRating() {
        return (float) reviewList.getAverageRating();
    }

    public void setAverageRating(double averageRating) {
        this.reviewList.setAverageRating(averageRating);
    }

    public void setReviews(List<Review> reviews) {
        reviewList.setReviews(reviews);
    }

    public long getReviewCount() {
        return reviewList.getReviewCount();
    }

    public void setReviewCount(long reviewCount) {
        this.reviewList.setReviewCount(reviewCount);
    }

    // Decided by the stored review count, not by the size of the review list.
    public boolean hasReviews() {
        return this.getReviewList().getReviewCount() > 0;
    }

    private ReviewList getReviewList() {
        return this.reviewList;
    }


    public boolean isLowPriceOption() {
        return this.lowPriceOption;
    }

    public void setLowPriceOption(boolean isLowPriceOption) {
        this.lowPriceOption = isLowPriceOption;
    }

    public String getLowPriceProductUri() {
        return this.lowPriceProductUri;
    }

    public void setLowPriceProductUri(String lowPriceProductUri) {
        this.lowPriceProductUri = lowPriceProductUri;
    }

    public boolean isSoonerDeliveryOption() {
        return this.soonerDeliveryOption;
    }

    public void setSoonerDeliveryOption(boolean isSoonerDeliveryOption) {
        this.soonerDeliveryOption = isSoonerDeliveryOption;
    }

    public String getSoonerDeliveryUri() {
        return this.soonerDeliveryUri;
    }

    public void setSoonerDeliveryUri(String soonerDeliveryUri) {
        this.soonerDeliveryUri = soonerDeliveryUri;
    }

    public int getSellerCount() {
        return this.sellerCount;
    }

    public void setSellerCount(int sellersCount) {
        this.sellerCount = sellersCount;
    }

    public int getSellers() {
        return this.sellers;
    }

    public void setSellers(int sellers) {
        this.sellers = sellers;
    }

    public void setDescriptionSections(List<ProductDescriptionSection> sections) {
        descriptionSections = sections;
    }

    // Needs a non-null image whose name has at least one character.
    public boolean hasListViewImage() {
        return listViewImage != null && listViewImage.getName().length() > 0;
    }

    // Both conditions must hold: a membership discount exists and the price's applicable discount
    // type is MEMBERSHIP.
    public boolean hasMembershipDiscountApplicableAsMember() {
        return hasMembershipDiscount() && price.getApplicableDiscountType() == Price.ApplicableDiscountType.MEMBERSHIP;
    }

    public boolean hasMembershipDiscount() {
        return this.price.getMembershipDiscount() != null;
    }

    // Short-circuits in order multibuy, savings, new, sold out. Example: a new product with zero
    // stock returns true at isNew, and isSoldOut is never evaluated.
    public boolean hasAnyProductImageLabel() {
        return hasMultibuyPromoProductImageLabel() || hasSavingsProductImageLabel() || isNew() || isSoldOut();
    }

    // isMultiBuyItem runs first and guarantees promos is non-empty before get(0); only the first
    // promo's savings text counts.
    public boolean hasMultibuyPromoProductImageLabel() {
        return isMultiBuyItem() && promos.get(0).getSavingsText().length() > 0;
    }

    // Builds a new formatter on each call and reports true when the formatted savings text for
    // this price is non-empty.
    public boolean hasSavingsProductImageLabel() {
        return (new ProductPriceSavingsFormatter()).getPriceSavingsText(this.price).length() > 0;
    }

    // Either condition alone marks it sold out. Example: stockStatus true with quantityInStock 0
    // is sold out, and so is stockStatus false with quantityInStock 5.
    public boolean isSoldOut() {
        return !stockStatus || quantityInStock <= 0;
    }

    // Only the first promo decides; a multibuy promo later in the list is ignored.
    public boolean isMultiBuyItem() {
        return !this.getPromos().isEmpty() && this.getPromos().get(0).isMultiBuyPromo();
    }

    // Requires the limited-stock flag and at least one slot; the null check guards lists set
    // through the parcel or setter paths.
    public boolean shouldShowAtpSlots() {
        return isLimitedStockStatus() && getAtpSlots() != null && getAtpSlots().size() > 0;
    }

    @Nullable
    public ProductDescriptionSection getPrimaryDescSection() {
        // Looks for the section whose name is exactly "primary".
        return findProductDescSectionBySectionName("primary");
    }

    // Linear scan that returns the first section whose name equals the argument; null when the
    // list is empty or nothing matches, so callers must null-check.
    @Nullable
    private ProductDescriptionSection findProductDescSectionBySectionName(String sectionName) {
        for (int i = 0; i < descriptionSections.size(); i++) {
            ProductDescriptionSection section = descriptionSections.get(i);
            if (section.getSectionName().equals(sectionName)) {
                return section;
            }
        }

        return null;
    }

    @Nullable
    public ProductDescriptionSection getSecondaryDescSection() {
        // Looks for the section whose name is exactly "secondary".
        return findProductDescSectionBySectionName("secondary");
    }

    @Override
    public String toString() {
        // Example: id 42 and title "Milk" give "Product(42) = Milk".
        return "Product(" + getId() + ") = " + getTitle();
    }

    public Money getFinalPrice() {
        // The final-price rule lives in ProductPricingUtils; this only passes it the product's
        // current Price.
        return ProductPricingUtils.getFinalPrice(price);
    }

    public boolean hasFrozenLabel() {
        // Uses List.equals matching, so "Frozen" or " frozen" does not count.
        return getLabels().contains(FROZEN_LABEL);
    }

    public boolean hasPromo(long promoOriginId) {
        // Compares only the first promo's id. Example: promos with ids 7 then 9 make hasPromo(9)
        // false and hasPromo(7) true; an empty list gives false.
        return !this.getPromos().isEmpty() && this.getPromos().get(0).getId() == promoOriginId;
    }

    // Android unmarshals Parcelable objects through this static CREATOR; createFromParcel
    // delegates to the Parcel constructor, so both follow the same field order.
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    // Inner (non-static) class whose fields Product reads and writes directly; updatedTime is
    // never parceled, copied or read by Product.
    class CartDetail {
        int quantity;

        Money subTotal;

        Money total;

        String updatedTime;
    }
}
