/*
 * Turns a list of checkout delivery days and their slots into clickstream structures, either as
 * nested lists and maps, as the tracker's slot-matrix event uses, or as a hand-built JSON string.
 * Both walk days in list order and each day's slots in order; slot numbers and flags are turned
 * into text with String.valueOf, so the values are sent as strings, not numbers.
 */
package com.torbeto.torbeto.analytics.clickstream;

import com.torbeto.torbeto.models.CheckoutDelivery;
import com.torbeto.torbeto.models.Slot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DeliveryMatrixSerializer {

    /**
     * Each day map has dateId and slots; each slot map has hourId, incentive, edo_incentive,
     * duration and available, all as strings, and since every entry is a new HashMap the key order
     * is not fixed.
     */
    List<Map<String, Object>> convertDeliveryMatrixToList(ArrayList<CheckoutDelivery> deliveryInfo) {
        List<Map<String, Object>> deliveryMatrix = new ArrayList<>();

        for (CheckoutDelivery eachDay : deliveryInfo) {
            Map<String, Object> clickstreamEachDay = new HashMap<>();
            clickstreamEachDay.put("dateId", eachDay.getDateId());

            List<Map<String, String>> clickstreamEachSlotList = new ArrayList<>();
            for (Slot eachSlot : eachDay.getSlots()) {
                Map<String, String> clickstreamEachSlot = new HashMap<>();
                clickstreamEachSlot.put("hourId", String.valueOf(eachSlot.getHourId()));
                clickstreamEachSlot.put("incentive", String.valueOf(eachSlot.getIncentive()));
                // The Edo incentive object is written through String.valueOf, so its toString form
                // is what gets sent, and a null incentive becomes the text null.
                clickstreamEachSlot.put("edo_incentive", String.valueOf(eachSlot.getEdoIncentive()));
                clickstreamEachSlot.put("duration", String.valueOf(eachSlot.getDuration()));
                clickstreamEachSlot.put("available", String.valueOf(eachSlot.getAvailable()));

                clickstreamEachSlotList.add(clickstreamEachSlot);
            }

            clickstreamEachDay.put("slots", clickstreamEachSlotList);

            deliveryMatrix.add(clickstreamEachDay);
        }

        return deliveryMatrix;
    }

    /**
     * Builds the JSON by appending text, with each value written as-is between quotes, and per
     * slot writes only hourId, dateId and duration. For one day D holding one slot with hour 9,
     * dateId D and duration 2 the result is
     * [{"dateId":"D","slots":[{"hourId":"9","dateId":"D","duration":"2"}]}]; with no days it is
     * [].
     */
    String convertDeliveryMatrixToJsonString(ArrayList<CheckoutDelivery> deliveryInfo) {
        StringBuilder clickstreamDeliveryMatrix = new StringBuilder();

        clickstreamDeliveryMatrix.append("[");

        for (CheckoutDelivery checkoutDelivery : deliveryInfo) {
            clickstreamDeliveryMatrix.append("{");
            clickstreamDeliveryMatrix.append("\"dateId\":\"")
                    .append(checkoutDelivery.getDateId())
                    .append("\",");

            clickstreamDeliveryMatrix.append("\"slots\":[");

            for (Slot slot : checkoutDelivery.getSlots()) {
                clickstreamDeliveryMatrix.append("{");
                clickstreamDeliveryMatrix.append("\"hourId\":\"")
                        .append(slot.getHourId())
                        .append("\",");
                clickstreamDeliveryMatrix.append("\"dateId\":\"")
                        .append(slot.getDateId())
                        .append("\",");
                clickstreamDeliveryMatrix.append("\"duration\":\"")
                        .append(slot.getDuration())
                        .append("\"");
                clickstreamDeliveryMatrix.append("},");
            }
            // drop the trailing comma only when there was at least one slot
            if (clickstreamDeliveryMatrix.charAt(clickstreamDeliveryMatrix.length() - 1) == ',') {
                clickstreamDeliveryMatrix.deleteCharAt(clickstreamDeliveryMatrix.length() - 1);
            }
            // Closes the slots array and the day object; the comma after the last day is trimmed
            // once the loop ends.
            clickstreamDeliveryMatrix.append("]");
            clickstreamDeliveryMatrix.append("},");
        }
        // drop the trailing comma only when there was at least one day
        if (clickstreamDeliveryMatrix.charAt(clickstreamDeliveryMatrix.length() - 1) == ',') {
            clickstreamDeliveryMatrix.deleteCharAt(clickstreamDeliveryMatrix.length() - 1);
        }
        clickstreamDeliveryMatrix.append("]");

        return clickstreamDeliveryMatrix.toString();
    }
}
