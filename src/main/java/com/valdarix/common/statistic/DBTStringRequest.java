/*
 * A Volley string request that sends a caller-supplied parameter map and gives the request a
 * single ten-second attempt with no retries.
 */
package com.valdarix.common.statistic;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class DBTStringRequest extends StringRequest {
   private static final int TIME_OUT = 10000;
   private HashMap<String, String> paramsMap;

   public DBTStringRequest(int method, String url, HashMap<String, String> paramsMap, Response.Listener<String> listener, Response.ErrorListener errorListener) {
      super(method, url, listener, errorListener);
      this.paramsMap = paramsMap;
      // The DefaultRetryPolicy arguments are the timeout in milliseconds, zero retries and a
      // backoff multiplier of 1, so a slow server produces one error callback after about ten
      // seconds.
      this.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
   }

   protected Map<String, String> getParams() throws AuthFailureError {
      // A null map defers to the base class, so the request then sends whatever Volley sends by
      // default.
      return this.paramsMap != null ? this.paramsMap : super.getParams();
   }
}
