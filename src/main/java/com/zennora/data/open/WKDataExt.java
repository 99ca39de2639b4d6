/*
 * Records account, payment, item and role events as system events through WKData. Static state
 * links related calls. payOrders keeps each started order's properties until a success, cancel or
 * error call merges them into its own event and removes them. The server and role fields set at
 * login are added to the logout event and then cleared. Most events add "$uid" from SessionManager
 * when a user id is set, so onProfileSignIn should come before them. The charge methods share the
 * payment path and differ only at the start, where the virtual currency amount replaces the item
 * count.
 */
package com.zennora.data.open;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class WKDataExt {

    /**
     * Maps an order id to the properties recorded at its start. An entry stays until a success,
     * cancel or error call for that id.
     */
    private static Map<String, Map<String, String>> payOrders = new HashMap<>();
    public static String currentServerId = null;
    public static String roleId = null;
    public static String roleName = null;

    public static void onRegister(String provider, String userId) {
        // An empty userId is logged and nothing is recorded. provider is optional.
        if (TextUtils.isEmpty(userId)) {
            Log.w("WKData", "onRegisterUser userId is empty");
        } else {
            Map<String, String> properties = new HashMap<>(2);
            if (!TextUtils.isEmpty(provider)) {
                properties.put("provider", provider);
            }

            properties.put("$uid", userId);

            WKData.recordSystemEvent("$register", properties);

        }
    }

    public static void onProfileSignIn(String provider, String userId) {
        if (TextUtils.isEmpty(userId)) {
            Log.w("WKData", "onProfileSignIn userId is empty");
        } else {
            Map<String, String> properties = new HashMap<>(2);
            if (!TextUtils.isEmpty(provider)) {
                properties.put("provider", provider);
            }

            properties.put("$uid", userId);

            WKData.recordSystemEvent("$login", properties);
            // Stores the id, so later payment, reward and item events add it as "$uid".
            SessionManager.getInstance().setUserId(userId);
        }

    }

    public static void onProfileSignOff() {

        Map<String, String> properties = new HashMap<>(1);
        // The uid is read before logout runs.
        properties.put("$uid", SessionManager.getInstance().getUserId());
        // Each field is added only when set and then cleared, so a second logout without a new
        // login does not repeat it.
        if (!TextUtils.isEmpty(currentServerId)) {
            properties.put("$sg", WKDataExt.currentServerId);
            WKDataExt.currentServerId = null;
        }

        if (!TextUtils.isEmpty(roleId)) {
            properties.put("$rid", roleId);
            roleId = null;
        }

        if (!TextUtils.isEmpty(roleName)) {
            properties.put("$r", roleName);
            roleName = null;
        }
        WKData.recordSystemEvent("$logout", properties);
        SessionManager.getInstance().logout();

    }


    /**
     * A negative amount or an empty orderId records nothing and stores nothing. Starting the same
     * orderId again replaces its stored properties.
     */
    private static void startOrder(String orderId, int amount, String amountType, String item, int number, int vcy, int source, boolean virtual) {
        if (amount >= 0 && !TextUtils.isEmpty(orderId)) {
            Map<String, String> properties = new HashMap<>(6);

            // Numbers are stored as decimal strings, for example 600 becomes "600".
            properties.put("cy", amount + "");
            if (!TextUtils.isEmpty(amountType)) {
                properties.put("cy_t", amountType);
            }

            if (!TextUtils.isEmpty(item)) {
                properties.put("item", item);
            }

            // A virtual order records vcy and no item count. A real order records number, and a
            // count of 0 becomes "1".
            if (virtual) {
                properties.put("vcy", vcy + "");
            } else {
                if (number == 0) {
                    properties.put("number", "1");
                } else {
                    properties.put("number", number + "");
                }
            }

            properties.put("source", source + "");
            properties.put("orderId", orderId);
            String userId = SessionManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                properties.put("$uid", userId);
            }

            // The same map is stored for the later merge and sent with the start event.
            payOrders.put(orderId, properties);
            WKData.recordSystemEvent("$paystart", properties);
        }

    }

    /**
     * For example, onPayStart("o1", 600, null, "gem", 0, PaySource.Alipay) records cy "600", item
     * "gem", number "1", source "2" and orderId "o1".
     */
    public static void onPayStart(String orderId, int amount, String amountType, String item, int number, int source) {
        startOrder(orderId, amount, amountType, item, number, 0, source, false);

    }

    public static void onPaySuccess(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            Map<String, String> properties = new HashMap<>(2);
            properties.put("orderId", orderId);
            String userId = SessionManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                properties.put("$uid", userId);
            }

            // putAll runs after orderId and "$uid" are set, so the uid stored at order start
            // overwrites the current one when both exist. An unknown orderId still records an
            // event with only orderId and uid.
            if (payOrders.containsKey(orderId)) {
                Map<String, String> startProperties = payOrders.get(orderId);
                if (startProperties != null) {
                    properties.putAll(payOrders.get(orderId));
                }
                payOrders.remove(orderId);
            }

            WKData.recordSystemEvent("$paysuccess", properties);
        }

    }

    public static void onPayCancel(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            Map<String, String> properties = new HashMap<>(2);
            properties.put("orderId", orderId);
            String userId = SessionManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                properties.put("$uid", userId);
            }
            if (payOrders.containsKey(orderId)) {
                Map<String, String> startProperties = payOrders.get(orderId);
                if (startProperties != null) {
                    properties.putAll(payOrders.get(orderId));
                }
                payOrders.remove(orderId);
            }
            WKData.recordSystemEvent("$paycancel", properties);
        }

    }

    public static void onPayError(String orderId, String label) {
        if (!TextUtils.isEmpty(orderId)) {
            Map<String, String> properties = new HashMap<>(3);
            properties.put("orderId", orderId);
            // label is not checked and may be null, which HashMap accepts.
            properties.put("label", label);
            String userId = SessionManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                properties.put("$uid", userId);
            }

            if (payOrders.containsKey(orderId)) {
                Map<String, String> startProperties = payOrders.get(orderId);
                if (startProperties != null) {
                    properties.putAll(payOrders.get(orderId));
                }
                payOrders.remove(orderId);
            }

            WKData.recordSystemEvent("$payerror", properties);
        }

    }

    /**
     * Starts a virtual-currency order, so vcy is stored instead of an item count. The success,
     * cancel and error calls reuse the payment methods.
     */
    public static void onChargeStart(String orderId, int amount, String amountType, String item, int vcy, int source) {
        startOrder(orderId, amount, amountType, item, 0, vcy, source, true);
    }

    public static void onChargeSuccess(String orderId) {
        onPaySuccess(orderId);
    }

    public static void onChargeCancel(String orderId) {
        onPayCancel(orderId);
    }

    public static void onChargeError(String orderId, String label) {
        onPayError(orderId, label);
    }

    public static void onReward(int vcy, String label) {
        // A negative vcy is ignored. label is stored unchecked.
        if (vcy >= 0) {
            Map<String, String> properties = new HashMap<>(3);
            properties.put("reason", label);
            properties.put("vcy", vcy + "");
            String userId = SessionManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                properties.put("$uid", userId);
            }

            WKData.recordSystemEvent("$reward", properties);
        }

    }

    public static void onPurchase(String item, int number, int vcy) {
        // Needs a non-empty item and a non-negative vcy. number is not checked.
        if (!TextUtils.isEmpty(item) && vcy >= 0) {
            Map<String, String> properties = new HashMap<>(4);
            properties.put("item", item);
            properties.put("number", number + "");
            properties.put("vcy", vcy + "");
            String userId = SessionManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                properties.put("$uid", userId);
            }

            WKData.recordSystemEvent("$purchase", properties);
        }

    }

    public static void onUse(String item, int number) {

        // Only an empty item is rejected. number is recorded as given.
        if (!TextUtils.isEmpty(item)) {
            Map<String, String> properties = new HashMap<>(3);
            properties.put("item", item);
            properties.put("number", number + "");
            String userId = SessionManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                properties.put("$uid", userId);
            }

            WKData.recordSystemEvent("$use", properties);
        }

    }

    /**
     * onProfileSignOff adds this value as "$sg" and then clears it.
     */
    public static void setCurrentServerId(String currentServerId) {
        WKDataExt.currentServerId = currentServerId;
    }

    public static void newRole(String roleId) {
        newRole(roleId, null);
    }

    /**
     * Records a role creation without changing the roleId and roleName fields that logout reads.
     */
    public static void newRole(String roleId, String roleName) {
        if (!TextUtils.isEmpty(roleId)) {
            Map<String, String> properties = new HashMap<>(3);
            properties.put("$rid", roleId);

            if (!TextUtils.isEmpty(roleName)) {
                properties.put("$r", roleName);
            }

            WKData.recordSystemEvent("$new_role", properties);
        }

    }


    public static void loginRole(String roleId, String roleName) {
        // The fields are set first. An empty roleId resets both fields to null and records no
        // event.
        WKDataExt.roleId = roleId;
        WKDataExt.roleName = roleName;
        if (TextUtils.isEmpty(roleId)) {
            WKDataExt.roleId = null;
            WKDataExt.roleName = null;
        } else {
            Map<String, String> properties = new HashMap<>(3);
            properties.put("$rid", roleId);

            if (!TextUtils.isEmpty(roleName)) {
                properties.put("$r", roleName);
            }

            WKData.recordSystemEvent("$login_role", properties);
        }

    }

    public static void loginRole(String roleId) {
        loginRole(roleId, null);

    }


    /**
     * Integer codes passed as source to the payment start methods. Each is recorded as its decimal
     * string, so 2 becomes "2".
     */
    public static final class PaySource {
        public static final int GooglePlay = 1;
        public static final int Alipay = 2;
        public static final int Unipay = 3;
        public static final int Tenpay = 4;
        public static final int ChinaMobile = 5;
        public static final int ChinaUnicom = 6;
        public static final int ChinaTelecom = 7;
        public static final int Paypal = 8;
        public static final int Shengpay = 9;
    }

}
