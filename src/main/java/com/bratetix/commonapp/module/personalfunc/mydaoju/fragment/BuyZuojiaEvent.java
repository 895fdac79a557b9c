package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

/**
 * The user asked to buy a mount from the props screen.
 */
public class BuyZuojiaEvent {
}
