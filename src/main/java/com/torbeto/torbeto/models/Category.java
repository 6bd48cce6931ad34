/*
 * Category models one category node for navigation and listings, with an id from UniqueBaseModel,
 * an item count, hierarchy integers, a title and uri, lists of subcategories and types, a
 * navigation style and three banners. It can be built empty, from a title, from a Facet, or from a
 * Parcel. The Parcel constructor reads values in exactly the order writeToParcel writes them, each
 * side starting with the UniqueBaseModel part. Only types is written of the two lists, and the
 * navigation style is not written, so a copy rebuilt from a Parcel has an empty subCategory list
 * and the default NoIconNavigation. compareTo sorts categories by ascending position.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbeto.torbeto.usecases.left_navigation_drawer.CategoryNavigation;
import com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders.NoIconNavigation;

import java.util.ArrayList;

public class Category extends UniqueBaseModel implements Comparable<Category> {

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
    private int count;
    private boolean isLeaf;
    private int level;
    private int parent;
    private int position;
    private int parentCategoryId;

    private String title;
    private String uri;
    private ArrayList<Category> subCategory = new ArrayList<>();
    private ArrayList<Category> types = new ArrayList<>();

    /**
     * Every constructor except the (title, navigation) one leaves this default in place;
     * setNavigation can replace it later.
     */
    private CategoryNavigation categoryNavigation = new NoIconNavigation();

    private CategoryBanner mCoverBanner;
    private CategoryBanner mMobileBanner;
    private CategoryBanner mPageBanner;

    public Category() {
    }

    public Category(String title, CategoryNavigation categoryNavigation) {
        // Chains to the (title, position) constructor, so position starts at 0 before the
        // navigation is replaced.
        this(title, 0);
        this.categoryNavigation = categoryNavigation;
    }

    public Category(String title, int position) {
        this.title = title;
        this.position = position;
    }

    public Category(String title) {
        this.title = title;
    }

    /**
     * Must stay in step with writeToParcel: UniqueBaseModel's part first, then count, the leaf
     * flag as an int (1 means true), level, parent, position, title, uri, parentCategoryId, types
     * and the three banners.
     */
    public Category(Parcel in) {
        super(in);
        count = in.readInt();
        isLeaf = in.readInt() == 1;
        level = in.readInt();
        parent = in.readInt();
        position = in.readInt();
        title = in.readString();
        uri = in.readString();
        parentCategoryId = in.readInt();
        // readList appends to the types list, which the field initializer has already created
        // before this body runs.
        in.readList(types, Category.class.getClassLoader());
        mCoverBanner = in.readParcelable(CategoryBanner.class.getClassLoader());
        mMobileBanner = in.readParcelable(CategoryBanner.class.getClassLoader());
        mPageBanner = in.readParcelable(CategoryBanner.class.getClassLoader());
    }

    /**
     * Copies the id, count, name (as title), uri, position and leaf flag from the facet; level,
     * parent and parentCategoryId stay 0.
     */
    public Category(Facet facet) {
        setId(facet.getId());
        count = facet.getCount();
        title = facet.getName();
        uri = facet.getUri();
        position = facet.getPosition();
        setLeaf(facet.isLeaf());
    }

    public CategoryBanner getPageBanner() {
        return mPageBanner;
    }

    @Override
    public String toString() {
        // Gives "id,uri", for example 12,/shoes for id 12.
        return getId() + "," + getUri();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void setLeaf(boolean leaf) {
        isLeaf = leaf;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    /**
     * Private; used only by compareTo to read the other category's position.
     */
    private int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public ArrayList<Category> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(ArrayList<Category> subCategory) {
        this.subCategory = subCategory;
    }

    public ArrayList<Category> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<Category> types) {
        this.types = types;
    }

    @Override
    public int compareTo(Category another) {
        // The sign of the difference sets the order: this position 3 against another's 5 gives -2,
        // so this category sorts first; equal positions give 0.
        int position = another.getPosition();
        return this.position - position;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public CategoryBanner getCoverBanner() {
        return mCoverBanner;
    }

    public void setCoverBanner(CategoryBanner coverBanner) {
        mCoverBanner = coverBanner;
    }

    public CategoryBanner getMobileBanner() {
        return mMobileBanner;
    }

    public void setMobileBanner(CategoryBanner mobileBanner) {
        mMobileBanner = mobileBanner;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write below is matched one for one, in the same order, by the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(count);
        dest.writeInt(isLeaf ? 1 : 0);
        dest.writeInt(level);
        dest.writeInt(parent);
        dest.writeInt(position);
        dest.writeString(title);
        dest.writeString(uri);
        dest.writeInt(parentCategoryId);
        // Only types is written; subCategory is not part of the parcel form.
        dest.writeList(types);
        dest.writeParcelable(mCoverBanner, flags);
        dest.writeParcelable(mMobileBanner, flags);
        dest.writeParcelable(mPageBanner, flags);
    }

    public CategoryNavigation getCategoryNavigation() {
        return categoryNavigation;
    }

    public void setNavigation(CategoryNavigation categoryNavigation) {
        this.categoryNavigation = categoryNavigation;
    }

    public void setPageBanner(CategoryBanner pageBanner) {
        mPageBanner = pageBanner;
    }
}
