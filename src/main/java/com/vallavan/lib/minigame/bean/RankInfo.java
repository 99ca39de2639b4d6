package com.vallavan.lib.minigame.bean;

import java.io.Serializable;

/**
 * An entry of a game center section's ranking. The game center reads none of its fields, so Gson
 * keeps none.
 */
public final class RankInfo implements Serializable
{
}
