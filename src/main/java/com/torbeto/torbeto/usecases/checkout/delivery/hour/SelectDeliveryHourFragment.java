/*
 * Builds one day's slot list from fragment arguments. newInstance stores the day, a header format
 * string and a reserve duration; onCreateView makes a DeliverySlotAdapter from the day's slots and
 * adds a header with the duration formatted into it. The fragment listens on the bus only while
 * its view exists, from onViewCreated to onDestroyView, and passes slot and incentive selections
 * to the adapter, while a removal of unavailable items just rebinds every row. updateSlots
 * replaces the stored day and the adapter's items when a refetched matrix has a day with the same
 * date id.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.hour;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.events.DeliveryIncentiveSelected;
import com.torbeto.torbeto.events.DeliverySlotSelected;
import com.torbeto.torbeto.events.UnavailableItemsRemovedEvent;
import com.torbeto.torbeto.models.CheckoutDelivery;
import com.torbeto.torbeto.models.Slot;
import com.torbeto.torbeto.utils.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the delivery-day pager: the slots of one day, with a header saying how long a
 * chosen slot is held. Selection comes and goes through the bus.
 */
public class SelectDeliveryHourFragment extends Fragment {

    private static final String ARG_DAY = "day";
    private static final String ARG_HEADER = "header";
    private static final String ARG_RESERVE_DURATION = "reserveDuration";

    /**
     * Created in onCreateView and null before the first view; updateSlots checks for null, while
     * the bus handlers only run once the view exists.
     */
    private DeliverySlotAdapter mAdapter;

    public static SelectDeliveryHourFragment newInstance(CheckoutDelivery day, String headerTitle, int reserveDuration) {
        Bundle args = new Bundle();
        // The day lives in the arguments so it survives the fragment being recreated; updateSlots
        // overwrites it there.
        args.putParcelable(ARG_DAY, day);
        args.putString(ARG_HEADER, headerTitle);
        args.putInt(ARG_RESERVE_DURATION, reserveDuration);
        SelectDeliveryHourFragment fragment = new SelectDeliveryHourFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_delivery_hour, container, false);
        CheckoutDelivery day = getArguments().getParcelable(ARG_DAY);
        mAdapter = new DeliverySlotAdapter(day.getSlots());
        // Inflated with the container for layout params but not attached; the adapter hands it to
        // the list as the header row.
        TextView header = (TextView) inflater.inflate(R.layout.item_layout_delivery_slot_header, container, false);
        // The header argument is a format pattern: one %d in it with a duration of 15 puts 15 in
        // its place. The default locale applies.
        header.setText(String.format(getArguments().getString(ARG_HEADER), getArguments().getInt(ARG_RESERVE_DURATION)));
        mAdapter.setHeaderView(header);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.slotList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only after the adapter exists, so a handler never meets a null adapter.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering as the view goes pairs each register with one unregister and keeps events
        // from reaching a discarded list.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Takes this page's day from a refetched matrix; the selection is posted again afterwards.
     */
    public void updateSlots(List<CheckoutDelivery> deliveryMatrix) {
        CheckoutDelivery current = getArguments().getParcelable(ARG_DAY);
        for (CheckoutDelivery day : deliveryMatrix) {
            // Days are matched by date id, not by object; a day with a null id never matches, and
            // when nothing matches nothing changes.
            if (current != null && day.getDateId() != null && day.getDateId().equals(current.getDateId())) {
                getArguments().putParcelable(ARG_DAY, day);
                if (mAdapter != null) {
                    ArrayList<Selectable<Slot>> items = new ArrayList<>();
                    for (int i = 0; i < day.getSlots().size(); i++) {
                        // Each slot is wrapped with its index in the day's slot list, so the third
                        // slot gets index 2.
                        items.add(new Selectable<>(day.getSlots().get(i), i));
                    }
                    mAdapter.setItems(items);
                }
                // Stops at the first match, so a later day with the same date id is ignored.
                return;
            }
        }
    }

    @Subscribe
    public void onDeliverySlotSelected(DeliverySlotSelected event) {
        mAdapter.selectSlot(event.getSlot(), event.isEdoSelected());
    }

    @Subscribe
    public void onDeliveryIncentiveSelected(DeliveryIncentiveSelected event) {
        // An event without a slot is ignored.
        if (event.getSlot() != null) {
            mAdapter.setDeliveryIncentiveSelected(event.getSlot(), event.isEdoSelected());
        }
    }

    @Subscribe
    public void onUnavailableItemsRemoved(UnavailableItemsRemovedEvent event) {
        // A full rebind only; no slot or selection state changes here.
        mAdapter.notifyDataSetChanged();
    }
}
