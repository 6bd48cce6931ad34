/*
 * Routes cart errors to NetworkUtils: Volley errors go to showError and server statuses go to
 * showServerError, each with the given activity.
 */
package com.torbeto.torbeto.usecases.cart.add_to_cart;

import android.app.Activity;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.models.Status;
import com.torbeto.torbeto.utils.NetworkUtils;

public class ErrorHandler {

  void showVolleyError(Activity activity, VolleyError error) {
    NetworkUtils.showError(activity, error);
  }

  void showServerError(Activity activity, Status status) {
    NetworkUtils.showServerError(activity, status);
  }
}
