package com.pelnefen.game.base.event;

/**
 * Posted when the recent-games list has changed.
 */
public class RecentedRefreshEvent {
}
