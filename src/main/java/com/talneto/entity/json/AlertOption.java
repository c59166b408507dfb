/*
 * Holds the two alert switches; by default no-disturb is off and voice is on.
 */
package com.talneto.entity.json;

import java.io.Serializable;

/**
 * Alert settings: no-disturb (ckwurao) and voice (ckVioce), 1 on, 0 off.
 */
public class AlertOption implements Serializable {
	public int ckwurao = 0;
	public int ckVioce = 1;
}
