package com.pelnefen.game.base.event;

/**
 * A payment's outcome for a game; status 1 means paid.
 */
public class PayResultEvent {
    private final String gameId;
    private final int status;
    private final String sdkOrderId;
    private final String orderId;
    private final float amount;

    public PayResultEvent(String gameId, int status, String sdkOrderId, String orderId, float amount) {
        this.gameId = gameId;
        this.status = status;
        this.sdkOrderId = sdkOrderId;
        this.orderId = orderId;
        this.amount = amount;
    }

    public String getGameId() { return gameId; }
    public int getStatus() { return status; }
    public String getSdkOrderId() { return sdkOrderId; }
    public String getOrderId() { return orderId; }
    public float getAmount() { return amount; }
}
