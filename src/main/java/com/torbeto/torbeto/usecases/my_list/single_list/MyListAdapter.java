/*
 * Flattens products and their facet categories into one row list for a RecyclerView, with each
 * facet as a header row above the products that belong to it. Both constructors and replaceItems
 * fill mProducts through flattenProductsAndFacets. Each row's view type and stable id come from
 * its ProductOrFacet wrapper, and one of the two holder subclasses draws it. removeItem,
 * enableItem and notifyItemChanged(Product) edit rows in place and send per-row notifications.
 * removeItem also lowers the count on the caller's Facet objects and drops any header that is left
 * with no products.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
class MyListAdapter extends RecyclerView.Adapter<MyListItemViewHolder> {
    // Used only to get a LayoutInflater when creating holders.
    private final Context context;
    // Rows in display order, so an index into this list is the adapter position that every notify
    // call below uses.
    private final List<ProductOrFacet> mProducts = new ArrayList<>();

    public MyListAdapter(Context context, List<Product> products) {
        this.context = context;
        flattenProductsAndFacets(products, Collections.<Facet>emptyList());
        // The ids reported here are the counter values set in flattenProductsAndFacets, not
        // product ids, and they restart at 0 on every replaceItems.
        setHasStableIds(true);
    }

    public MyListAdapter(Context context, List<Product> products, List<Facet> facets) {
        this.context = context;
        flattenProductsAndFacets(products, facets);
        setHasStableIds(true);
    }

    // Ids are handed out in visit order, but each facet is listed before its products. With facet
    // A holding p1 and p2, p1 gets 0, p2 gets 1 and A gets 2, and the rows come out as A(2),
    // p1(0), p2(1).
    private void flattenProductsAndFacets(List<Product> products, List<Facet> facets) {
        // Put products in categories. Assumes that each product is in only one category (else it'll be duplicated twice)
        long i = 0;
        // Reused for every facet. addAll copies its entries into mProducts, so the clear on the
        // next pass does not touch rows that were already added.
        List<ProductOrFacet> categoryItems = new ArrayList<>();
        for (Facet facet: facets) {
            long categoryId = facet.getId();
            categoryItems.clear();

            // Collect all items in this category
            for (Product product : products) {
                // The break stops after the first matching category id, so a product is added at
                // most once per facet even if its category array repeats that id.
                for (int categoryParent : product.getCategory()) {
                    if (categoryParent == categoryId) {
                        categoryItems.add(new ProductOrFacet(i, product));
                        ++i;
                        break;
                    }
                }
            }

            // A facet with no matching products gets no header. When facets are given, a product
            // that matches none of them is not shown at all.
            if (!categoryItems.isEmpty()) {
                // Add category then products
                mProducts.add(new ProductOrFacet(i, facet));
                mProducts.addAll(categoryItems);
                ++i;
            }
        }

        // In case there are no categories/facets, add products directly
        if (facets.isEmpty()) {
            for (Product product : products) {
                mProducts.add(new ProductOrFacet(i, product));
                ++i;
            }
        }
    }

    public void replaceItems(final List<Product> products) {
        replaceItems(products, Collections.<Facet>emptyList());
    }

    public void replaceItems(final List<Product> products, List<Facet> facets) {
        // The old size is read before clearing so the removal notice covers every old row.
        int size = mProducts.size();
        mProducts.clear();
        // Reports a full remove followed by a full insert rather than a diff, so every row is
        // rebound.
        notifyItemRangeRemoved(0, size);
        flattenProductsAndFacets(products, facets);
        notifyItemRangeInserted(0, mProducts.size());
    }

    @Override
    public MyListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The case labels are ProductOrFacet's constants, the same values getItemViewType returns.
        // Any other value throws below.
        switch (viewType) {
            case ProductOrFacet.PRODUCT:
                return new MyListProductViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_layout_mylist_single, parent, false));
            case ProductOrFacet.FACET:
                return new MyListFacetViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_layout_facet_mylist_single, parent, false));
        }
        throw new IllegalStateException("Unknown view type for my list");
    }

    @Override
    public void onBindViewHolder(MyListItemViewHolder holder, int position) {
        holder.bind(mProducts.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return mProducts.get(position).getItemViewType();
    }

    @Override
    public long getItemId(int position) {
        return mProducts.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    // Removes every row for which has(product) is true, not just the first. The facet count is
    // kept as the Facet object's own count field, so the caller's Facet instances change too.
    public void removeItem(Product product) {
        // Remove product and any category from which it's the only product
        Iterator<ProductOrFacet> iterator = mProducts.iterator();
        List<Facet> facetsToRemove = new ArrayList<>();
        // Keep track of last category and its position
        Facet currentFacet = null;
        int facetPosition = 0;

        // i is only advanced for kept rows, so it always equals the row's current position after
        // earlier removals. Each notifyItemRemoved therefore matches the list at the moment it is
        // sent.
        for (int i = 0; iterator.hasNext(); ) {
            ProductOrFacet item = iterator.next();
            if (item.mFacet != null) {
                // Reset category
                currentFacet = item.mFacet;
                // facetPosition is the header that sits above the rows that follow it. With no
                // facets it stays unset and currentFacet stays null, so no counts change.
                facetPosition = i;
            }

            if (item.has(product)) {
                notifyItemRemoved(i);
                iterator.remove();

                // Example: rows [A, p1, B, p2, p3] with B's count at 2. Removing p2 sends a
                // removal at 3, lowers B to 1 and refreshes row 2. If B's count falls to 0
                // instead, B waits for the second pass.
                if (currentFacet != null) {
                    currentFacet.setCount(currentFacet.getCount() - 1);
                    if (currentFacet.getCount() == 0) {
                        // Mark this facet to be removed
                        facetsToRemove.add(currentFacet);
                    } else {
                        // Update count for current facet
                        notifyItemChanged(facetPosition);
                    }
                }
            } else {
                ++i;
            }
        }
        // A second pass removes the emptied headers. Their positions are only final once all
        // product rows are gone.
        iterator = mProducts.iterator();
        for (int i = 0; iterator.hasNext(); ) {
            ProductOrFacet item = iterator.next();
            for (Facet facet : facetsToRemove) {
                if (item.has(facet)) {
                    notifyItemRemoved(i);
                    iterator.remove();
                    // This decrement cancels the increment below, so after a removal i still names
                    // the next row's position.
                    --i;
                }
            }
            ++i;
        }
    }

    // Changes the active flag on the stored product instance, not on the argument, then redraws
    // every matching row.
    public void enableItem(Product product, boolean enable) {
        int i = 0;
        for (ProductOrFacet item : mProducts) {
            if (item.has(product)) {
                item.mProduct.setActive(enable);
                notifyItemChanged(i);
            }
            ++i;
        }
    }

    // Replaces the stored product with the given instance so the next bind shows its data. The
    // notifyItemChanged(i) call inside is RecyclerView's int overload.
    public void notifyItemChanged(Product product) {
        int i = 0;
        for (ProductOrFacet item : mProducts) {
            if (item.has(product)) {
                item.mProduct = product;
                notifyItemChanged(i);
            }
            ++i;
        }
    }
}
