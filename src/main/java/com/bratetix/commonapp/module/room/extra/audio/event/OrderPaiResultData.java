/*
 * Empty Serializable type with no fields or methods; instances carry no data.
 */
package com.bratetix.commonapp.module.room.extra.audio.event;

import java.io.Serializable;

public class OrderPaiResultData implements Serializable {
}
